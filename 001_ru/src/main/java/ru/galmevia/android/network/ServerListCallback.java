/*
 * Reads the queue servers from the reply: the text is parsed with LoganSquare into Server objects,
 * and the list goes to the ServerListLoader's callback. A parse failure leaves the empty list
 * created first, and that empty list is still passed on.
 */
package ru.galmevia.android.network;

import com.bluelinelabs.logansquare.LoganSquare;

import java.util.ArrayList;

import org.json.JSONArray;

import ru.galmevia.android.models.queue.Server;

class ServerListCallback extends ApiClient2.JsonResponseHandler {
    
    final ServerListLoader owner;
    
    ServerListCallback(ServerListLoader owner_a, OperationCallback callback_a) {
        owner_a.api.super(callback_a);
        owner = owner_a;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONArray response) {
        super.onSuccess(statusCode, headers, response);
        ArrayList<Server> result = new ArrayList<>();

        try {
            result = (ArrayList<Server>) LoganSquare.parseList(responseBody, Server.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        owner.callback.notifyCompleted(result);
    }
}
