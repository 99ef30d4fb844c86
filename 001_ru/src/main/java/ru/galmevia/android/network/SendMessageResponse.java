/*
 * Checks the send reply with parseBoolResponse. On true it updates the owner's email if the owner
 * is authorized, then reports true. Otherwise it reports an Exception with an empty message.
 */
package ru.galmevia.android.network;

class SendMessageResponse extends ApiClient2.ByteResponseHandler {

    final SendMessageRequest request;

    SendMessageResponse(SendMessageRequest _request, OperationCallback callback) {
        _request.owner.super(callback);
        request = _request;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBytes) {
        super.onSuccess(statusCode, headers, responseBytes);
        if (request.owner.parseBoolResponse(this.responseBody)) {
                if (request.owner.authorized) {
                    // A null callback is passed, so the result of this email update is not
                    // observed.
                    request.owner.updateEmail(request.email, null);
                }
                request.callback.notifyCompleted(true);
            } else {
                request.callback.notifyError(new Exception(""));
            }
    }
}
