/*
 * Ends loginWithTmpToken: a successful move completes the caller with the client's current
 * Session, and an HTTP failure completes it with null, so the caller gets an answer either way.
 */
package ru.galmevia.android.network;

class TempTokenCallback extends ApiClient2.ByteResponseHandler {

	final LoginWithTokenCallback owner;

	TempTokenCallback(LoginWithTokenCallback owner_a, OperationCallback callback_a) {
		owner_a.api.super(callback_a);
		owner = owner_a;
	}

	@Override
	public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
		super.onSuccess(statusCode, headers, responseBody);
		owner.callback.notifyCompleted(owner.api.session);
	}

	@Override
	public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		owner.callback.notifyCompleted(null);
	}
}
