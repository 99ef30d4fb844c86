/*
 * Turns a successful weight response into readings with Weight.fromJsonArray and completes the
 * request handler's callback. Failures use ByteResponseHandler's handling.
 */
package ru.galmevia.android.network;

import ru.galmevia.android.lifehelpers.models.Weight;

class WeightResponseHandler extends ApiClient2.ByteResponseHandler {
    final WeightRequestHandler owner;

    WeightResponseHandler(WeightRequestHandler owner, OperationCallback callback) {
        // Binds the inner handler to the request handler's MedicineApiClient.
        owner.owner.super(callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] response) {
        // super must run first, because it fills responseBody.
        super.onSuccess(statusCode, headers, response);
        owner.callback.notifyCompleted(Weight.fromJsonArray(ApiClient2.appContext, responseBody));
    }
}
