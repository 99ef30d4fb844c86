package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class SaveStatisticHandler extends Handler {
    final MedicineApiClient client;
    SaveStatisticHandler(MedicineApiClient k) {
        client = k;
    }

    @Override
    public void handleMessage(Message msg) {
        //SaveUserStatistic API
        String url = "https://203.0.113.20/LifeAmbassadorAPI/SaveUserStatistic";

        JSONObject body = new JSONObject();
        try {
            //append body params to JSON
            body
                    .put("UserId", Long.parseLong(client.session.getUserId()))
                    .put("HasViewedInfo", client.logger.hasViewedInfo())
                    .put("IsUseAddMeasure", client.logger.isUseAddMeasure())
                    .put("IsMeasureAboveNorm", client.logger.isMeasureAboveNorm())
                    .put("IsUseDrugsSection", client.logger.isUseDrugsSection())
                    .put("CholesterolAdditionCount", client.logger.getCholesterolAdditionCount())
                    .put("GlucoseAdditionCount", client.logger.getGlucoseAdditionCount())
                    .put("PressureAdditionCount", client.logger.getPressureAdditionCount());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //send request to server
        client.post(url, body, client.new ByteResponseHandler());

    }
}
