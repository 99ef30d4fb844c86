/*
 * Fetches the clinic list from the schedule-master service on each message. The URL is built from
 * a format resource and the base address, and LpuCallback reports to the callback.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import ru.galmevia.android.R;

class LpuListHandler extends Handler {
    final MedicineApiClient api;
    final OperationCallback callback;

    LpuListHandler(MedicineApiClient api, OperationCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        ApiClient2.client.get(ApiClient2.appContext.getString(R.string.schedule_master_lpu_list, "https://203.0.113.10/apiService/master-schedule-rest"), new LpuCallback(this, callback));
    }
}
