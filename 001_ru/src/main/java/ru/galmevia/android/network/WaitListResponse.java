package ru.galmevia.android.network;

import java.util.ArrayList;

import ru.galmevia.android.models.WaitListEntry;

class WaitListResponse extends BaseApiClient.ByteResponseHandler {

    final OperationCallback callback;

    WaitListResponse(MedicineApiClient owner, OperationCallback inc, OperationCallback out) {
        owner.super(inc);
        callback = out;
    }

    @Override
    public void a(int statusCode, e.a.a.a.e_2[] headers, byte[] responseBytes) {
        super.a(statusCode, headers, responseBytes);
        ArrayList<WaitListEntry> result = new ArrayList<>();
        try {
            result = WaitListEntry.fromJsonList(this.responseBody);
        } catch (Exception ex) {
            // An unparsable response yields an empty list.
        }
        callback.notifyCompleted(result);
    }
}
