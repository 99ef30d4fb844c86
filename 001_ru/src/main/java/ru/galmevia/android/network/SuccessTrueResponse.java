package ru.galmevia.android.network;

class SuccessTrueResponse extends BaseApiClient.ByteResponseHandler {

    final OperationCallback callback;

    SuccessTrueResponse(MedicineApiClient owner, OperationCallback inc, OperationCallback out) {
        owner.super(inc);
        callback = out;
    }

    @Override
    public void a(int statusCode, e.a.a.a.e_2[] headers, byte[] responseBytes) {
        super.a(statusCode, headers, responseBytes);
        callback.notifyCompleted(true);
    }
}
