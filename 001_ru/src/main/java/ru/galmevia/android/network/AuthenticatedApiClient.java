/*
 * Adds login with a user's own login and password to ApiClient, on a separate client.
 * checkCredentials chains authenticateChap, AuthFlowCallback, checkChap, ChapCheckCallback,
 * loginWithPassword and AuthResultCallback, and each step ends with false on failure.
 * loginWithTmpToken runs that chain and then posts a temporary token to the ESIA-move endpoint.
 */
package ru.galmevia.android.network;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticatedApiClient extends ApiClient {

    private static String authenticateUrl = passportUrl + "/AuthUserModule/Authenticate";
    static String moveEsiaUrl = passportUrl + "/UserEsiaModule/MoveEsiaIdAndDeleteUser";

    /**
     * The whole login chain runs on this client, so the Authorization header that authenticateChap
     * clears is cleared here, not on the shared client.
     */
    com.loopj.android.http.AsyncHttpClient cookies = new PerRequestContextClient();

    public AuthenticatedApiClient(Context context) {
        super(context);
        configureClient(cookies);
    }

    final void loginWithPassword(String name, String pass, OperationCallback<Boolean> callback){

        JSONObject params = new JSONObject();
        try {
            params.put("login", name)
                    .put("password", pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post(cookies, authenticateUrl, params, new AuthenticateCallback(this, callback, callback));
    }

    public void loginWithTmpToken(final String name, final String pass, final String tmpToken,
                                  final OperationCallback<Session> callback) {

        checkCredentials(name, pass, new LoginWithTokenCallback(this, tmpToken, callback));
    }

    public void checkCredentials(final String name, final String pass, final OperationCallback<Boolean> callback){
        authenticateChap(cookies, new AuthFlowCallback(this, callback, callback, name, pass));
    }
}
