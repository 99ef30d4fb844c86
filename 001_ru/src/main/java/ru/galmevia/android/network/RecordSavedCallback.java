/*
 * Turns the role-grant response body into a boolean with the session's parser and completes the
 * parent RoleLogHandler's callback with it.
 */
package ru.galmevia.android.network;

import cz.msebera.android.httpclient.Header;

class RecordSavedCallback extends ApiClient2.ByteResponseHandler {
    final RoleLogHandler parent;

    RecordSavedCallback(RoleLogHandler parent, OperationCallback callback) {
        // The parent's session is the enclosing ApiClient2 instance for this inner handler.
        parent.session.super(callback);
        this.parent = parent;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] byteString) {
        super.onSuccess(statusCode, headers, byteString);
        parent.callback.notifyCompleted(parent.session.parseBoolResponse(responseBody));
    }

}
