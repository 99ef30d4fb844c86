/*
 * Turns a successful glucose response into readings with Glucose.fromJsonList and completes the
 * request handler's callback. Failures use ByteResponseHandler's handling.
 */
package ru.galmevia.android.network;

import ru.galmevia.android.lifehelpers.models.Glucose;

class GlucoseResponseHandler extends ApiClient2.ByteResponseHandler {
    final GlucoseRequestHandler owner;

    GlucoseResponseHandler(GlucoseRequestHandler owner, OperationCallback callback) {
        // Binds the inner handler to the request handler's MedicineApiClient.
        owner.owner.super(callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] response) {
        // Must come first, because it fills responseBody for the parse.
        super.onSuccess(statusCode, headers, response);
        owner.callback.notifyCompleted(Glucose.fromJsonList(ApiClient2.appContext, responseBody));
    }
}
