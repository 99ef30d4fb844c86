/*
 * Runs once the queue login is confirmed. Its onCompleted sends a GET to the ticket-list URL,
 * built from a format resource and the queue base address, and TicketListResponseHandler reports
 * the list to the callback.
 */
package ru.galmevia.android.network;

import java.util.ArrayList;

import ru.galmevia.android.R;
import ru.galmevia.android.models.queue.Ticket;

class TicketListTask extends ApiClient2.ChainedCallback<Void, ArrayList<Ticket>> {
    final EnterQueueClient client;
    final OperationCallback callback;

    TicketListTask(EnterQueueClient client, OperationCallback onLoginCallback, OperationCallback callback) {
        client.super(onLoginCallback);
        this.client = client;
        this.callback = callback;
    }

    @Override
    protected void onCompleted(Void v) {
        client.http.get(ApiClient2.appContext.getString(R.string.suo_tickets, "https://203.0.113.10/apiService/medicine72-enter-queue"),
                new TicketListResponseHandler(this, callback));
    }
}
