package ru.galmevia.android.network;

class DelPatientResponse extends BaseApiClient.ByteResponseHandler {

    final DelPatientRequest request;

    DelPatientResponse(DelPatientRequest _request, OperationCallback callback) {
        _request.network.super(callback);
        request = _request;
    }

    @Override
    public void a(int statusCode, e.a.a.a.e_2[] headers, byte[] responseBytes) {

        super.a(statusCode, headers, responseBytes);
        request.callback.notifyCompleted(request.network.parseResult(this.responseBody));
    }
}
