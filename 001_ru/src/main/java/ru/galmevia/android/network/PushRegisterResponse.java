/*
 * Converts the push registration reply into a boolean using the owner's parseBoolResponse, then
 * hands it to the callback stored on the request.
 */
package ru.galmevia.android.network;

class PushRegisterResponse extends ApiClient2.ByteResponseHandler {

    final PushRegisterRequest request;

    PushRegisterResponse(PushRegisterRequest _request, OperationCallback callback) {
            _request.owner.super(callback);
            request = _request;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBytes) {
        super.onSuccess(statusCode, headers, responseBytes);
        request.callback.notifyCompleted(request.owner.parseBoolResponse(this.responseBody));
    }
}
