/*
 * When the handler gets a message, sends the given JSON body as a PUT to the patients resource
 * keyed by the session's user id. ApiClient2.buildJsonEntity wraps the body, sent with a UTF-8
 * JSON content type, and PatientCreateResponse reports the outcome.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class PatientCreateRequest extends Handler {

    final JSONObject body;
    final MedicineApiClient network;
    final OperationCallback callback;

    PatientCreateRequest(MedicineApiClient _network, JSONObject _body, OperationCallback _callback) {

        network = _network;
        body = _body;
        callback = _callback;
    }

    @Override
    public void handleMessage(Message msg) {

        ApiClient2.client.put(ApiClient2.appContext, "https://203.0.113.20/apiService/telemedicine/api/patients/" + network.session.getUserId(),
                ApiClient2.buildJsonEntity(body), "application/json;charset=utf-8",
                new PatientCreateResponse(this, callback));
    }


}
