/*
 * Decides whether the server saved an e-mail update. The inherited ByteResponseHandler handles the
 * reply first, then the body is parsed as JSON and judged by the client's isSuccessResponse, and
 * the yes or no goes to the out callback.
 */
package ru.galmevia.android.network;

import org.json.JSONObject;

/**
 * Answer of UpdateUserData: whether the server took the e-mail.
 */
class SetEmailCallback extends ApiClient2.ByteResponseHandler {
    final ApiClient service;
    final String email;
    final OperationCallback<Boolean> callback;

    SetEmailCallback(ApiClient service, OperationCallback inc, String email, OperationCallback<Boolean> out) {
        // ByteResponseHandler is an inner class of ApiClient, so its constructor needs the
        // enclosing client given as service.super.
        service.super(inc);
        this.service = service;
        this.email = email;
        this.callback = out;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBytes) {
        // The inherited onSuccess runs before responseBody is read below.
        super.onSuccess(statusCode, headers, responseBytes);
        boolean saved = false;
        try {
            // If the body is not JSON or the check throws, saved stays false, so the callback
            // still gets an answer.
            saved = service.isSuccessResponse(new JSONObject(this.responseBody));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // a null callback ignores the answer, as ByteResponseHandler does on failure
        if (callback != null) {
            callback.notifyCompleted(saved);
        }
    }
}
