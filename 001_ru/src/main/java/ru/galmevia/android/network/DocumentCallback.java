/*
 * Parses a SOAP document-list response into documents for the parent request's callback. When the
 * response is not a SOAP success, it reports an error carrying MedicineApiClient's static message.
 */
package ru.galmevia.android.network;

import cz.msebera.android.httpclient.Header;
import ru.galmevia.android.models.Document;

class DocumentCallback extends ApiClient2.ByteResponseHandler {
    final DocumentListRequest parent;

    DocumentCallback(DocumentListRequest parent, OperationCallback callback) {
        // The parent's network client is the enclosing instance for this inner response handler.
        parent.network.super(callback);
        this.parent = parent;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        super.onSuccess(statusCode, headers, response);
        if (parent.network.isSoapSuccessResponse(responseBody)) {
            parent.callback.notifyCompleted(Document.parseDocuments(responseBody));
        } else {
            parent.callback.notifyError(new Exception(MedicineApiClient.message));
        }
    }
}
