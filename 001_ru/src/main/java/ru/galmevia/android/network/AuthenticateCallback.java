/*
 * Handles the reply to the password login. Success means errorCode 1, and then the id inside the
 * response object is stored in the session. A parse error or an HTTP failure reports false, and a
 * failure also keeps the body's text for getErrorMessage.
 */
package ru.galmevia.android.network;

import org.json.JSONObject;

class AuthenticateCallback extends ApiClient2.ByteResponseHandler {

	final AuthenticatedApiClient api;
	final OperationCallback<Boolean> callback;

	AuthenticateCallback(AuthenticatedApiClient api_a, OperationCallback<Boolean> callback_a, OperationCallback<Boolean> callback_b) {
		api_a.super(callback_a);
		api = api_a;
		callback = callback_b;
	}

	@Override
	public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
		super.onSuccess(statusCode, headers, responseBody);
		try {
			JSONObject json = new JSONObject(this.responseBody);
			boolean success = api.isSuccessResponse(json);
			if (success) {
				JSONObject data = json.getJSONObject("response");
				// A success reply without a numeric id throws here, and the catch below then
				// reports false.
				api.session.setUserId(data.getLong("id"));
			}
			callback.notifyCompleted(success);
		} catch (Exception e) {
			callback.notifyCompleted(false);
		}
	}

	@Override
	public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
		api.parseResponseBytes(responseBody);
		callback.notifyCompleted(false);
	}
}
