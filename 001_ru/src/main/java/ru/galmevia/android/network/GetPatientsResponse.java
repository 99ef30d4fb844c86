/*
 * Delivers the patient list to the request's callback. If isSoapSuccessResponse accepts the body,
 * Patient.fromJsonList parses it; otherwise an empty list is sent. A failed check therefore yields
 * an empty list, not null.
 */
package ru.galmevia.android.network;

import java.util.ArrayList;

import ru.galmevia.android.lifehelpers.models.Patient;

class GetPatientsResponse extends ApiClient2.ByteResponseHandler {

    final GetPatientsRequest request;

    GetPatientsResponse(GetPatientsRequest _request, OperationCallback callback) {
        _request.network.super(callback);
        request = _request;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBytes) {

        super.onSuccess(statusCode, headers, responseBytes);
        request.callback.notifyCompleted(
                (request.network.isSoapSuccessResponse(this.responseBody)) ?
                        Patient.fromJsonList(this.responseBody) :
                        new ArrayList<Patient>());
    }
}
