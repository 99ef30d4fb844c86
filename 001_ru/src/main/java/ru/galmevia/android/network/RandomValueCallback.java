package ru.galmevia.android.network;

import org.json.JSONObject;

/**
 * results of request of randomValue param
 */
class RandomValueCallback extends ApiClient2.ByteResponseHandler {

    final ApiClient service;
    final OperationCallback callback5;

    RandomValueCallback(ApiClient service, OperationCallback callback, OperationCallback callback5) {
        service.super(callback);
        this.service = service;
        this.callback5 = callback5;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        try {
            JSONObject json = new JSONObject(this.responseBody);
            if (service.isSuccessResponse(json)) {
                JSONObject response = json.getJSONObject("response");
                service.randomValue = response.getString("randomValue");

                callback5.notifyCompleted(true);
            } else {
                callback5.notifyCompleted(false);
            }
        } catch (Exception e) {
            callback5.notifyCompleted(false);
        }
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
        callback5.notifyCompleted(false);
    }
}
