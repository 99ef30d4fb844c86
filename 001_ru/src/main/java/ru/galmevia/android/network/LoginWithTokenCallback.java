/*
 * Second step of loginWithTmpToken: once the credential check completes, whatever its Boolean, it
 * posts the temporary token to the ESIA-move endpoint on the login client; an error ends with a
 * null Session.
 */
package ru.galmevia.android.network;

import org.json.JSONObject;

class LoginWithTokenCallback extends OperationCallback<Boolean> {

	final AuthenticatedApiClient api;
	final String tmpToken;
	final OperationCallback<Session> callback;

	LoginWithTokenCallback(AuthenticatedApiClient api_a, String tmpToken_a, OperationCallback<Session> callback_a) {
		api = api_a;
		tmpToken = tmpToken_a;
		callback = callback_a;
	}

	@Override
	protected void onCompleted(Boolean success) {

		JSONObject params = new JSONObject();
		try {
			params.put("tmpUserToken", tmpToken);
		} catch (Exception e) {
			e.printStackTrace();
		}
		api.post(api.cookies, AuthenticatedApiClient.moveEsiaUrl, params,
				new TempTokenCallback(this, callback));
	}

	@Override
	protected void onError(Exception error) {
		callback.notifyCompleted(null);
	}
}
