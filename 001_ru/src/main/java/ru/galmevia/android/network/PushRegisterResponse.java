package ru.galmevia.android.network;

class PushRegisterResponse extends BaseApiClient.ByteResponseHandler {

    final PushRegisterRequest request;

    PushRegisterResponse(PushRegisterRequest _request, OperationCallback callback) {
            _request.owner.super(callback);
            request = _request;
    }

    @Override
    public void a(int statusCode, e.a.a.a.e_2[] headers, byte[] responseBytes) {
        super.a(statusCode, headers, responseBytes);
        request.callback.notifyCompleted(request.owner.parseBoolResponse(this.responseBody));
    }
}
