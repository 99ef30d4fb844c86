/*
 * On any message, posts the device id, the platform ANDROID and a new-user flag to the set-token
 * endpoint. SetTokenResponse reports the outcome to the callback as a boolean.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class SetTokenRequest extends Handler {

    final MedicineApiClient network;
    final OperationCallback callback;

    SetTokenRequest(MedicineApiClient _network, OperationCallback _callback) {

        network = _network;
        callback = _callback;
    }

    @Override
    public void handleMessage(Message msg) {

        String userId = network.storage.getUserId();

        JSONObject json = new JSONObject();

        try {
            json.put("DeviceID", network.storage.getAndroidId())
                    .put("Platform", "ANDROID")
                    .put("IsNewUser", userId.equals("") ? 1 : 0);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        network.post("https://203.0.113.10/LifeAmbassadorAPI/SetToken", json, new SetTokenResponse(this, callback));
    }


}
