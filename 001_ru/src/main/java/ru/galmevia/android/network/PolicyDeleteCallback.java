/*
 * After the server confirms a policy delete, removes the same policy from the local policy table
 * and reports true; failures are left to the inherited handling.
 */
package ru.galmevia.android.network;

import java.sql.SQLException;

import ru.galmevia.android.models.Policy;
import ru.galmevia.android.orm.DBManager;

/**
 * handler of policy delete response
 */
class PolicyDeleteCallback extends ApiClient2.ByteResponseHandler {

    final MedicineApiClient api;
    final OperationCallback resultCallback;

    final Policy policy;

    PolicyDeleteCallback(MedicineApiClient api, OperationCallback callback, Policy policy, OperationCallback resultCallback) {
        api.super(callback);
        this.api = api;
        this.policy = policy;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);

        try {
            // A local SQL error is only logged, so the caller still gets true while the row may
            // stay stored.
            DBManager.getHelper().getPolicyDao().delete(policy);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        resultCallback.notifyCompleted(true);
    }
}
