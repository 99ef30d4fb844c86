/*
 * Turns a successful pressure response into readings with Pressure.fromJsonList and completes the
 * request handler's callback. Failures use ByteResponseHandler's handling.
 */
package ru.galmevia.android.network;

import ru.galmevia.android.lifehelpers.models.Pressure;

class PressureResponseHandler extends ApiClient2.ByteResponseHandler {
    final PressureRequestHandler owner;

    PressureResponseHandler(PressureRequestHandler owner, OperationCallback callback) {
        // Binds the inner handler to the request handler's api client.
        owner.api.super(callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] response) {
        // super must run first, because it fills responseBody.
        super.onSuccess(statusCode, headers, response);
        owner.callback.notifyCompleted(Pressure.fromJsonList(ApiClient2.appContext, responseBody));
    }
}
