package ru.galmevia.android.network;

import ru.galmevia.android.lifehelpers.models.Pressure;

class PressureResponseHandler extends ApiClient2.ByteResponseHandler {
    final PressureRequestHandler owner;

    PressureResponseHandler(PressureRequestHandler owner, OperationCallback callback) {
        owner.api.super(callback);
        this.owner = owner;
    }

    @Override
    public void a(int statusCode, e.a.a.a.e_2[] headers, byte[] response) {
        super.a(statusCode, headers, response);
        owner.callback.notifyCompleted(Pressure.fromJsonList(ApiClient2.appContext, responseBody));
    }
}
