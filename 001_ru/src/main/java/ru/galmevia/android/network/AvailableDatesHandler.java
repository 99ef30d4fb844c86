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
    final MedicineApi client;
    final int scheduleId;
    final HashMap params;
    final Policy policy;
    final OperationCallback callback;
    AvailableDatesHandler(MedicineApi k, int sId, HashMap p, Policy policy, OperationCallback c) {
        client = k; scheduleId = sId; params = p; this.policy = policy; callback = c;
    }
    @Override
    public void handleMessage(Message msg) {
        String url = BaseApi.appContext.getString(R.string.schedule_master_available_dates,
                "http://203.0.113.10/apiService/master-schedule-rest",
                scheduleId,
                client.get_specialist_uri(params), client.get_policy_part_uri(policy));
        BaseApi.client.get(url, new ParsedResponseCallback(this, callback));
    }
}
