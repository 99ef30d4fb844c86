/*
 * Uploads one weight reading when a message arrives. The weight, waist girth and current local
 * time are posted as JSON to the weight endpoint.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ru.galmevia.android.lifehelpers.models.Weight;

class WeightUploadHandler extends Handler {
    final MedicineApiClient api;
    final Weight weight;

    WeightUploadHandler(MedicineApiClient api, Weight weight) {
        this.api = api;
        this.weight = weight;
    }

    @Override
    public void handleMessage(Message msg) {
        JSONObject data = new JSONObject();
        try {
            // The date is the upload moment in yyyy-MM-dd HH:mm:ss with the default locale, not a
            // time taken from the reading.
            data.put("weight", weight.getWeight()).
                    put("girthWaist", weight.getGirthWaist()).
                    put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No callback is passed, so the outcome is not reported, and a JSONException above still
        // leads to a partial post.
        api.post("https://203.0.113.10/apiService/telemedicine/api/weight", data, api.new ByteResponseHandler());
    }

}
