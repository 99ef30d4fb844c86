/*
 * Sends the schedule-master request for one clinic's appointments each time a message reaches this
 * handler. The body goes to AppointmentsResponseCallback.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import ru.galmevia.android.R;
import ru.galmevia.android.models.Policy;

class AppointmentsListHandler extends Handler {
    final MedicineApiClient api;
    final HashMap params;
    final String lpuId;
    final OperationCallback callback;
    final Policy policy;

    AppointmentsListHandler(MedicineApiClient api, HashMap params, String lpuId, OperationCallback callback, Policy policy) {
        this.api = api;
        this.params = params;
        this.lpuId = lpuId;
        this.callback = callback;
        this.policy = policy;
    }

    @Override
    public void handleMessage(Message msg) {
        // The URL is filled into a format resource from three values: the base address, the query
        // string the client builds from params, and lpuId. The message's own contents are never
        // read.
        String url = ApiClient2.appContext.getString(R.string.schedule_master_appointments_list, "https://203.0.113.10/apiService/master-schedule-rest", api.formatRestQuery(params), lpuId);
        // The callback passed here travels with this handler into the response handler, which
        // parses using this handler's policy.
        ApiClient2.client.get(url, new AppointmentsResponseCallback(this, callback));
    }
}
