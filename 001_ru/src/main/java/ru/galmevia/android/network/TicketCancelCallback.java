/*
 * Parses a ticket-cancel response into a Ticket with LoganSquare and completes the parent task's
 * callback with it.
 */
package ru.galmevia.android.network;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import ru.galmevia.android.models.queue.Ticket;

class TicketCancelCallback extends ApiClient2.JsonResponseHandler {
    final TicketCancelTask parent;

    TicketCancelCallback(TicketCancelTask parent, OperationCallback callback) {
        parent.client.super(callback);
        this.parent = parent;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // If parsing fails, the exception is printed and null is delivered as a normal completion,
        // not as an error.
        Ticket ticket = null;
        try {
            ticket = LoganSquare.parse(responseBody, Ticket.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        parent.callback.notifyCompleted(ticket);
    }
}
