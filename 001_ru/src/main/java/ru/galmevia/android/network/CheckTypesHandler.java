/*
 * On any message, posts with no parameters to the glucose check-types endpoint through the shared
 * static client, routing the answer to CheckTypesCallback.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

class CheckTypesHandler extends Handler {
    final MedicineApiClient api;
    final OperationCallback callback;

    CheckTypesHandler(MedicineApiClient api, OperationCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message's contents are ignored; receiving a message is the only trigger.
        ApiClient2.client.post("https://203.0.113.10/apiService/telemedicine/api/glucose/checktypes", null, new CheckTypesCallback(this, callback));
    }
}
