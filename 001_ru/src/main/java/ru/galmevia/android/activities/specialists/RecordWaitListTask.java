/*
 * Callback for the wait-list request that SpecialistsActivity starts. On start it shows the
 * activity's shared progress dialog. On success it closes the dialog and finishes the activity. On
 * failure it shows an error toast and closes the dialog, leaving the activity open.
 */
package ru.galmevia.android.activities.specialists;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.network.OperationCallback;

class RecordWaitListTask extends OperationCallback<Boolean> {

    final SpecialistsActivity activity;

    RecordWaitListTask(SpecialistsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onStart() {
        activity.progressDialog = AppUtils.showProgressDialog(activity, R.string.progress_waitlist_record_creating, true);
    }

    @Override
    protected void onCompleted(Boolean masInform) {
        AppUtils.dismissSafely(activity.progressDialog);
        activity.finish();
    }

    @Override
    protected void onError(Exception e) {
        activity.alerts.showToast(R.string.toast_waitlist_record_error);
        AppUtils.dismissSafely(activity.progressDialog);
    }
}
