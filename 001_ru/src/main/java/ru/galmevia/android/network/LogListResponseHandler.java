/*
 * Finds the id of the entry named Med72Log in response.logList of an accepted reply. It completes
 * the callback with that id, or with -1 when no entry has the name.
 */
package ru.galmevia.android.network;

import org.json.JSONArray;
import org.json.JSONObject;

class LogListResponseHandler extends ApiClient2.ByteResponseHandler {
    final LogListRequestHandler owner;

    LogListResponseHandler(LogListRequestHandler owner, OperationCallback callback) {
        owner.owner.super(callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] response) {
        super.onSuccess(statusCode, headers, response);

        long result = -1;
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            // A rejected reply, or a body that is not JSON, reports an exception with an empty
            // message.
            if (this.owner.owner.isSuccessResponse(jsonObject)) {
                JSONArray items = jsonObject.getJSONObject("response").getJSONArray("logList");
                // On duplicate names the last match wins. An entry without a name or id throws and
                // ends the scan with an error. For example, [{name A, id 3}, {name Med72Log, id
                // 7}] completes with 7.
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    if (item.getString("name").equals("Med72Log"))
                        result = item.getLong("id");
                }
                owner.callback.notifyCompleted(result);
            } else {
                owner.callback.notifyError(new Exception(""));
            }
        } catch (Exception e) {
            owner.callback.notifyError(new Exception(""));
        }
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] errorResponse, Throwable throwable) {
        // Replaces the base handling, so the body is not logged. Null bytes give an exception with
        // an empty message.
        owner.callback.notifyError(ApiClient2.buildExceptionFromBytes(errorResponse));
    }
}
