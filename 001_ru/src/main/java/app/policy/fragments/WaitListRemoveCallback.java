/*
 * Tracks the removal started by WaitListFragment.removeEntry. It shows a removing dialog, reloads
 * the wait list without a new dialog on a true result, and shows an error toast on false or
 * failure.
 */
package app.policy.fragments;

import ru.galmevia.android.R;
import ru.galmevia.android.network.OperationCallback;
import app.util.AppUtils;

class WaitListRemoveCallback extends OperationCallback<Boolean> {

    final WaitListFragment fragment;

    WaitListRemoveCallback(WaitListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onStart() {
        fragment.progressDialog = AppUtils.showProgressDialog(fragment.activity,
                R.string.progress_waitlist_removing, true);
    }

    @Override
    protected void onCompleted(Boolean result) {
        if (result) {
            fragment.loadWaitList(false);
        } else {
            // A false result goes through the same error toast as an exception.
            onError(null);
        }
    }

    @Override
    protected void onError(Exception e) {
        fragment.dialogHelper.showToast(R.string.toast_waitlist_record_remove_error);
    }

    @Override
    protected void onFinished() {
        fragment.hideProgress();
    }
}
