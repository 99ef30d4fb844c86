package ru.galmevia.android.lifehelpers.activities;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.network.OperationCallback;

/**
 * Saves TotalsActivity's profile; the screen closes once the server has it.
 */
class TotalsUpdateTask extends OperationCallback<Boolean> {

    final TotalsActivity activity;

    TotalsUpdateTask(TotalsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onStart() {
        activity.progressDialog = AppUtils.showProgressDialog(activity, R.string.progress_totals_saving, true);
    }

    @Override
    protected void onCompleted(Boolean saved) {
        AppUtils.dismissSafely(activity.progressDialog);
        activity.alerts.showToast(R.string.toast_totals_saved);
        activity.finish();
    }

    @Override
    protected void onError(Exception e) {
        // The form keeps what was typed, so the save can be retried.
        AppUtils.dismissSafely(activity.progressDialog);
        activity.alerts.showToast(R.string.error_server_connection);
    }
}
