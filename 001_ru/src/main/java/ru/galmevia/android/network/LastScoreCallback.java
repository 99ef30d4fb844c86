/*
 * Parses the latest-score reply text with RiskScore.fromJsonString and completes the
 * TelemedicineScoreHandler's callback with the result; super.onSuccess runs before the text is
 * read.
 */
package ru.galmevia.android.network;

import ru.galmevia.android.lifehelpers.models.RiskScore;

class LastScoreCallback extends ApiClient2.ByteResponseHandler {
    
    final TelemedicineScoreHandler owner;
    
    LastScoreCallback(TelemedicineScoreHandler owner_a, OperationCallback callback_a) {
        owner_a.api.super(callback_a);
        owner = owner_a;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        owner.callback.notifyCompleted(RiskScore.fromJsonString(this.responseBody));
    }
}
