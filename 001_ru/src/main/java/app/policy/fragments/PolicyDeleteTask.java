/*
 * Handles a policy deletion for PolicyFragment. onStart shows the progress dialog and logs the
 * action. Success reloads the list, and an error shows its message. The dialog is dismissed in
 * onFinished rather than in either outcome handler.
 */
package app.policy.fragments;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.network.OperationCallback;

class PolicyDeleteTask extends OperationCallback<Boolean> {

	final PolicyFragment parent;

	PolicyDeleteTask(PolicyFragment fragment) {
		parent = fragment;
	}

	@Override
	protected void onCompleted(Boolean result) {
		parent.updateList();
	}

	@Override
	protected void onError(Exception e) {
		parent.activity.showError(e.getMessage());
	}

	@Override
	protected void onFinished() {
		AppUtils.dismissSafely(parent.progressDialog);
	}

	@Override
	protected void onStart() {
		parent.progressDialog = AppUtils.showProgressDialog(parent.activity, R.string.progress_policy_removing, true);
		parent.logger.logAction(toString(), "Delete policy");
	}
}
