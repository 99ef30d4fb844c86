/*
 * Reads response.id as a long from a reply that owner.session.isSuccessResponse accepts, and
 * completes the callback with it. HTTP failures use ByteResponseHandler's handling.
 */
package ru.galmevia.android.network;

import org.json.JSONObject;

class LogIdResponseHandler extends ApiClient2.ByteResponseHandler {
    final LogNameHandler owner;

    LogIdResponseHandler(LogNameHandler owner, OperationCallback callback) {
        // Binds the inner handler to the owner's session, which must be the ApiClient2 instance.
        owner.session.super(callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] response) {
        super.onSuccess(statusCode, headers, response);

        long result = -1;
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            // A rejected reply, a body that is not JSON, or a missing response or id field each
            // report an exception with an empty message.
            if (this.owner.session.isSuccessResponse(jsonObject)) {
                result = jsonObject.getJSONObject("response").getLong("id");
                owner.callback.notifyCompleted(result);
            } else {
                owner.callback.notifyError(new Exception(""));
            }
        } catch (Exception e) {
            owner.callback.notifyError(new Exception(""));
        }
    }
}
