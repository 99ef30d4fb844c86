/*
 * First of two chained requests started by step one. On success, it passes the returned map to
 * getPatientName with a PolicyNameTask that holds this task, so the name step can reach the
 * fragment. The progress dialog stays on the activity across both calls; here it is closed only on
 * error.
 */
package app.policy.fragments;

import java.util.HashMap;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.network.OperationCallback;

class PolicyLoadTask extends OperationCallback<HashMap<String, String>> {

	final PolicyAddStepOneFragment parent;

	PolicyLoadTask(PolicyAddStepOneFragment fragment) {
		parent = fragment;
	}

	@Override
	protected void onCompleted(HashMap<String, String> result) {
		parent.taskExecutor.getPatientName(result, new PolicyNameTask(this));
	}

	@Override
	protected void onError(Exception e) {
		parent.activity.showError(e.getMessage());
		AppUtils.dismissSafely(parent.activity.progressDialog);
	}

	@Override
	protected void onStart() {
		parent.activity.progressDialog = AppUtils.showProgressDialog(parent.activity,
				R.string.progress_policy_info_loading, true);
	}
}
