/*
 * When a message arrives, packs every stored log record into the upload format and posts them with
 * RecordsAddedCallback. All records are grouped under the current session id.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecordsUploadHandler extends Handler {
    final ApiClient session;
    final long logId;
    final OperationCallback callback;

    RecordsUploadHandler(ApiClient session, long logId, OperationCallback callback) {
        this.session = session;
        this.logId = logId;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        final JSONObject jsonObject = new JSONObject();
        try {
            final JSONArray resultArray = new JSONArray();
            final JSONArray records = session.logService.getLogsJson();
            for (int i = 0; i < records.length(); ++i) {
                // A record {"timestamp":123,"a":1} becomes logId L, typeId 4, timestamp 123, and
                // the string {"a":1} as record.
                final JSONObject temp = new JSONObject().accumulate("logId", logId).accumulate("typeId", 4).accumulate("timestamp", records.getJSONObject(i).get("timestamp"));
                // The timestamp is read before it is removed, because removing it first would make
                // get throw. The removal also changes the record objects inside the array that
                // getLogsJson returned.
                records.getJSONObject(i).remove("timestamp");
                temp.accumulate("record", records.getJSONObject(i).toString());
                resultArray.put(temp);
            }
            jsonObject.accumulate(session.session.getSessionId(), resultArray);
        } catch (JSONException e) {
            // If the loop fails, the session-id key is never added and an empty object is posted
            // below.
            e.printStackTrace();
        }
        session.post(ApiClient.saveLogRecordsUrl, jsonObject, new RecordsAddedCallback(this, callback));
    }
}
