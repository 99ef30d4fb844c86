/*
 * Callback that loads the patient list into SupervisorActivity. It sets the activity's
 * progressDialog on start and replaces the adapter's patients on success. On error it shows a
 * server-connection toast. The dialog is dismissed in both outcomes.
 */
package ru.galmevia.android.lifehelpers.activities;

import java.util.ArrayList;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.models.Patient;
import ru.galmevia.android.network.OperationCallback;

class LoadPatientsTask extends OperationCallback<ArrayList<Patient>> {

    final SupervisorActivity activity;

    LoadPatientsTask(SupervisorActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onStart() {
        activity.progressDialog = AppUtils.showProgressDialog(activity, R.string.progress_patients_list_loading, true);
    }

    @Override
    protected void onCompleted(ArrayList<Patient> patients) {
        activity.patientAdapter.setPatients(patients);
        AppUtils.dismissSafely(activity.progressDialog);
    }

    @Override
    protected void onError(Exception e) {
        // On error the adapter is left untouched, so any earlier patients stay listed.
        activity.alerts.showToast(R.string.error_server_connection);
        AppUtils.dismissSafely(activity.progressDialog);
    }
}
