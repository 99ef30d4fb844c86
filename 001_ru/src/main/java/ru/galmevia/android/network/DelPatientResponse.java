/*
 * Turns the delete-patient reply into a boolean using the client's isSoapSuccessResponse check on
 * the body, then passes that boolean to the callback held by the request.
 */
package ru.galmevia.android.network;

class DelPatientResponse extends ApiClient2.ByteResponseHandler {

    final DelPatientRequest request;

    DelPatientResponse(DelPatientRequest _request, OperationCallback callback) {
        _request.network.super(callback);
        request = _request;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBytes) {

        super.onSuccess(statusCode, headers, responseBytes);
        request.callback.notifyCompleted(request.network.isSoapSuccessResponse(this.responseBody));
    }
}
