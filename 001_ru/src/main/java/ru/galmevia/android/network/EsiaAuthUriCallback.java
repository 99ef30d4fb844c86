/*
 * Completes the callback with the login page address from response.uri, or with null. It never
 * reports an error; service.response tells a refusal (the server's text) apart from an unreadable
 * answer (null).
 */
package ru.galmevia.android.network;

import org.json.JSONObject;

/**
 * Answer of GetEsiaAuthenticationUri: the address of the ESIA login page, or null.
 */
class EsiaAuthUriCallback extends ApiClient2.ByteResponseHandler {
    final ApiClient service;
    final OperationCallback<String> callback;

    EsiaAuthUriCallback(ApiClient service, OperationCallback inc, OperationCallback<String> out) {
        // ByteResponseHandler is an inner class, so service is its enclosing instance, and inc
        // goes to the base handler.
        service.super(inc);
        this.service = service;
        this.callback = out;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBytes) {
        // This has to run first, because it fills the responseBody parsed below.
        super.onSuccess(statusCode, headers, responseBytes);
        try {
            JSONObject json = new JSONObject(this.responseBody);
            if (service.isSuccessResponse(json)) {
                callback.notifyCompleted(json.getJSONObject("response").getString("uri"));
                return;
            }
            service.response = json.optString("response");
        } catch (Exception e) {
            e.printStackTrace();
            // This case covers a body that is not JSON, and also a success answer without
            // response.uri.
            service.response = null;
        }
        callback.notifyCompleted(null);
    }
}
