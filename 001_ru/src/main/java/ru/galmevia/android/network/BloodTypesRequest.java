/*
 * Starts a blood-type catalog fetch whenever the handler receives a message, ignoring the message
 * content, and hands the reply to BloodTypesResponse with the stored callback.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

class BloodTypesRequest extends Handler {

    final MedicineApiClient network;
    final OperationCallback callback;

    BloodTypesRequest(MedicineApiClient _network, OperationCallback _callback) {

        network = _network;
        callback = _callback;
    }

    @Override
    public void handleMessage(Message msg) {

        ApiClient2.client.get("https://203.0.113.20/apiService/telemedicine/api/catalog/blood_types", new BloodTypesResponse(this, callback));
    }


}
