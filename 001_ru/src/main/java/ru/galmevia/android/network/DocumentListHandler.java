/*
 * Issues the document-list GET whenever it gets a message, ignoring the message itself.
 * DocumentListCallback reads the api and callback back from this handler to report the result.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

/**
 * handler of document list
 */
class DocumentListHandler extends Handler {

    final MedicineApiClient api;
    final OperationCallback callback;

    DocumentListHandler(MedicineApiClient api, OperationCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        ApiClient2.client.get("https://203.0.113.2/LifeAmbassadorAPI/getDocumentList", new DocumentListCallback(this, callback));
    }
}
