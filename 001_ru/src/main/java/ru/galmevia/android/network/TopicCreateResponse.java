/*
 * Reads the new topic id from response.id in a reply that the owner's isSuccessResponse accepts,
 * and passes it to the callback as a long. A rejected reply, unparsable JSON or a missing field
 * each report an Exception with an empty message instead.
 */
package ru.galmevia.android.network;

import org.json.JSONObject;

class TopicCreateResponse extends ApiClient2.ByteResponseHandler {

    final TopicCreateRequest request;

    TopicCreateResponse(TopicCreateRequest _request, OperationCallback callback) {
            _request.owner.super(callback);
            request = _request;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBytes) {
        super.onSuccess(statusCode, headers, responseBytes);
        try {
            JSONObject json = new JSONObject(this.responseBody);
            if (request.owner.isSuccessResponse(json)) {
                long topicId = json.getJSONObject("response").getLong("id");
                request.callback.notifyCompleted(topicId);
            } else {
                request.callback.notifyError(new Exception(""));
            }
        } catch (Exception ex) {
            request.callback.notifyError(new Exception(""));
        }
    }
}
