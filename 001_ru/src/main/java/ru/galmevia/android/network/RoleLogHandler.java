/*
 * Grants a role on the given log by posting the log id with role 2 when a message arrives.
 * RecordSavedCallback turns the answer into a boolean for the callback.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class RoleLogHandler extends Handler {
    final ApiClient session;
    final long logId;
    final OperationCallback callback;

    RoleLogHandler(ApiClient session, long logId, OperationCallback callback) {
        this.session = session;
        this.logId = logId;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        JSONObject request = new JSONObject();
        try {
            // The body is {"logId":<logId>,"roleId":2}; a JSONException only prints and still
            // leads to the post.
            request.accumulate("logId", logId).accumulate("roleId", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        session.post(ApiClient.grantRoleUrl, request, new RecordSavedCallback(this, callback));
    }
}
