/*
 * Creates a topic. On any message it posts a body holding only the name to ApiClient's add-topic
 * URL. TopicCreateResponse then extracts the new topic id for the callback.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class TopicCreateRequest extends Handler {

    final String name;
    final OperationCallback callback;
    final ApiClient owner;

    TopicCreateRequest(ApiClient _owner, String _name, OperationCallback _callback) {
        owner = _owner;
        name = _name;
        callback = _callback;
    }

    @Override
    public void handleMessage(Message msg) {
        JSONObject appJson = new JSONObject();
        try {
            // A JSONException is printed, and the post still follows.
            appJson.accumulate("name", name);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        owner.post(ApiClient.addTopicUrl, appJson, new TopicCreateResponse(this, callback));
    }

}
