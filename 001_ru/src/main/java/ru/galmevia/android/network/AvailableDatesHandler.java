/*
 * Requests available dates for one schedule when a message arrives; the message itself is ignored
 * and every input comes from constructor fields.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import ru.galmevia.android.R;
import ru.galmevia.android.models.Policy;

/*
Handler to request available dates from the schedule master
 */
class AvailableDatesHandler extends Handler {
    final MedicineApiClient client;
    final int scheduleId;
    final HashMap params;
    final Policy policy;
    final OperationCallback callback;
    AvailableDatesHandler(MedicineApiClient k, int sId, HashMap p, Policy policy, OperationCallback c) {
        client = k; scheduleId = sId; params = p; this.policy = policy; callback = c;
    }
    @Override
    public void handleMessage(Message msg) {
        // The resource template is filled with the base address, the schedule id, the params map
        // rendered by formatRestQuery and the policy rendered by formatPatientInfo. The GET then
        // goes through the shared ApiClient2.client, not this handler's client.
        String url = ApiClient2.appContext.getString(R.string.schedule_master_available_dates,
                "https://203.0.113.10/apiService/master-schedule-rest",
                scheduleId,
                client.formatRestQuery(params), client.formatPatientInfo(policy));
        ApiClient2.client.get(url, new ParsedResponseCallback(this, callback));
    }
}
