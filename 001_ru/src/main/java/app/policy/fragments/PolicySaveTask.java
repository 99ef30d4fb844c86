/*
 * Handles the profile request sent by step two. onStart shows the progress dialog on the activity
 * and logs the action. On success it shows a toast, optionally returns the policy, and finishes
 * the activity. An error shows its message, and onFinished closes the dialog.
 */
package app.policy.fragments;

import android.app.Activity;
import android.content.Intent;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.network.OperationCallback;

class PolicySaveTask extends OperationCallback<Boolean> {

	final PolicyAddStepTwoFragment parent;

	PolicySaveTask(PolicyAddStepTwoFragment fragment) {
		parent = fragment;
	}

	@Override
	protected void onCompleted(Boolean result) {
		parent.dialogHelper.showToast(R.string.toast_patient_was_added);

		// The policy is put into the result intent only when save is set, which setupViews also
		// forces for existing policies.
		if (parent.save) {
			Intent data = new Intent().putExtra("result", parent.viewModel.policy);

			parent.activity.setResult(Activity.RESULT_OK, data);
		}

		parent.activity.finish();
	}

	@Override
	protected void onError(Exception e) {
		parent.activity.showError(e.getMessage());
	}

	@Override
	protected void onFinished() {
		AppUtils.dismissSafely(parent.activity.progressDialog);
	}

	@Override
	protected void onStart() {
		parent.activity.progressDialog = AppUtils.showProgressDialog(parent.activity, R.string.progress_policy_saving, true);
		parent.logger.logAction(toString(), "Policy add");
	}
}
