/*
 * Callback for renaming a patient in SupervisorActivity. It holds the list position and the new
 * name given at creation. On completion it writes the name into that adapter row, so the list
 * changes only after the server answers. Errors show a toast and are logged, and the progress
 * dialog is dismissed either way.
 */
package ru.galmevia.android.lifehelpers.activities;

import android.util.Log;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.network.OperationCallback;

class RenamePatientTask extends OperationCallback<Boolean> {

    final SupervisorActivity activity;
    final int position;
    /**
     * Kept until completion so that the row shows exactly the name that was sent.
     */
    final String newName;

    RenamePatientTask(SupervisorActivity activity, int position, String newName) {
        this.activity = activity;
        this.position = position;
        this.newName = newName;
    }

    @Override
    protected void onStart() {
        activity.progressDialog = AppUtils.showProgressDialog(activity, R.string.progress_patient_name_changing, true);
    }

    @Override
    protected void onCompleted(Boolean success) {
        activity.patientAdapter.setItemText(position, newName);
        AppUtils.dismissSafely(activity.progressDialog);
    }

    @Override
    protected void onError(Exception e) {
        AppUtils.dismissSafely(activity.progressDialog);
        activity.alerts.showToast(R.string.error_server_connection);
        Log.d("myLogs", String.valueOf(e.getMessage()));
    }
}
