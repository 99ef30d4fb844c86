/*
 * Passes the result of isSoapSuccessResponse on the supervisor reply to the request's callback. A
 * reply that reaches onSuccess but fails the check reports false.
 */
package ru.galmevia.android.network;

class SetSuperviserResponse extends ApiClient2.ByteResponseHandler {

    final SetSuperviserRequest request;

    SetSuperviserResponse(SetSuperviserRequest _request, OperationCallback callback) {
        _request.network.super(callback);
        request = _request;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBytes) {

        super.onSuccess(statusCode, headers, responseBytes);
        request.callback.notifyCompleted(request.network.isSoapSuccessResponse(this.responseBody));
    }
}
