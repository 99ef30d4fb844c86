/*
 * On each message, posts params as a JSON body to the push-time endpoint. TimePushCallback then
 * reports whether the server answered with a SOAP success.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONObject;

class ChangeTimePushHandler extends Handler {
    final MedicineApiClient api;
    final HashMap params;
    final OperationCallback callback;

    ChangeTimePushHandler(MedicineApiClient api, HashMap params, OperationCallback callback) {
        this.api = api;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each map entry becomes a JSON field; the raw HashMap carries no key or value types.
        JSONObject data = new JSONObject(params);
        api.post("https://203.0.113.10/apiService/medicine/ChangeTimePushBook", data, new TimePushCallback(this, callback));
    }

}
