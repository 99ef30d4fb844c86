/*
 * Turns the diary reply text into items grouped by date through HistoryItem.groupByDate and the
 * app context, then completes the DiaryHandler's callback with them.
 */
package ru.galmevia.android.network;

import ru.galmevia.android.lifehelpers.models.HistoryItem;

class DiaryCallback extends ApiClient2.ByteResponseHandler {
    
    final DiaryHandler owner;
    
    DiaryCallback(DiaryHandler owner_a, OperationCallback callback_a) {
        owner_a.api.super(callback_a);
        owner = owner_a;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);

        owner.callback.notifyCompleted(HistoryItem.groupByDate(ApiClient2.appContext,
                this.responseBody));
    }
}
