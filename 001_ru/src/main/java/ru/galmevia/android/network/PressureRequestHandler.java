/*
 * On each message, sends a GET whose path comes from a format resource filled with the high and
 * low pressure strings. That path is appended to the telemedicine base address, and
 * PressureResponseHandler handles the answer.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import ru.galmevia.android.R;

class PressureRequestHandler extends Handler {
    final MedicineApiClient api;
    final String pressureHigh;
    final String pressureLow;
    final OperationCallback callback;

    PressureRequestHandler(MedicineApiClient api, String pressureHigh, String pressureLow, OperationCallback callback) {
        this.api = api;
        this.pressureHigh = pressureHigh;
        this.pressureLow = pressureLow;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // Both values are inserted into the path as given, with no numeric check.
        ApiClient2.client.get("https://203.0.113.10/apiService/telemedicine/api" + ApiClient2.appContext.getString(R.string.telemedicine_pressure, pressureHigh, pressureLow),
                new PressureResponseHandler(this, callback));
    }
}
