/*
 * On any message to the handler, posts a chat message with the author name, text, topic id and
 * email to ApiClient's add-message URL. The request keeps the email so that SendMessageResponse
 * can store it after a successful send.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class SendMessageRequest extends Handler {

    final ApiClient owner;
    final OperationCallback callback;
    final String authorName;
    final String message;
    final long topicId;
    final String email;

    SendMessageRequest(ApiClient _owner, String _authorName, String _message,
                       long _topicId, String _email, OperationCallback _callback) {
        owner = _owner;
        authorName = _authorName;
        message = _message;
        topicId = _topicId;
        email = _email;
        callback = _callback;
    }

    @Override
    public void handleMessage(Message msg) {

        JSONObject json = new JSONObject();

        try {
            // Each key is new in this fresh object, so accumulate stores every value singly, as
            // put would; a JSONException is printed and the post still follows.
            json.accumulate("authorName", authorName)
                    .accumulate("message", message)
                    .accumulate("topicId", topicId)
                    .accumulate("email", email);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        owner.post(ApiClient.addMessageUrl, json, new SendMessageResponse(this, callback));
    }
}
