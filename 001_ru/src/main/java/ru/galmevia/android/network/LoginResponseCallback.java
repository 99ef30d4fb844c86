package ru.galmevia.android.network;

import java.util.Date;

class LoginResponseCallback extends ApiClient2.ByteResponseHandler {
    
    final EnterQueueClient api;
    final OperationCallback callback;
    
    LoginResponseCallback(EnterQueueClient api_a, OperationCallback callback_a, OperationCallback callback_b) {
        api_a.super(callback_a);
        api = api_a;
        callback = callback_b;
    }

    @Override
    public void onSuccess(int statusCode, e.a.a.a.e_2[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        api.http.a("Authorization", api.applyToken(this.responseString));
        api.loggedIn = true;
        api.loginTime = new Date();
        callback.notifyCompleted(null);
    }

    @Override
    public void j() {
        api.http.b();
    }
}
