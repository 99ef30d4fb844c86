/*
 * Callback for sending a supervisor code from PatientActivity. On start it shows a progress dialog
 * and logs the action. It then reads the server's boolean answer: true confirms and clears the
 * code field, false reports a wrong id. A request error shows a connection toast, and every path
 * dismisses the dialog.
 */
package ru.galmevia.android.lifehelpers.activities;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.network.OperationCallback;

class SetSupervisorTask extends OperationCallback<Boolean> {

    final PatientActivity activity;

    SetSupervisorTask(PatientActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onStart() {
        activity.progressDialog = AppUtils.showProgressDialog(activity, R.string.progress_superviser_adding, true);
        activity.logger.logAction(toString(), "Set supervisor");
    }

    @Override
    protected void onCompleted(Boolean aBoolean) {
        if (aBoolean) {
            activity.alerts.showToast(R.string.toast_superviser_was_set);
            // The field is cleared only on success, so after a wrong id the user can correct the
            // typed code.
            activity.binding.codeET.setText("");
        } else {
            activity.alerts.showToast(R.string.toast_wrong_superviser_id);
        }
        AppUtils.dismissSafely(activity.progressDialog);
    }

    @Override
    protected void onError(Exception e) {
        activity.alerts.showToast(R.string.error_server_connection);
        AppUtils.dismissSafely(activity.progressDialog);
    }
}
