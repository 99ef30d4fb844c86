/*
 * A chain step that, once the previous step completes, requests the schedule dates of serviceId
 * for period. ScheduleListResponseHandler then completes callback with SuoSchedule entries, while
 * errors of the previous step go to delegate.
 */
package ru.galmevia.android.network;

import java.util.ArrayList;

import ru.galmevia.android.R;
import ru.galmevia.android.models.queue.SuoSchedule;

class ScheduleDatesOperation extends ApiClient2.ChainedCallback<Void, ArrayList<SuoSchedule>> {
    final EnterQueueClient api;
    final String serviceId;
    final String period;
    final OperationCallback callback;

    ScheduleDatesOperation(EnterQueueClient api, OperationCallback delegate, String serviceId, String period, OperationCallback callback) {
        api.super(delegate);
        this.api = api;
        this.serviceId = serviceId;
        this.period = period;
        this.callback = callback;
    }

    @Override
    protected void onCompleted(Void response) {
        // The URL is a string resource formatted with the queue base address, serviceId and then
        // period.
        String url = ApiClient2.appContext.getString(R.string.suo_dates, "https://203.0.113.10/apiService/clinic-enter-queue", serviceId, period);
        api.http.get(url, new ScheduleListResponseHandler(this, callback));
    }
}
