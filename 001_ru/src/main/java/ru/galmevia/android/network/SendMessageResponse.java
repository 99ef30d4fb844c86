package ru.galmevia.android.network;

class SendMessageResponse extends BaseApiClient.ByteResponseHandler {

    final SendMessageRequest request;

    SendMessageResponse(SendMessageRequest _request, OperationCallback callback) {
        _request.owner.super(callback);
        request = _request;
    }

    @Override
    public void a(int statusCode, e.a.a.a.e_2[] headers, byte[] responseBytes) {
        super.a(statusCode, headers, responseBytes);
        if (request.owner.parseBoolResponse(this.responseBody)) {
                if (request.owner.authorized) {
                    request.owner.updateEmail(request.email, null);
                }
                request.callback.notifyCompleted(true);
            } else {
                request.callback.notifyError(new Exception(""));
            }
    }
}
