/*
 * Cancels the dialog it is attached to, then clears the policy tutor flag through the owning
 * PolicyFragment's dialogHelper, logging any exception rather than rethrowing it.
 */
package app.policy.fragments;

import android.content.DialogInterface;

class MainCancelListener implements DialogInterface.OnClickListener {

	final PolicyFragment owner;

	MainCancelListener(PolicyFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

		try {
			owner.dialogHelper.setPolicyTutor(false);
		} catch (Exception e) {
			owner.logger.logAppError(toString(), owner.currentMethodName(), e.toString());
		}
	}
}
