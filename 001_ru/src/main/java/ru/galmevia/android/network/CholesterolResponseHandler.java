/*
 * Turns a successful cholesterol response into readings with Cholesterol.fromJsonList and
 * completes the request handler's callback. Failures use ByteResponseHandler's handling.
 */
package ru.galmevia.android.network;

import ru.galmevia.android.lifehelpers.models.Cholesterol;

class CholesterolResponseHandler extends ApiClient2.ByteResponseHandler {
    final CholesterolRequestHandler owner;

    CholesterolResponseHandler(CholesterolRequestHandler owner, OperationCallback callback) {
        // The qualified super call ties this inner handler to the MedicineApiClient that owns the
        // request handler.
        owner.owner.super(callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] response) {
        // super must run first, because it fills the responseBody that is parsed next.
        super.onSuccess(statusCode, headers, response);
        owner.callback.notifyCompleted(Cholesterol.fromJsonList(ApiClient2.appContext, responseBody));
    }
}
