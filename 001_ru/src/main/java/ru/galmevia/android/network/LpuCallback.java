/*
 * Parses the reply text with Lpu.parseList and completes the LpuListHandler's callback with that
 * list; super.onSuccess runs first.
 */
package ru.galmevia.android.network;

import ru.galmevia.android.models.Lpu;

class LpuCallback extends ApiClient2.ByteResponseHandler {
    
    final LpuListHandler owner;
    
    LpuCallback(LpuListHandler owner_a, OperationCallback callback_a) {
        owner_a.api.super(callback_a);
        owner = owner_a;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        owner.callback.notifyCompleted(Lpu.parseList(this.responseBody));
    }
}
