package ru.galmevia.android.network;

import org.json.JSONObject;

/**
 * Answer of AuthenticateESIA (with an ESIA code or a refresh token): the session's token and user, and a
 * new refresh token, which is what the callback receives; null when the server refuses.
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
                Session session = new Session();
                session.setToken(response.getString("accessToken"));
                session.setUserId(response.getLong("userId"));
                service.setSession(session);
                service.refreshToken = response.getString("refreshToken");
                service.email = response.optString("email", null);
                service.phone = response.optString("phone", null);
                service.authorized = true;
                callback.notifyCompleted(service.refreshToken);
                return;
            }
            service.response = json.optString("response");
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.notifyCompleted(null);
    }
}
