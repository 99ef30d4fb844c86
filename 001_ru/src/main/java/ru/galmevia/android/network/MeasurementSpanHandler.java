package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

/**
 * Asks for the norms of the health indicators; CriticalValuesCallback stores them as the critical values.
 */
class MeasurementSpanHandler extends Handler {

    final MedicineApiClient api;

    MeasurementSpanHandler(MedicineApiClient api) {
        this.api = api;
    }

    @Override
    public void handleMessage(Message msg) {
        ApiClient2.client.get("https://203.0.113.10/apiService/telemedicine/api/norms", new CriticalValuesCallback(this));
    }
}
