package ru.galmevia.android.network;

import ru.galmevia.android.lifehelpers.models.Cholesterol;

class CholesterolResponseHandler extends ApiClient2.ByteResponseHandler {
    final CholesterolRequestHandler owner;

    CholesterolResponseHandler(CholesterolRequestHandler owner, OperationCallback callback) {
        owner.owner.super(callback);
        this.owner = owner;
    }

    @Override
    public void a(int statusCode, e.a.a.a.e_2[] headers, byte[] response) {
        super.a(statusCode, headers, response);
        owner.callback.notifyCompleted(Cholesterol.fromJsonList(ApiClient2.appContext, responseBody));
    }
}
