/*
 * Receives the blood-type catalog reply and passes the raw body text, unparsed, to the callback
 * kept on the originating request once the base handler has run.
 */
package ru.galmevia.android.network;

class BloodTypesResponse extends ApiClient2.ByteResponseHandler {

    final BloodTypesRequest fetcher;

    BloodTypesResponse(BloodTypesRequest _fetcher, OperationCallback callback) {
        _fetcher.network.super(callback);
        fetcher = _fetcher;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBytes) {

        super.onSuccess(statusCode, headers, responseBytes);
        fetcher.callback.notifyCompleted(this.responseBody);
    }
}
