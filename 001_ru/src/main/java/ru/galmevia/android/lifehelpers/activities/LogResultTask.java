package ru.galmevia.android.lifehelpers.activities;

import android.util.Log;

import ru.galmevia.android.network.OperationCallback;

/**
 * Handles the server's user id reply.
 */
class LogResultTask extends OperationCallback<String> {

    final NewMainLifeHelperActivity activity;

    LogResultTask(NewMainLifeHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCompleted(String result) {
        Log.d("myLogs", result);
        // The push token is registered (SetToken) only once the id has arrived and is handed to
        // alerts; on error it is not.
        activity.alerts.setUserId(result);
        activity.analytics.register(true);
    }

    @Override
    protected void onError(Exception e) {
        Log.d("myLogs", String.valueOf(e.getMessage()));
    }
}
