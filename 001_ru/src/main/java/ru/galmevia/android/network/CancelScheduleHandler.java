/*
 * Sends a cancel request for one event when a message reaches this handler. The JSON body is built
 * from the stored user and device ids plus the event key, and the plain ByteResponseHandler means
 * no result is reported to any caller.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/*
Handler-class to cancel schedule by event id
 */
class CancelScheduleHandler extends Handler {
    final MedicineApiClient client;
    final String eventKey;
    CancelScheduleHandler(MedicineApiClient k, String e) {
        client = k; eventKey = e;
    }

    @Override
    public void handleMessage(Message msg) {
        //CancelSchedule API
        String url = "https://203.0.113.20/LifeAmbassadorAPI/CancelSchedule";

        JSONObject body = new JSONObject();
        try {
            //append body params to JSON
            body
                    .put("UserID", client.storage.getUserId())
                    .put("DeviceID", client.storage.getAndroidId())
                    .put("EventID", eventKey);
        } catch (JSONException e) {
            // On a JSON failure the trace is printed and the request still goes out with whatever
            // keys were added before it.
            e.printStackTrace();
        }

        //send request to server
        client.post(url, body, client.new ByteResponseHandler());

    }
}
