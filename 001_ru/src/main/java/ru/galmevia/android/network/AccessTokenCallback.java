/*
 * Handles the reply to an access-token request. A success response's accessToken is stored in the
 * client's session and added as an Authorization header on the given HTTP client, so requests sent
 * through that client afterwards carry it. The outcome reaches resultCallback as true or false.
 */
package ru.galmevia.android.network;

import org.json.JSONObject;

/**
 * presents callback for getting an app's access token
 */
class AccessTokenCallback extends ApiClient2.ByteResponseHandler {

    final ApiClient service;
    final com.loopj.android.http.AsyncHttpClient headers;
    final OperationCallback resultCallback;

    AccessTokenCallback(ApiClient service, OperationCallback callback, com.loopj.android.http.AsyncHttpClient headers, OperationCallback resultCallback) {
        // The superclass is an inner class of ApiClient2, so the client instance must be passed as
        // its enclosing instance.
        service.super(callback);
        this.service = service;
        this.headers = headers;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);

        try {
            JSONObject json = new JSONObject(this.responseBody);
            if (service.isSuccessResponse(json)) {
                JSONObject response = json.getJSONObject("response");
                String accessToken = response.getString("accessToken");

                service.session.setToken(accessToken);
                this.headers.addHeader("Authorization", accessToken);

                resultCallback.notifyCompleted(true);
            } else {
                resultCallback.notifyCompleted(false);
            }
        } catch (Exception e) {
            // Malformed JSON or a missing response or accessToken key ends here as false. The keys
            // are read before anything is stored, so the session and headers stay unchanged.
            resultCallback.notifyCompleted(false);
        }
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
        // A transport or HTTP error reports false without running the inherited failure handling.
        resultCallback.notifyCompleted(false);
    }
}
