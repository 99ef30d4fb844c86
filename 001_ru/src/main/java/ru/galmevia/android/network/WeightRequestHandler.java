/*
 * A Handler that, on any message, sends a GET for weight readings on the shared client.
 * WeightResponseHandler receives the response and reports to callback.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import ru.galmevia.android.R;

class WeightRequestHandler extends Handler {
    final MedicineApiClient owner;
    final String date;
    final String period;
    final OperationCallback callback;

    WeightRequestHandler(MedicineApiClient owner, String date, String period, OperationCallback callback) {
        this.owner = owner;
        this.date = date;
        this.period = period;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // An empty date picks a resource that takes no date or period. Any other date fills the
        // dated resource with date and then period, and a null date throws here.
        String tmpStartTelemedicine = date.equals("")
                ? ApiClient2.appContext.getString(R.string.telemedicine_weight_without_date)
                : ApiClient2.appContext.getString(R.string.telemedicine_weight, date, period);
        // Unlike the other telemedicine requests, this one passes appContext, so the library
        // groups it under that context, for example for cancelRequests.
        ApiClient2.client.get(ApiClient2.appContext, "https://203.0.113.10/apiService/telemedicine/api" + tmpStartTelemedicine,
                new WeightResponseHandler(this, callback));
    }
}
