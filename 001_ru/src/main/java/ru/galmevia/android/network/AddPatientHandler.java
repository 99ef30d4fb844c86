/*
 * Posts a patient-add request when a message reaches this handler, ignoring the message itself.
 * The URL is a string resource formatted with the base address and the client's profile id, the
 * stored JSON body goes out as given, and BooleanTrueCallback reports true on success.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import ru.galmevia.android.R;

/*
Handler-class to add patient by JSONObject params
 */
class AddPatientHandler extends Handler {
    final JSONObject body;
    final MedicineApiClient client;
    final OperationCallback callback;
    AddPatientHandler(MedicineApiClient k, JSONObject b, OperationCallback c) {
        client = k; body = b; callback = c;
    }

    @Override
    public void handleMessage(Message msg) {
        //patient add API
        String url = ApiClient2.appContext.getString(R.string.schedule_master_patient_add, "https://203.0.113.10/apiService/master-schedule-rest", client.profile.getId());

        //send request to server
        client.post(url, body, new BooleanTrueCallback(this, callback));
    }

}
