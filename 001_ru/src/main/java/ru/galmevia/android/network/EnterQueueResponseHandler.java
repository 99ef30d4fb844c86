/*
 * Parses the JSON object of a successful service request into a ServiceEntity with LoganSquare and
 * completes the operation's callback with it.
 */
package ru.galmevia.android.network;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

import org.json.JSONObject;

import ru.galmevia.android.models.queue.ServiceEntity;

class EnterQueueResponseHandler extends ApiClient2.JsonResponseHandler {
    final EnterQueueOperation operation;

    EnterQueueResponseHandler(EnterQueueOperation operation, OperationCallback callback) {
        operation.api.super(callback);
        this.operation = operation;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
        // super stores the object's text in responseBody, which LoganSquare then parses again.
        super.onSuccess(statusCode, headers, response);
        ServiceEntity netData = null;
        try {
            netData = LoganSquare.parse(responseBody, ServiceEntity.class);
        } catch (IOException e) {
            e.printStackTrace();
            // The IOException itself is reported, and the return keeps the callback from also
            // being completed with null.
            operation.callback.notifyError(e);
            return;
        }
        operation.callback.notifyCompleted(netData);
    }
}
