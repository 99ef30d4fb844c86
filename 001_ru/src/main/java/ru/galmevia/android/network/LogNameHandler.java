/*
 * Asks the logging service for a new log named Med72Log when a message arrives. The answer goes to
 * LogIdResponseHandler along with the caller's callback.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class LogNameHandler extends Handler {
    final ApiClient session;
    final OperationCallback callback;

    LogNameHandler(ApiClient session, OperationCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        JSONObject request = new JSONObject();
        try {
            // On a fresh object, accumulate acts like put, giving {"name":"Med72Log"}.
            request.accumulate("name", "Med72Log");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        session.post(ApiClient.addLogUrl, request, new LogIdResponseHandler(this, callback));
    }
}
