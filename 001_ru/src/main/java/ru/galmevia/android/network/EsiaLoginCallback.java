package ru.galmevia.android.network;

import org.json.JSONObject;

import ru.galmevia.android.models.User;
import ru.galmevia.android.orm.DbQueries;

/**
 * Answer of AuthenticateESIA (with an ESIA code or a refresh token): the session's token and user, and a
 * new refresh token, which is what the callback receives; null when the server refuses. The user is stored.
 */
class EsiaLoginCallback extends ApiClient2.ByteResponseHandler {
    final ApiClient service;
    final OperationCallback<String> callback;

    EsiaLoginCallback(ApiClient service, OperationCallback inc, OperationCallback<String> out) {
        service.super(inc);
        this.service = service;
        this.callback = out;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBytes) {
        super.onSuccess(statusCode, headers, responseBytes);
        try {
            JSONObject json = new JSONObject(this.responseBody);
            if (service.isSuccessResponse(json)) {
                JSONObject response = json.getJSONObject("response");
                // the ESIA user's session; setSession is left to a login with password (hasSessionSet stays as it was)
                service.session = new Session();
                service.session.setToken(response.getString("accessToken"));
                service.session.setUserId(response.getLong("userId"));
                ApiClient2.client.removeHeader("Authorization");
                ApiClient2.client.addHeader("Authorization", service.session.getToken());
                service.refreshToken = response.getString("refreshToken");
                service.email = response.optString("email", null);
                service.phone = response.optString("phone", null);
                service.authorized = true;
                // whether the user may be asked to rate the app (isReady)
                service.getRatingAllowed();
                // the signed-in user is kept in the users table
                if (DbQueries.getUser() == null) {
                    User user = new User();
                    user.setPhone(service.phone);
                    User.authenticate(user, this.responseBody);
                }
                callback.notifyCompleted(service.refreshToken);
                return;
            }
            service.response = json.optString("response");
        } catch (Exception e) {
            e.printStackTrace();
            service.response = null;
        }
        callback.notifyCompleted(null);
    }
}
