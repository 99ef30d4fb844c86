/*
 * First step of checkCredentials after the challenge request: if that step failed the flow ends
 * with false, otherwise checkChap posts the hash on the login client.
 */
package ru.galmevia.android.network;

class AuthFlowCallback extends ApiClient2.ChainedCallback<Boolean, Boolean> {

	final AuthenticatedApiClient api;
	final OperationCallback<Boolean> callback;
	final String login, password;

	AuthFlowCallback(AuthenticatedApiClient api_a, OperationCallback<Boolean> callback_a,
					 OperationCallback<Boolean> callback_b,
					 String login_a, String password_a) {
		// ChainedCallback is an inner class, so its constructor needs an enclosing instance,
		// supplied by this qualified super call.
		api_a.super(callback_a);
		api = api_a;
		callback = callback_b;
		login = login_a;
		password = password_a;
	}

	@Override
	protected void onCompleted(Boolean success) {
		if (!success) {
			callback.notifyCompleted(false);
			return;
		}
		api.checkChap(api.cookies, new ChapCheckCallback(this, callback));
	}
}
