/*
 * Tracks the reminder update sent by updateNotification. A progress dialog is shown on start; on
 * success or failure alike it is dismissed and the calendar step runs, which closes the screen.
 */
package ru.galmevia.android.activities.records;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.network.OperationCallback;

class AcceptRecordCallback extends OperationCallback<Boolean> {
    final DetailRecordActivity activity;

    AcceptRecordCallback(DetailRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCompleted(Boolean response) {
        AppUtils.dismissSafely(activity.progressDialog);
        activity.addToCalendarAndFinish();
    }

    @Override
    protected void onError(Exception e) {
        // Errors are not shown to the user, and the flow continues exactly as on success.
        AppUtils.dismissSafely(activity.progressDialog);
        activity.addToCalendarAndFinish();
    }

    @Override
    protected void onStart() {
        activity.progressDialog = AppUtils.showProgressDialog(activity, R.string.progress_record_accept, true);
    }
}
