/*
 * Receives the policy list requested after a successful login. Of its handlers, only onStart acts,
 * by logging the request through the activity's logger.
 */
package ru.galmevia.android.activities.login;

import java.util.ArrayList;

import ru.galmevia.android.models.Policy;
import ru.galmevia.android.network.OperationCallback;

class PolicyListCallback extends OperationCallback<ArrayList<Policy>> {
    final EsiaAuth activity;

    PolicyListCallback(EsiaAuth activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onCompleted(ArrayList<Policy> list) {

    }

    @Override
    protected void onError(Exception e) {
    }

    @Override
    protected void onStart() {
        activity.logger.logAction(toString(), "Get policy list");
    }
}
