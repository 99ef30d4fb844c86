/*
 * Reports true to the out callback whenever a reply reaches onSuccess, without reading the body;
 * the incoming callback goes to the base handler.
 */
package ru.galmevia.android.network;

class VoidSuccessResponse extends ApiClient2.ByteResponseHandler {

    final OperationCallback callback;

    VoidSuccessResponse(MedicineApiClient owner, OperationCallback inc, OperationCallback out) {
        owner.super(inc);
        callback = out;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBytes) {
        super.onSuccess(statusCode, headers, responseBytes);
        callback.notifyCompleted(true);
    }
}
