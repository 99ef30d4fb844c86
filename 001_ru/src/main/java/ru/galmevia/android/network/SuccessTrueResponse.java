/*
 * Reports true to the out callback for any reply reaching onSuccess, without reading the body; the
 * incoming callback goes to the base handler.
 */
package ru.galmevia.android.network;

class SuccessTrueResponse extends ApiClient2.ByteResponseHandler {

    final OperationCallback callback;

    SuccessTrueResponse(MedicineApiClient owner, OperationCallback inc, OperationCallback out) {
        owner.super(inc);
        callback = out;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBytes) {
        super.onSuccess(statusCode, headers, responseBytes);
        callback.notifyCompleted(true);
    }
}
