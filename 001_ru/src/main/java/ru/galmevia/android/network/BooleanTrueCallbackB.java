package ru.galmevia.android.network;

import cz.msebera.android.httpclient.Header;

/*
Callback that reports success of a patient edit
 */
class BooleanTrueCallbackB extends ApiClient2.ByteResponseHandler {
    final PatientEditHandler holder;
    BooleanTrueCallbackB(PatientEditHandler h, OperationCallback c) {
        h.api.super(c);
        holder = h;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        //сообщаем об успехе
        holder.callback.notifyCompleted(true);
    }
}
