/*
 * Handles the email route of FeedbackActivity. onStart shows a progress dialog stored on the
 * activity, and both outcomes dismiss it. A true result toasts that the feedback was sent and
 * closes the form. A false result toasts a connection error and keeps the form open for another
 * try.
 */
package ru.galmevia.android.activities.feedback;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.network.OperationCallback;

class EmailFeedbackCallback extends OperationCallback<Boolean> {

    final FeedbackActivity activity;

    EmailFeedbackCallback(FeedbackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onCompleted(Boolean result) {
        AppUtils.dismissSafely(activity.progressDialog);
        if (result) {
            activity.resultMessage = activity.getString(R.string.toast_feedback_was_sent);
            activity.finish();
        } else
            activity.resultMessage = activity.getString(R.string.error_server_connection);
        activity.alerts.showToastText(activity.resultMessage);
    }

    @Override
    protected void onError(Exception exception) {
        AppUtils.dismissSafely(activity.progressDialog);
        // showError may log out and redirect to login when the error is "2".
        activity.showError(exception.getMessage());
    }

    @Override
    protected void onStart() {
        activity.progressDialog = AppUtils.showProgressDialog(activity,R.string.progress_message_sending,false);
        activity.logger.logAction(toString(), "sendFeedback send");
    }
}
