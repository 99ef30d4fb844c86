/*
 * When its message is handled, fills the specializations string resource with the schedule service
 * base and starts a GET on the shared client, answered by SpecialistCallback.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import ru.galmevia.android.R;

class SpecializationsHandler extends Handler {

    final MedicineApiClient api;
    final OperationCallback callback;

    SpecializationsHandler(MedicineApiClient api_a, OperationCallback callback_a) {
        api = api_a;
        callback = callback_a;
    }

    @Override
    public void handleMessage(Message msg) {

        String urlFormat = ApiClient2.appContext.getString(R.string.schedule_master_specializations,
                "https://203.0.113.1/apiService/master-schedule-rest");

        ApiClient2.client.get(urlFormat, new SpecialistCallback(this, callback));
    }
}
