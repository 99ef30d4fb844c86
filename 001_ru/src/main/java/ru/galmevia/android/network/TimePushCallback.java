/*
 * Completes the push-time handler's callback with whether the response body is a SOAP success, so
 * a rejected change arrives as false rather than as an error.
 */
package ru.galmevia.android.network;

import cz.msebera.android.httpclient.Header;

class TimePushCallback extends ApiClient2.ByteResponseHandler {

    final ChangeTimePushHandler parent;

    TimePushCallback(ChangeTimePushHandler parent, OperationCallback callback) {
        parent.api.super(callback);
        this.parent = parent;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        super.onSuccess(statusCode, headers, response);
        parent.callback.notifyCompleted(parent.api.isSoapSuccessResponse(responseBody));
    }
}
