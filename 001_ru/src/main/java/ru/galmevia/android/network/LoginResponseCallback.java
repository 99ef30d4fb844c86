/*
 * Handles the queue-service login: before the request it drops all headers, and on success it sets
 * Authorization from applyToken, marks the client logged in, stores the login time and completes
 * the callback with null.
 */
package ru.galmevia.android.network;

import java.util.Date;

class LoginResponseCallback extends ApiClient2.ByteResponseHandler {
    
    final EnterQueueClient api;
    final OperationCallback callback;
    
    LoginResponseCallback(EnterQueueClient api_a, OperationCallback callback_a, OperationCallback callback_b) {
        api_a.super(callback_a);
        api = api_a;
        callback = callback_b;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        api.http.addHeader("Authorization", api.applyToken(this.responseBody));
        api.loggedIn = true;
        api.loginTime = new Date();
        callback.notifyCompleted(null);
    }

    @Override
    public void onStart() {
        // Every header goes, so the login request itself carries no earlier Authorization value.
        api.http.removeAllHeaders();
    }
}
