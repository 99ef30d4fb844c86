/*
 * Takes a code from an earlier step. A null or empty code ends the chain with null for the caller.
 * Any other code triggers getEsiaAuthUri, whose StringResultCallback reports to the same caller.
 * Errors pass straight through.
 */
package ru.galmevia.android.network;

import android.text.TextUtils;

class TextResponseCallback extends OperationCallback<String> {

    final ApiClient service;
    final OperationCallback callback;

    TextResponseCallback(ApiClient service, OperationCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    protected void onCompleted(String code) {
        if (TextUtils.isEmpty(code)) {
            callback.notifyCompleted(null);
        } else {
            service.getEsiaAuthUri(new StringResultCallback(this, callback));
        }
    }

    @Override
    protected void onError(Exception e) {
        this.callback.notifyError(e);
    }
}
