/*
 * Parses a JSON reply into a pair of patient name and list of default server ids and delivers it
 * to the out callback. The incoming callback only goes to the base handler.
 */
package ru.galmevia.android.network;

import android.util.Pair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class DefaultServersResponse extends ApiClient2.ByteResponseHandler {
    final OperationCallback callback;

    DefaultServersResponse(MedicineApiClient owner, OperationCallback inc, OperationCallback out) {
        owner.super(inc);
        callback = out;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBytes) {
        super.onSuccess(statusCode, headers, responseBytes);
        ArrayList<String> serverList = new ArrayList<>();
        String patientName = null;
        try {
            JSONObject json = new JSONObject(this.responseBody);
            // A missing or null id list leaves the list empty, and the name is still read.
            if (!json.isNull("defaultEnterServerIdList")) {
            JSONArray array = json.getJSONArray("defaultEnterServerIdList");
            for (int i = 0; i < array.length(); i++) {
                serverList.add(array.getString(i));
            }
            }
            // If this throws, the exception is caught and the pair still goes out, with the ids
            // gathered so far and a null name.
            patientName = json.getString("patientName");
        } catch (Exception e) {
            // Whatever was parsed before the error is delivered.
        }
        callback.notifyCompleted(new Pair<>(patientName, serverList));
    }
}
