/*
 * Finds a topic id by name. It scans the reply's response.topics array and sends the callback the
 * id of the entry whose name equals topicName. A rejected or malformed reply reports an Exception
 * with an empty message.
 */
package ru.galmevia.android.network;

import org.json.JSONArray;
import org.json.JSONObject;

class TopicIdResponse extends ApiClient2.ByteResponseHandler {

    final TopicLookupRequest request;

    TopicIdResponse(TopicLookupRequest _request, OperationCallback callback) {
            _request.owner.super(callback);
            request = _request;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBytes) {
        super.onSuccess(statusCode, headers, responseBytes);
        try {
            JSONObject json = new JSONObject(this.responseBody);
            if (request.owner.isSuccessResponse(json)) {
                // The id stays -1 when no topic matches, and the callback still receives -1 as a
                // completed result, not an error.
                long topicId = -1;
                JSONArray array = json.getJSONObject("response").getJSONArray("topics");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject topic = array.getJSONObject(i);
                    // The scan does not stop at a match, so with duplicate names the last one
                    // wins. For example, two entries named A with ids 3 and 7 yield 7.
                    if (topic.getString("name").equals(request.topicName))
                        topicId = topic.getLong("id");
                }
                request.callback.notifyCompleted(topicId);
            } else {
                request.callback.notifyError(new Exception(""));
            }
        } catch (Exception ex) {
            request.callback.notifyError(new Exception(""));
        }
    }
}
