/*
 * Parses the document list from a successful reply and passes it to the callback of the
 * DocumentListHandler that sent the request. A reply that fails the SOAP success check becomes an
 * error built from MedicineApiClient's shared static message.
 */
package ru.galmevia.android.network;

import ru.galmevia.android.models.Document;

/**
 * handler of document list response
 */
class DocumentListCallback extends ApiClient2.ByteResponseHandler {

    final DocumentListHandler owner;

    DocumentListCallback(DocumentListHandler owner, OperationCallback callback) {
        owner.api.super(callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);

        if (owner.api.isSoapSuccessResponse(this.responseBody)) {
            owner.callback.notifyCompleted(Document.parseDocuments(this.responseBody));
        } else {
            owner.callback.notifyError(new Exception(MedicineApiClient.message));
        }
    }
}
