/*
 * Callback for removing a patient in SupervisorActivity, holding the list position it acts on. On
 * success it calls the adapter's selectPage with that position. On failure it shows a
 * server-connection toast and logs the message. The progress dialog is shown on start and
 * dismissed in both outcomes.
 */
package ru.galmevia.android.lifehelpers.activities;

import android.util.Log;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.network.OperationCallback;

class RemovePatientTask extends OperationCallback<Boolean> {

    final SupervisorActivity activity;
    /**
     * Index into the activity's patient adapter, fixed when the task is created.
     */
    final int position;

    RemovePatientTask(SupervisorActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    protected void onStart() {
        activity.progressDialog = AppUtils.showProgressDialog(activity, R.string.progress_patient_removing, true);
    }

    @Override
    protected void onCompleted(Boolean success) {
        activity.patientAdapter.selectPage(position);
        AppUtils.dismissSafely(activity.progressDialog);
    }

    @Override
    protected void onError(Exception e) {
        AppUtils.dismissSafely(activity.progressDialog);
        activity.alerts.showToast(R.string.error_server_connection);
        Log.d("myLogs", String.valueOf(e.getMessage()));
    }
}
