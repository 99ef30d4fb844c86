/*
 * Sends the request for a master's free appointment times whenever it receives a message, and
 * ignores the message contents. The URL comes from a string resource filled with the service base,
 * masterId, the formatted query, the date and the policy's patient info. The reply goes to
 * AppointmentSlotsCallback, which reads date and callback back from this handler.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import ru.galmevia.android.R;
import ru.galmevia.android.models.Policy;

/**
 * handler of find free appointments
 */
class AvailableTimesHandler extends Handler {

    final MedicineApiClient api;

    final int masterId;
    final HashMap query;
    final String date;
    final Policy policy;
    final OperationCallback callback;

    AvailableTimesHandler(MedicineApiClient api, int masterId, HashMap query, String date, Policy policy, OperationCallback callback) {
        this.api = api;
        this.masterId = masterId;
        this.query = query;
        this.date = date;
        this.policy = policy;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        String url = ApiClient2.appContext.getString(R.string.schedule_master_available_times, "https://203.0.113.1/apiService/master-schedule-rest", masterId, api.formatRestQuery(query), date, api.formatPatientInfo(policy));
        ApiClient2.client.get(url, new AppointmentSlotsCallback(this, callback));
    }
}
