/*
 * When its message is handled, builds the last-score URL from the telemedicine base and a string
 * resource and starts a GET on the shared client, answered by LastScoreCallback.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import ru.galmevia.android.R;

class TelemedicineScoreHandler extends Handler {

    final OperationCallback callback;
    final MedicineApiClient api;
    
    TelemedicineScoreHandler(MedicineApiClient api, OperationCallback callback) { 
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {

        String url = "https://203.0.113.1/apiService/telemedicine/api" +
                ApiClient2.appContext.getString(R.string.telemedicine_last_score);

        ApiClient2.client.get(url, new LastScoreCallback(this, callback));
    }
}
