/*
 * Uploads one blood-pressure reading when a message arrives. The high value, low value, pulse and
 * current local time are posted as JSON to the pressure endpoint.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ru.galmevia.android.lifehelpers.models.Pressure;

class PressureUploadHandler extends Handler {
    final MedicineApiClient api;
    final Pressure pressure;

    PressureUploadHandler(MedicineApiClient api, Pressure pressure) {
        this.api = api;
        this.pressure = pressure;
    }

    @Override
    public void handleMessage(Message msg) {
        JSONObject data = new JSONObject();
        try {
            // The date is the upload moment, formatted as yyyy-MM-dd HH:mm:ss in the default
            // locale, not a time stored in the reading.
            data.put("highValue", pressure.getHighValue()).
                    put("lowValue", pressure.getLowValue()).
                    put("pulse", pressure.getPulseValue()).
                    put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No callback is passed, so nothing here learns the upload's outcome, and a JSONException
        // above still leads to a partial post.
        api.post("https://203.0.113.10/apiService/telemedicine/api/pressure", data, api.new ByteResponseHandler());
    }

}
