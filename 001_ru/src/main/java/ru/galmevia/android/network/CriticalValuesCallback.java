/*
 * Saves critical values from a successful reply only when the SOAP success check on its body
 * passes. It is built without an OperationCallback, so no caller is told of the outcome either
 * way.
 */
package ru.galmevia.android.network;

import ru.galmevia.android.models.CriticalValues;

class CriticalValuesCallback extends ApiClient2.ByteResponseHandler {

    final MeasurementSpanHandler owner;

    CriticalValuesCallback(MeasurementSpanHandler owner) {
        owner.api.super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);

        if (owner.api.isSoapSuccessResponse(this.responseBody)) {
            CriticalValues.saveFromJson(this.responseBody);
        }
    }
}
