package ru.galmevia.android.network;

import org.json.JSONObject;

class TopicCreateResponse extends BaseApiClient.ByteResponseHandler {

    final TopicCreateRequest request;

    TopicCreateResponse(TopicCreateRequest _request, OperationCallback callback) {
            _request.owner.super(callback);
            request = _request;
    }

    @Override
    public void a(int statusCode, e.a.a.a.e_2[] headers, byte[] responseBytes) {
        super.a(statusCode, headers, responseBytes);
        try {
            JSONObject json = new JSONObject(this.responseBody);
            if (request.owner.isSuccessful(json)) {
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
