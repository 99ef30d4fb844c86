/*
 * Parses the reply text with RiskScore.fromJsonArray for the ScoresRequestHandler's callback; the
 * enclosing instance for the inner-class constructor is that handler's owner.
 */
package ru.galmevia.android.network;

import ru.galmevia.android.lifehelpers.models.RiskScore;

class ProfileCallback extends ApiClient2.ByteResponseHandler {
    
    final ScoresRequestHandler owner;
    
    ProfileCallback(ScoresRequestHandler owner_a, OperationCallback callback_a) {
        owner_a.owner.super(callback_a);
        owner = owner_a;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        owner.callback.notifyCompleted(RiskScore.fromJsonArray(this.responseBody));
    }
}
