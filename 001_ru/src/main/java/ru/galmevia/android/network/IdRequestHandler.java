/*
 * When the handler gets a message, posts an id request with the device id, the platform ANDROID
 * and a new-user flag. The reply goes to a CheckTypeNameCallback built with this handler and the
 * callback.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class IdRequestHandler extends Handler {

    final MedicineApiClient network;
    final OperationCallback callback;

    IdRequestHandler(MedicineApiClient _network, OperationCallback _callback) {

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
                    .put("IsNewUser", TextUtils.isEmpty(userId) ? 1 : 0);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        network.post("https://203.0.113.10/LifeAmbassadorAPI/IDRequest", json, new CheckTypeNameCallback(this,callback));
    }


}
