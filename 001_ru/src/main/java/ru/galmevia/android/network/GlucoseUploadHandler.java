/*
 * Uploads one glucose reading when a message arrives. It sends the reading's value, the current
 * local time and the measurement-time type to the glucose endpoint.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ru.galmevia.android.lifehelpers.models.Glucose;

class GlucoseUploadHandler extends Handler {
    final MedicineApiClient api;
    final Glucose glucose;
    final int checkTimeType;
    GlucoseUploadHandler(MedicineApiClient api, Glucose glucose, int checkTimeType) {
        this.api = api;
        this.glucose = glucose;
        this.checkTimeType = checkTimeType;
    }

    @Override
    public void handleMessage(Message msg) {
        JSONObject data = new JSONObject();
        try {
            // checkTimeType is nested as an object, so 3 becomes "checkTimeType":{"id":3}. The
            // date is the upload time in yyyy-MM-dd HH:mm:ss.
            data.put("value", glucose.getGlucoseValue()).
                    put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date())).
                    put("checkTimeType", new JSONObject().put("id", checkTimeType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No callback is passed, so the caller is not told the outcome. A JSONException above
        // still leads to a post with the fields added so far.
        api.post("https://203.0.113.10/apiService/telemedicine/api/glucose", data, api.new ByteResponseHandler());
    }

}
