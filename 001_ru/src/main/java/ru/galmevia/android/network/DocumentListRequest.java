/*
 * On any message, issues a GET for the medicine document list through the shared ApiClient2
 * client; the reply goes to a DocumentCallback built with this request and its callback.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

class DocumentListRequest extends Handler {

    final MedicineApiClient network;
    final OperationCallback callback;

        DocumentListRequest(MedicineApiClient _network, OperationCallback _callback) {
            network = _network;
            callback = _callback;
        }

        @Override
        public void handleMessage(Message msg) {

           ApiClient2.client.get("https://203.0.113.20/apiService/medicine/getDocumentList", new DocumentCallback(this, callback));

        }
    }
