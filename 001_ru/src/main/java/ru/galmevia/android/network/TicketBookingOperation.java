/*
 * A chain step that, once the previous step completes, books a ticket for serviceId at date,
 * period and time. TicketResponseHandler then completes callback with the Ticket, while errors of
 * the previous step go to delegate.
 */
package ru.galmevia.android.network;

import ru.galmevia.android.R;
import ru.galmevia.android.models.queue.Ticket;

class TicketBookingOperation extends ApiClient2.ChainedCallback<Void, Ticket> {
    final EnterQueueClient api;
    final String serviceId;
    final String date;
    final String period;
    final String time;
    final OperationCallback callback;

    TicketBookingOperation(EnterQueueClient api, OperationCallback delegate, String serviceId, String date, String period, String time, OperationCallback callback) {
        api.super(delegate);
        this.api = api;
        this.serviceId = serviceId;
        this.date = date;
        this.period = period;
        this.time = time;
        this.callback = callback;
    }

    @Override
    protected void onCompleted(Void response) {
        // The library appends these to the GET query string, in addition to the date, period and
        // time formatted into the path.
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("productId", serviceId);
        params.put("confirm", true);

        // The URL is a string resource formatted with the queue base address, date, period and
        // then time; serviceId travels only as productId.
        String url = ApiClient2.appContext.getString(R.string.suo_booking, "https://203.0.113.10/apiService/clinic-enter-queue", date, period, time);
        api.http.get(url, params, new TicketResponseHandler(this, callback));
    }

}
