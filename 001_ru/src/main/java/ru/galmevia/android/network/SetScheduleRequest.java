/*
 * When the handler gets a message, posts one schedule event to the schedule endpoint: user id,
 * device id, event id and name, time list, data list and type. No callback is held, and the reply
 * goes to a plain ByteResponseHandler of the client, so callers get no result from this class.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class SetScheduleRequest extends Handler {

    final MedicineApiClient network;
    /**
     * A null value drops its key from the body, because JSONObject.put with null removes the
     * mapping.
     */
    final String eventId, eventName, listTime, listData, type;

    SetScheduleRequest(MedicineApiClient _network, String _eventId, String _eventName, String _listTime, String _listData, String _type) {

        network = _network;
        eventId = _eventId;
        eventName = _eventName;
        listTime = _listTime;
        listData = _listData;
        type = _type;
    }

    @Override
    public void handleMessage(Message msg) {

        JSONObject json = new JSONObject();

        try {
            json.put("UserID", network.storage.getUserId()).
                    put("DeviceID", network.storage.getAndroidId()).
                    put("EventID", eventId).
                    put("EventName", eventName).
                    put("ListTime", listTime).
                    put("ListData", listData).
                    put("Type", type);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        network.post("https://203.0.113.10/LifeAmbassadorAPI/SetSchedule", json, network.new ByteResponseHandler());
    }


}
