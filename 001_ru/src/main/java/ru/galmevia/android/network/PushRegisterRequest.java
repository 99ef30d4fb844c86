/*
 * Registers a push token. On any message it posts the token, the os type ANDROID and the session's
 * user id to the device-token URL held by ApiClient. PushRegisterResponse turns the reply into a
 * boolean.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class PushRegisterRequest extends Handler {

    final String token;
    final OperationCallback callback;
    final ApiClient owner;

    PushRegisterRequest(ApiClient _owner, String _token, OperationCallback _callback) {
        owner = _owner;
        token = _token;
        callback = _callback;
    }

    @Override
    public void handleMessage(Message msg) {
        JSONObject json = new JSONObject();
        try {
            // Keys set before a JSONException stay in the body, and the post follows anyway.
            json.put("token", token)
                    .put("osType", "ANDROID")
                    .put("userId", owner.session.getUserId());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        owner.post(ApiClient.deviceTokensUrl, json, new PushRegisterResponse(this, callback));
    }

}
