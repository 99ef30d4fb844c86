package ru.galmevia.android.network;

class SetSuperviserResponse extends BaseApiClient.ByteResponseHandler {

    final SetSuperviserRequest request;

    SetSuperviserResponse(SetSuperviserRequest _request, OperationCallback callback) {
        _request.network.super(callback);
        request = _request;
    }

    @Override
    public void a(int statusCode, e.a.a.a.e_2[] headers, byte[] responseBytes) {

        super.a(statusCode, headers, responseBytes);
        request.callback.notifyCompleted(request.network.parseResult(this.responseBody));
    }
}
