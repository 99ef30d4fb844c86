/*
 * Fetches the server's random value. On a success response, the string under response.randomValue
 * is stored in the client's randomValue field and resultCallback gets true. Any other outcome
 * reports false and leaves the field as it was.
 */
package ru.galmevia.android.network;

import org.json.JSONObject;

/**
 * results of request of randomValue param
 */
class RandomValueCallback extends ApiClient2.ByteResponseHandler {

    final ApiClient service;
    final OperationCallback resultCallback;

    RandomValueCallback(ApiClient service, OperationCallback callback, OperationCallback resultCallback) {
        service.super(callback);
        this.service = service;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        try {
            JSONObject json = new JSONObject(this.responseBody);
            if (service.isSuccessResponse(json)) {
                JSONObject response = json.getJSONObject("response");
                // The field lives on the shared client, so each later success overwrites the
                // earlier value.
                service.randomValue = response.getString("randomValue");

                resultCallback.notifyCompleted(true);
            } else {
                resultCallback.notifyCompleted(false);
            }
        } catch (Exception e) {
            // Malformed JSON or a missing key lands here, and because the key is read before the
            // field is set, nothing changes.
            resultCallback.notifyCompleted(false);
        }
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
        // An HTTP or network failure also gives false and skips the inherited failure handling.
        resultCallback.notifyCompleted(false);
    }
}
