/*
 * Parses a successful JSON array into Ticket objects with LoganSquare and completes the callback
 * of the owning TicketListTask with the list.
 */
package ru.galmevia.android.network;

import com.bluelinelabs.logansquare.LoganSquare;

import java.util.ArrayList;

import org.json.JSONArray;

import ru.galmevia.android.models.queue.Ticket;

class TicketListResponseHandler extends ApiClient2.JsonResponseHandler {
    final TicketListTask owner;

    TicketListResponseHandler(TicketListTask owner, OperationCallback callback) {
        // Binds the inner handler to the task's client.
        owner.client.super(callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONArray response) {
        super.onSuccess(statusCode, headers, response);
        ArrayList<Ticket> tickets = new ArrayList<>();
        try {
            // A parse failure is only printed, and the callback is then completed with an empty
            // list.
            tickets = (ArrayList<Ticket>) LoganSquare.parseList(responseBody, Ticket.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.callback.notifyCompleted(tickets);
    }
}
