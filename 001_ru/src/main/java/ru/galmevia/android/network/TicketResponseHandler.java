/*
 * Parses the JSON object of a successful booking into a Ticket with LoganSquare and completes the
 * booking operation's callback with it.
 */
package ru.galmevia.android.network;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

import org.json.JSONObject;

import ru.galmevia.android.models.queue.Ticket;

class TicketResponseHandler extends ApiClient2.JsonResponseHandler {
    final TicketBookingOperation owner;

    TicketResponseHandler(TicketBookingOperation owner, OperationCallback callback) {
        owner.api.super(callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
        // super stores the object's text in responseBody for the parse below.
        super.onSuccess(statusCode, headers, response);
        Ticket netData = null;
        try {
            netData = LoganSquare.parse(responseBody, Ticket.class);
        } catch (IOException e) {
            e.printStackTrace();
            // The IOException itself is reported, and the return keeps the callback from also
            // being completed with null.
            owner.callback.notifyError(e);
            return;
        }
        owner.callback.notifyCompleted(netData);
    }
}
