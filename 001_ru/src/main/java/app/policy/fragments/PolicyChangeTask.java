/*
 * Handles the result of making a policy the main one. onStart puts the progress dialog into the
 * parent PolicyFragment's field, and both completion and error dismiss it from there. On success,
 * the static main policy is updated and the list is reloaded; the Boolean result is not read.
 */
package app.policy.fragments;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.models.Policy;
import ru.galmevia.android.network.OperationCallback;

class PolicyChangeTask extends OperationCallback<Boolean> {

	final PolicyFragment parent;
	final Policy policy;

	PolicyChangeTask(PolicyFragment fragment, Policy targetPolicy) {
		parent = fragment;
		policy = targetPolicy;
	}

	@Override
	protected void onCompleted(Boolean result) {
		Policy.updateMainPolicy(policy);
		parent.updateList();
		AppUtils.dismissSafely(parent.progressDialog);
	}

	@Override
	protected void onError(Exception e) {
		AppUtils.dismissSafely(parent.progressDialog);
		parent.activity.showError(e.getMessage());
	}

	@Override
	protected void onStart() {
		parent.progressDialog = AppUtils.showProgressDialog(parent.activity, R.string.progress_main_policy_changing, false);
	}
}
