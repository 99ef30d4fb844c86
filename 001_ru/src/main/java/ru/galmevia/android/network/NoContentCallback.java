/*
 * Sets the shared ready flag on its ApiClient when a successful response carries status 204; any
 * other success status leaves the flag as it was.
 */
package ru.galmevia.android.network;

import cz.msebera.android.httpclient.Header;

/*
Callback that marks the holder ready on a 204 response
 */
class NoContentCallback extends ApiClient2.ByteResponseHandler {
    final ApiClient holder;
    NoContentCallback(ApiClient h) {
        h.super();
        holder = h;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        //получили 204?
        if(statusCode == 204)
            holder.ready = true;
    }
}
