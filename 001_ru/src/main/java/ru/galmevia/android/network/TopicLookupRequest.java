/*
 * On any message, GETs all topics from ApiClient's topic URL. TopicIdResponse then picks the id
 * matching topicName and reports it to the callback.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

class TopicLookupRequest extends Handler {

    final String topicName;
    final OperationCallback callback;
    final ApiClient owner;

    TopicLookupRequest(ApiClient _owner, OperationCallback _callback, String _name) {
        owner = _owner;
        callback = _callback;
        topicName = _name;
    }

    @Override
    public void handleMessage(Message msg) {
        ApiClient2.client.get(ApiClient.getTopicsUrl, new TopicIdResponse(this, callback));
    }

}
