/*
 * Uploads a statistics record when a message reaches this handler. The session user id plus four
 * boolean flags and three counters read from client.logger are written under fixed JSON keys. The
 * body is posted with a plain ByteResponseHandler, so no outcome is reported back.
 */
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
                    .put("UserId", client.session.getUserId())
                    .put("HasViewedInfo", client.logger.isSendingEnabled())
                    .put("IsUseAddMeasure", client.logger.isDebugEnabled())
                    .put("IsMeasureAboveNorm", client.logger.isUploadEnabled())
                    .put("IsUseDrugsSection", client.logger.isReportEnabled())
                    .put("CholesterolAdditionCount", client.logger.getEventCount())
                    .put("GlucoseAdditionCount", client.logger.getActionCount())
                    .put("PressureAdditionCount", client.logger.getErrorCount());
        } catch (JSONException e) {
            // A JSON failure is only printed; the post below still runs with the keys added before
            // the failure.
            e.printStackTrace();
        }

        //send request to server
        client.post(url, body, client.new ByteResponseHandler());

    }
}
