/*
 * Builds a delete-patient body from the stored user id, the device id and the given patient id
 * when the handler gets a message. It logs the body and the target, then posts it.
 * DelPatientResponse reports the outcome to the callback as a boolean.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class DelPatientRequest extends Handler {

    final MedicineApiClient network;
    final OperationCallback callback;
    final String patientId;

    DelPatientRequest(MedicineApiClient _network, String _patientId, OperationCallback _callback) {

        network = _network;
        patientId = _patientId;
        callback = _callback;
    }

    @Override
    public void handleMessage(Message msg) {

        JSONObject json = new JSONObject();

        try {
            // A JSONException is only printed; the post still goes out with whatever keys were
            // already set.
            json.put("UserID", network.storage.getUserId()).
                    put("DeviceID", network.storage.getAndroidId()).
                    put("PatientID", patientId);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        Log.d("myLogs", json.toString());
        Log.d("myLogs", "https://203.0.113.10/LifeAmbassadorAPI/DelPatient");
        network.post("https://203.0.113.10/LifeAmbassadorAPI/DelPatient", json, new DelPatientResponse(this, callback));
    }


}
