/*
 * On any message, sends a PUT with params as a UTF-8 JSON body. The URL is built from a string
 * resource, the master id read from params and the session's user id.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import ru.galmevia.android.R;

class PatientEditHandler extends Handler {

    final MedicineApiClient api;
    final JSONObject params;
    final OperationCallback callback;

    PatientEditHandler(MedicineApiClient api, JSONObject params, OperationCallback callback) {
        this.api = api;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        int masterId = 0;

        try {
            // If the "id" key is missing, the JSONException is logged and the request still goes
            // out with masterId 0.
            masterId = Integer.parseInt(params.getString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient2.client.put(ApiClient2.appContext, ApiClient2.appContext.getString(R.string.schedule_master_patient_edit, "https://203.0.113.1/apiService/master-schedule-rest", masterId, api.session.getUserId()), ApiClient2.buildJsonEntity(params), "application/json;charset=utf-8", new BooleanTrueCallbackB(this, callback));
    }
}
