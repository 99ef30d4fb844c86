package ru.galmevia.android.network;

import org.json.JSONObject;

class ResponseTextCallback extends ApiClient2.ByteResponseHandler {

    final ApiClient service;
    final OperationCallback callback7;

    ResponseTextCallback(ApiClient service, OperationCallback callback, OperationCallback callback7) {
        service.super(callback);
        this.service = service;
        this.callback7 = callback7;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);

        try {
            JSONObject json = new JSONObject(this.responseBody);
            if (service.isSuccessResponse(json)) {
                callback7.notifyCompleted(json.getString("response"));
            } else {
                callback7.notifyCompleted("");
            }
        } catch (Exception e) {
            callback7.notifyCompleted("");
        }

    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
        service.parseResponseBytes(responseBody);
        callback7.notifyCompleted("");
    }
}
