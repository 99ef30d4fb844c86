/*
 * Reports true to resultCallback for any successful HTTP reply without reading the body. Failures
 * are left to the inherited handling and never reach resultCallback from this class.
 */
package ru.galmevia.android.network;

/**
 * handler of save response for boolean async success result callback
 */
class BooleanCallback extends ApiClient2.ByteResponseHandler {

    final MedicineApiClient api;
    final OperationCallback resultCallback;

    BooleanCallback(MedicineApiClient api, OperationCallback callback, OperationCallback resultCallback) {
        api.super(callback);
        this.api = api;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);

        resultCallback.notifyCompleted(true);
    }
}
