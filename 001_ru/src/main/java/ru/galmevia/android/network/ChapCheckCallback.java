/*
 * Middle link of checkCredentials: after a successful hash check it logs in with the saved login
 * and password; otherwise it ends with false.
 */
package ru.galmevia.android.network;

class ChapCheckCallback extends ApiClient2.ChainedCallback<Boolean, Boolean> {

	final AuthFlowCallback parent;

	ChapCheckCallback(AuthFlowCallback parent_a, OperationCallback<Boolean> callback_a) {
		parent_a.api.super(callback_a);
		parent = parent_a;
	}

	@Override
	protected void onCompleted(Boolean success) {
		if (!success) {
			parent.callback.notifyCompleted(false);
			return;
		}
		parent.api.loginWithPassword(parent.login, parent.password, new AuthResultCallback(this, parent.callback));
	}
}
