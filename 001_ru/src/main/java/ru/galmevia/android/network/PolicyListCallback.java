/*
 * Parses the policy list from a successful reply, saves every parsed policy locally, then passes
 * the same list to resultCallback.
 */
package ru.galmevia.android.network;

import java.util.ArrayList;

import ru.galmevia.android.models.Policy;

/**
 * handler of policy list response
 */
class PolicyListCallback extends ApiClient2.ByteResponseHandler {

    final MedicineApiClient api;
    final OperationCallback resultCallback;

    PolicyListCallback(MedicineApiClient api, OperationCallback callback, OperationCallback resultCallback) {
        api.super(callback);
        this.api = api;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);

        ArrayList<Policy> policies = Policy.parseList(this.responseBody);
        // Saving comes before notification, so listeners that reload from the database find the
        // new policies.
        Policy.saveAll(policies);
        resultCallback.notifyCompleted(policies);
    }
}
