/*
 * An Android Handler that, on any message and whatever its content, sends a GET for cholesterol
 * readings for date and period on the shared client. CholesterolResponseHandler receives the
 * response and reports to callback.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import ru.galmevia.android.R;

class CholesterolRequestHandler extends Handler {
    final MedicineApiClient owner;
    final String date;
    final String period;
    final OperationCallback callback;

    CholesterolRequestHandler(MedicineApiClient owner, String date, String period, OperationCallback callback) {
        this.owner = owner;
        this.date = date;
        this.period = period;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // The path is a localized string resource formatted with date and then period, appended to
        // the telemedicine API base address.
        ApiClient2.client.get("https://203.0.113.10/apiService/telemedicine/api"
                        + ApiClient2.appContext.getString(R.string.telemedicine_cholesterol, date, period),
                new CholesterolResponseHandler(this, callback));
    }
}
