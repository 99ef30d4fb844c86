/*
 * Clears the ApiClient's ready flag on any successful response, whatever the status, undoing what
 * NoContentCallback sets after a 204.
 */
package ru.galmevia.android.network;

import cz.msebera.android.httpclient.Header;

/*
Calledback to reset flag
 */
class ResetFlagCallback extends ApiClient2.ByteResponseHandler {
    final ApiClient holder;
    ResetFlagCallback(ApiClient h) {
        h.super();
        holder = h;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        holder.ready = false;
    }
}
