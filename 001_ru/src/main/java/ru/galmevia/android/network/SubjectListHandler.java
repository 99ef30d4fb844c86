/*
 * Starts the feedback-subject list GET on any message, ignoring its contents. SubjectListCallback
 * takes api and callback back from this handler to report the parsed list or an error.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

/**
 * handler of feedback subject list
 */
class SubjectListHandler extends Handler {

    final MedicineApiClient api;
    final OperationCallback callback;

    SubjectListHandler(MedicineApiClient api, OperationCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        ApiClient2.client.get("https://203.0.113.1/apiService/medicine/GetSubjectList", new SubjectListCallback(this, callback));
    }
}
