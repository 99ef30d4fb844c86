/*
 * When the handler gets a message, posts a supervisor assignment with the user id, device id,
 * supervisor id and supervisor type. SetSuperviserResponse reports the outcome to the callback as
 * a boolean.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class SetSuperviserRequest extends Handler {

    final MedicineApiClient network;
    final OperationCallback callback;
    final String supervisorId;
    final int supervisorType;

    SetSuperviserRequest(MedicineApiClient _network, String _supervisorId, int _supervisorType, OperationCallback _callback) {

        network = _network;
        supervisorId = _supervisorId;
        supervisorType = _supervisorType;
        callback = _callback;
    }

    @Override
    public void handleMessage(Message msg) {

        JSONObject json = new JSONObject();

        try {
            json.put("UserID", network.storage.getUserId()).
                    put("DeviceID", network.storage.getAndroidId()).
                    put("SuperviserID", supervisorId).
                    put("SuperviserType", supervisorType + 1);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        network.post("https://203.0.113.10/LifeAmbassadorAPI/SetSuperviser", json, new SetSuperviserResponse(this, callback));
    }


}
