/*
 * Handles the organisation route of FeedbackActivity. onStart shows a progress dialog stored on
 * the activity. On completion the callback dismisses it, toasts that the feedback was sent and
 * closes the form; on an error it dismisses it and passes the message to showError.
 */
package ru.galmevia.android.activities.feedback;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.network.OperationCallback;

class LpuFeedbackCallback extends OperationCallback<Boolean> {

    final FeedbackActivity activity;

    LpuFeedbackCallback(FeedbackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onCompleted(Boolean result) {
        // Unlike EmailFeedbackCallback, this callback does not check the Boolean result.
        AppUtils.dismissSafely(activity.progressDialog);
        activity.alerts.showToast(R.string.toast_feedback_was_sent);
        activity.finish();
    }

    @Override
    protected void onError(Exception exception) {
        AppUtils.dismissSafely(activity.progressDialog);
        activity.showError(exception.getMessage());
    }

    @Override
    protected void onStart() {
        activity.progressDialog = AppUtils.showProgressDialog(activity,R.string.progress_message_sending,false);
    }
}
