/*
 * Relays a Boolean result or an error unchanged to the wrapped callback, so that callback sees
 * exactly what this one receives.
 */
package ru.galmevia.android.network;

class ForwardingCallback extends OperationCallback<Boolean> {
    final ApiClient session;
    final OperationCallback callback;

    ForwardingCallback(ApiClient session, OperationCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    protected void onCompleted(Boolean result) {
        callback.notifyCompleted(result);
    }

    @Override
    protected void onError(Exception e) {
        callback.notifyError(e);
    }
}
