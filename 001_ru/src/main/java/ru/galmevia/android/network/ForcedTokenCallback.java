package ru.galmevia.android.network;

/**
 * After a fresh CHAP token, signs the user in again with the stored ESIA refresh token; the callback gets
 * the new refresh token, or null.
 */
class ForcedTokenCallback extends OperationCallback<String> {
    final ApiClient service;
    final OperationCallback<String> callback;

    ForcedTokenCallback(ApiClient service, OperationCallback<String> callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    protected void onCompleted(String token) {
        if (token == null) {
            callback.notifyCompleted(null);
        } else {
            service.refreshToken(callback);
        }
    }

    @Override
    protected void onError(Exception e) {
        callback.notifyError(e);
    }
}
