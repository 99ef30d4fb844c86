/*
 * Handles the e-mail update sent from the policy step for telemedicine bookings. It shows a
 * progress dialog and, on a true result, moves the booking to its second step; a false result or
 * an error is reported as a toast. The dialog is stored on the fragment so that onFinished can
 * close it.
 */
package app.records.booking;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.network.OperationCallback;

class AccountUpdateTask extends OperationCallback<Boolean> {

    final PolicyStepFragment fragment;

    AccountUpdateTask(PolicyStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onStart() {
        fragment.progressDialog = AppUtils
                .showProgressDialog(fragment.activity, R.string.progress_account_updating, true);
    }

    @Override
    protected void onError(Exception e) {
        fragment.dialogHelper.showToastText(e.getMessage());
    }

    @Override
    protected void onCompleted(Boolean aBoolean) {
        if (aBoolean) {
            fragment.activity.showSecondStep();
        } else {
            fragment.dialogHelper.showToast(R.string.error_server_connection);
        }
    }

    @Override
    protected void onFinished() {
        AppUtils.dismissSafely(fragment.progressDialog);
    }
}
