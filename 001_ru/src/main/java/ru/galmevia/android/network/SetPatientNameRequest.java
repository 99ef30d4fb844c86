/*
 * Renames a patient. On any message it builds a body from the stored user id, the patient id and
 * the new name. It logs the body and the target under myLogs, then posts it.
 * SetPatientNameResponse turns the reply into a boolean for the callback.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class SetPatientNameRequest extends Handler {

    final MedicineApiClient network;
    final OperationCallback callback;
    final String patientId;
    final String patientName;

    SetPatientNameRequest(MedicineApiClient _network, String _patientId, String _patientName, OperationCallback _callback) {
        network = _network;
        patientId = _patientId;
        patientName = _patientName;
        callback = _callback;
    }

    @Override
    public void handleMessage(Message msg) {

        JSONObject json = new JSONObject();

        try {
            // Unlike the delete and list requests, this body carries no device id.
            json.put("UserID", network.storage.getUserId()).
                    put("PatientID", patientId).
                    put("PatientName", patientName);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        Log.d("myLogs", json.toString());
        Log.d("myLogs", "https://203.0.113.10/LifeAmbassadorAPI/SetPatientName");
        network.post("https://203.0.113.10/LifeAmbassadorAPI/SetPatientName", json, new SetPatientNameResponse(this, callback));
    }
}
