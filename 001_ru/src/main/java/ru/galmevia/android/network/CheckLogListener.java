/*
 * Logs only whether a check request succeeded or failed, under the myLogs tag; status, headers and
 * body are ignored and no callback is notified.
 */
package ru.galmevia.android.network;

import android.util.Log;

final class CheckLogListener extends com.loopj.android.http.AsyncHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBytes) {
        Log.d("myLogs", "Checked");
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBytes, Throwable error) {
        Log.d("myLogs", "Not checked");
    }
}
