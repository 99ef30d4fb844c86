/*
 * Last link of checkCredentials: it passes the password-login result to the caller's callback held
 * by the AuthFlowCallback two levels up.
 */
package ru.galmevia.android.network;

class AuthResultCallback extends ApiClient2.ChainedCallback<Boolean, Boolean> {

	final ChapCheckCallback parent;

	AuthResultCallback(ChapCheckCallback parent, OperationCallback<Boolean> callback_a) {
		parent.parent.api.super(callback_a);
		this.parent = parent;
	}

	@Override
	protected void onCompleted(Boolean result) {
		parent.parent.callback.notifyCompleted(result);
	}
}
