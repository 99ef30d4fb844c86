package ru.galmevia.android.network;

import java.util.ArrayList;

import ru.galmevia.android.models.Policy;

/**
 * handler of policy list response
 */
class PolicyListCallback extends ApiClient2.ByteResponseHandler {

    final MedicineApiClient api;
    final OperationCallback callback4;

    PolicyListCallback(MedicineApiClient api, OperationCallback callback, OperationCallback callback4) {
        api.super(callback);
        this.api = api;
        this.callback4 = callback4;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);

        ArrayList<Policy> policies = Policy.parseList(this.responseBody);
        Policy.saveAll(policies);
        callback4.notifyCompleted(policies);
    }
}
