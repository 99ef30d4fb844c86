/*
 * A chain step that, once the previous step completes, requests the times for serviceId on date
 * within period. ScheduleTimesResponseHandler then completes callback with SuoScheduleTime
 * entries, while errors of the previous step go to delegate.
 */
package ru.galmevia.android.network;

import java.util.ArrayList;

import ru.galmevia.android.R;
import ru.galmevia.android.models.queue.SuoScheduleTime;

class ScheduleTimesOperation extends ApiClient2.ChainedCallback<Void, ArrayList<SuoScheduleTime>> {
    final EnterQueueClient api;
    final String serviceId;
    final String date;
    final String period;
    final OperationCallback callback;

    ScheduleTimesOperation(EnterQueueClient api, OperationCallback delegate, String serviceId, String date, String period, OperationCallback callback) {
        api.super(delegate);
        this.api = api;
        this.serviceId = serviceId;
        this.date = date;
        this.period = period;
        this.callback = callback;
    }

    @Override
    protected void onCompleted(Void response) {
        // The URL is a string resource formatted with the queue base address, serviceId, date and
        // then period.
        String url = ApiClient2.appContext.getString(R.string.suo_times, "https://203.0.113.10/apiService/clinic-enter-queue", serviceId, date, period);
        api.http.get(url, new ScheduleTimesResponseHandler(this, callback));
    }
}
