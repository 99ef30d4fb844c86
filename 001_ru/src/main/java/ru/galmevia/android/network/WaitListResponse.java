/*
 * Parses the reply into wait-list entries with WaitListEntry.fromJsonList and delivers the list to
 * the out callback. The incoming callback goes to the base handler.
 */
package ru.galmevia.android.network;

import java.util.ArrayList;

import ru.galmevia.android.models.WaitListEntry;

class WaitListResponse extends ApiClient2.ByteResponseHandler {

    final OperationCallback callback;

    WaitListResponse(MedicineApiClient owner, OperationCallback inc, OperationCallback out) {
        owner.super(inc);
        callback = out;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBytes) {
        super.onSuccess(statusCode, headers, responseBytes);
        ArrayList<WaitListEntry> result = new ArrayList<>();
        try {
            // If parsing throws, the empty list created above is kept, so the callback still
            // completes.
            result = WaitListEntry.fromJsonList(this.responseBody);
        } catch (Exception ex) {
            // An unparsable response yields an empty list.
        }
        callback.notifyCompleted(result);
    }
}
