/*
 * Passes the text under the "response" key of a success reply to resultCallback. Every failure
 * path reports an empty string instead: an unsuccessful response, malformed JSON or an HTTP error.
 * Empty text is therefore the only failure signal.
 */
package ru.galmevia.android.network;

import org.json.JSONObject;

class ResponseTextCallback extends ApiClient2.ByteResponseHandler {

    final ApiClient service;
    final OperationCallback resultCallback;

    ResponseTextCallback(ApiClient service, OperationCallback callback, OperationCallback resultCallback) {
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
                // org.json getString also returns a nested object or a number under this key in
                // its string form.
                resultCallback.notifyCompleted(json.getString("response"));
            } else {
                resultCallback.notifyCompleted("");
            }
        } catch (Exception e) {
            resultCallback.notifyCompleted("");
        }

    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
        // The failure body is still handed to the client's parseResponseBytes before the empty
        // result is sent.
        service.parseResponseBytes(responseBody);
        resultCallback.notifyCompleted("");
    }
}
