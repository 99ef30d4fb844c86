package ru.galmevia.android.network;

import cz.msebera.android.httpclient.Header;

/*
Callback that reports success of adding a patient
 */
class BooleanTrueCallback extends ApiClient2.ByteResponseHandler {
    final AddPatientHandler holder;
    BooleanTrueCallback(AddPatientHandler h, OperationCallback c) {
        h.client.super(c);
        holder = h;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        //сообщаем об успехе
        holder.callback.notifyCompleted(true);
    }
}
