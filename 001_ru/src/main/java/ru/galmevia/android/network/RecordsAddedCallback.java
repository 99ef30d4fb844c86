/*
 * Reads the save-records response as JSON and completes the parent's callback with whether any
 * records were added. Non-success answers and parse problems become errors instead.
 */
package ru.galmevia.android.network;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

class RecordsAddedCallback extends ApiClient2.ByteResponseHandler {
    final RecordsUploadHandler parent;

    RecordsAddedCallback(RecordsUploadHandler parent, OperationCallback callback) {
        parent.session.super(callback);
        this.parent = parent;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] b) {
        super.onSuccess(statusCode, headers, b);
        try {
            JSONObject response = new JSONObject(responseBody);
            // Completes with true only when addedRecordsCount is above zero; a count of 0
            // completes with false rather than an error.
            if (parent.session.isSuccessResponse(response))
                parent.callback.notifyCompleted(response.getJSONObject("response").getLong("addedRecordsCount") > 0);
            else
                parent.callback.notifyError(new Exception(""));
        } catch (Exception e) {
            // Bad JSON, or missing response or addedRecordsCount fields, lands here and becomes an
            // error with an empty message.
            parent.callback.notifyError(new Exception(""));
        }
    }

}
