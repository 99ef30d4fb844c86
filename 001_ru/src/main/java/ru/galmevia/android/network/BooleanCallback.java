package ru.galmevia.android.network;

/**
 * handler of save response for boolean async success result callback
 */
class BooleanCallback extends ApiClient2.ByteResponseHandler {

    final MedicineApiClient api;
    final OperationCallback callback3;

    BooleanCallback(MedicineApiClient api, OperationCallback callback, OperationCallback callback3) {
        api.super(callback);
        this.api = api;
        this.callback3 = callback3;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);

        callback3.notifyCompleted(true);
    }
}
