package ru.galmevia.android.network;

import java.util.ArrayList;

import ru.galmevia.android.lifehelpers.models.Patient;

class GetPatientsResponse extends BaseApiClient.ByteResponseHandler {

    final GetPatientsRequest request;

    GetPatientsResponse(GetPatientsRequest _request, OperationCallback callback) {
        _request.network.super(callback);
        request = _request;
    }

    @Override
    public void a(int statusCode, e.a.a.a.e_2[] headers, byte[] responseBytes) {

        super.a(statusCode, headers, responseBytes);
        request.callback.notifyCompleted(
                (request.network.parseResult(this.responseBody)) ?
                        Patient.fromJsonList(this.responseBody) :
                        new ArrayList<Patient>());
    }
}
