/*
 * Copies every top-level key of the JSON reply into a string-to-string map and delivers it to the
 * out callback. The incoming callback goes only to the base handler.
 */
package ru.galmevia.android.network;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

class ServerMapResponse extends ApiClient2.ByteResponseHandler {
    final OperationCallback callback;

    ServerMapResponse(MedicineApiClient owner, OperationCallback inc, OperationCallback out) {
        owner.super(inc);
        callback = out;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBytes) {
        super.onSuccess(statusCode, headers, responseBytes);
        HashMap<String, String> result = new HashMap<>();
        try {
            JSONObject json = new JSONObject(this.responseBody);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, json.getString(key));
            }
            // After a full parse, key 6 is always in the map, with an empty value when the reply
            // lacks it. A parse error skips this step, so the delivered partial map may lack the
            // key.
            if (!result.containsKey("6")) {
                result.put("6", "");
            }
        } catch (Exception e) {
            // Whatever was parsed before the error is delivered.
        }
        callback.notifyCompleted(result);
    }
}
