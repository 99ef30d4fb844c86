/*
 * Uploads one cholesterol reading when a message reaches this handler. The reading's four values
 * and the current local time are packed into JSON and posted to the cholesterol endpoint.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ru.galmevia.android.lifehelpers.models.Cholesterol;

class CholesterolUploadHandler extends Handler {
    final MedicineApiClient api;
    final Cholesterol cholesterol;

    CholesterolUploadHandler(MedicineApiClient api, Cholesterol cholesterol) {
        this.api = api;
        this.cholesterol = cholesterol;
    }

    @Override
    public void handleMessage(Message msg) {
        JSONObject data = new JSONObject();
        try {
            // The date is the moment of upload, not a time stored in the reading. It is formatted
            // as yyyy-MM-dd HH:mm:ss in the device's default locale and time zone.
            data.put("commonValue", cholesterol.getCholesterolCommon()).
                    put("hdl", cholesterol.getCholesterolLPVP()).
                    put("ldl", cholesterol.getCholesterolLPNP()).
                    put("triglycerides", cholesterol.getCholesterolTG()).
                    put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        } catch (JSONException e) {
            // A JSONException is only printed; the post below still runs with whatever fields were
            // added before the failure.
            e.printStackTrace();
        }
        // No callback is passed to this response handler, so nothing here learns the upload's
        // outcome.
        api.post("https://203.0.113.10/apiService/telemedicine/api/cholesterol", data, api.new ByteResponseHandler());
    }

}
