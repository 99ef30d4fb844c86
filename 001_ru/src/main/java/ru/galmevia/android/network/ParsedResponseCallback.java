/*
 * Passes the response body, after conversion by a static helper, to the callback held by its
 * AvailableDatesHandler parent. The parent's client serves as the enclosing instance of the inner
 * handler.
 */
package ru.galmevia.android.network;

import cz.msebera.android.httpclient.Header;

class ParsedResponseCallback extends ApiClient2.ByteResponseHandler {
    final AvailableDatesHandler parent;

    ParsedResponseCallback(AvailableDatesHandler parent, OperationCallback callback) {
        parent.client.super(callback);
        this.parent = parent;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        super.onSuccess(statusCode, headers, response);
        parent.callback.notifyCompleted(l.a.a.f.e_2.d(responseBody));
    }
}
