/*
 * Reports an id taken from a SOAP response to the parent's callback. When the response is not a
 * SOAP success, it completes with an empty string instead.
 */
package ru.galmevia.android.network;

import cz.msebera.android.httpclient.Header;

class CheckTypeNameCallback extends ApiClient2.ByteResponseHandler {

    final IdRequestHandler parent;

    CheckTypeNameCallback(IdRequestHandler parent, OperationCallback callback) {
        parent.network.super(callback);
        this.parent = parent;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        super.onSuccess(statusCode, headers, response);
        if (parent.network.isSoapSuccessResponse(responseBody)) {
            String id = l.a.a.f.k_2.i(responseBody);
            parent.callback.notifyCompleted(id);
        } else {
            // A non-success answer arrives as a completion, not an error, so callers must treat an
            // empty id as no result.
            parent.callback.notifyCompleted("");
        }
    }
}
