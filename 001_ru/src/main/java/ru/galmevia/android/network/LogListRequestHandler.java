/*
 * A Handler that, on any message, fetches the log list from ApiClient.getLogListUrl with the
 * shared client. LogListResponseHandler then reports to callback.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

class LogListRequestHandler extends Handler {
    final ApiClient owner;
    final OperationCallback callback;

    LogListRequestHandler(ApiClient owner, OperationCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        ApiClient2.client.get(ApiClient.getLogListUrl, new LogListResponseHandler(this, callback));
    }
}
