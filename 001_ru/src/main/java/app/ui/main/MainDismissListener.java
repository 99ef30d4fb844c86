/*
 * Clears the ESIA tutorial flag through the owning MainFragment's dialogHelper when the tutorial
 * dialog is dismissed, logging any exception.
 */
package app.ui.main;

import android.content.DialogInterface;

class MainDismissListener implements DialogInterface.OnDismissListener {

	final MainFragment owner;

	MainDismissListener(MainFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		try {
			owner.dialogHelper.setOnlyEsiaTutor(false);
		} catch (Exception e) {
			owner.logger.logAppError(toString(), owner.currentMethodName(), e.toString());
		}
	}
}
