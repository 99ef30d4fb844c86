/*
 * On any message, posts the event-result params through the api's post helper. The reply is read
 * by EventResultCallback, which takes api and callback from this handler.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * save event result handler
 */
class EventResultHandler extends Handler {

    final MedicineApiClient api;
    final JSONObject params;
    final OperationCallback callback;

    EventResultHandler(MedicineApiClient api, JSONObject params, OperationCallback callback) {
        this.api = api;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        api.post("https://203.0.113.2/LifeAmbassadorAPI/EventResult", params, new EventResultCallback(this, callback));
    }
}
