/*
 * Runs once the queue login is confirmed. Its onCompleted, fired by ensureLoggedIn, sends a GET to
 * the cancel URL built from ticketId and ticketCode, and TicketCancelCallback delivers the
 * resulting Ticket.
 */
package ru.galmevia.android.network;

import ru.galmevia.android.R;
import ru.galmevia.android.models.queue.Ticket;

class TicketCancelTask extends ApiClient2.ChainedCallback<Void, Ticket> {
    final EnterQueueClient client;
    final OperationCallback callback;
    final String ticketId;
    final String ticketCode;

    TicketCancelTask(EnterQueueClient client, OperationCallback onLoginCallback, String ticketId, String ticketCode, OperationCallback callback) {
        // The login-stage callback goes to ChainedCallback, with the client as enclosing instance.
        client.super(onLoginCallback);
        this.client = client;
        this.ticketId = ticketId;
        this.ticketCode = ticketCode;
        this.callback = callback;
    }

    @Override
    protected void onCompleted(Void v) {
        client.http.get(ApiClient2.appContext.getString(R.string.suo_ticket_cancel, "https://203.0.113.10/apiService/medicine72-enter-queue", ticketId, ticketCode),
                null, new TicketCancelCallback(this, callback));
    }
}
