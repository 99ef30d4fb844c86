package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * Sends LogOut, then forgets the session, the ESIA token and the PIN code.
 */
class LogoutHandler extends Handler {
    final ApiClient service;

    LogoutHandler(ApiClient service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // the session's token goes with this request itself: the client's header changes at once (a new CHAP login)
        ApiClient2.client.post(ApiClient2.appContext, ApiClient.logOutUrl,
                new cz.msebera.android.httpclient.Header[] {new cz.msebera.android.httpclient.message.BasicHeader("Authorization", service.session.getToken())},
                ApiClient2.buildJsonEntity(new JSONObject()), "application/json;charset=utf-8", service.new ByteResponseHandler());
        service.session.clear();
        service.authorized = false;
        service.refreshToken = null;
        service.storage.clearSession();
    }
}
