/*
 * Tracks the cancel request sent by cancelRecord, keeping a progress dialog up while it runs. On
 * success it closes the screen, first returning a "result" extra of true when fromRecord is false.
 */
package ru.galmevia.android.activities.records;

import android.app.Activity;
import android.content.Intent;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.network.OperationCallback;

class CancelRecordCallback extends OperationCallback<Boolean> {
    final DetailRecordActivity activity;

    CancelRecordCallback(DetailRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCompleted(Boolean response) {
        if (!activity.fromRecord) {
            Intent data = new Intent().putExtra("result", true);
            activity.setResult(Activity.RESULT_OK, data);
        }

        AppUtils.dismissSafely(activity.progressDialog);
        activity.finish();
    }

    @Override
    protected void onError(Exception e) {
        // On failure only the dialog is dismissed; the screen stays open and no result is set.
        AppUtils.dismissSafely(activity.progressDialog);
    }

    @Override
    protected void onStart() {
        activity.progressDialog = AppUtils.showProgressDialog(activity, R.string.progress_record_cancel, true);
    }
}
