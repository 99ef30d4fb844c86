/*
 * Posts the stored user id and device id to the patient-list endpoint when the handler gets a
 * message; GetPatientsResponse parses the reply for the callback.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class GetPatientsRequest extends Handler {

    final MedicineApiClient network;
    final OperationCallback callback;

    GetPatientsRequest(MedicineApiClient _network, OperationCallback _callback) {

        network = _network;
        callback = _callback;
    }

    @Override
    public void handleMessage(Message msg) {

        JSONObject json = new JSONObject();

        try {
            // On a JSONException the error is printed and the request is still posted.
            json.put("UserID", network.storage.getUserId()).
            put("DeviceID", network.storage.getAndroidId());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        network.post("https://203.0.113.10/LifeAmbassadorAPI/GetPatients", json, new GetPatientsResponse(this, callback));
    }


}
