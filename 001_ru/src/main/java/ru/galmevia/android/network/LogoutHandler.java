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
        service.post(ApiClient.logOutUrl, new JSONObject(), service.new ByteResponseHandler());
        service.session.clear();
        service.authorized = false;
        service.refreshToken = null;
        service.storage.clearSession();
    }
}
