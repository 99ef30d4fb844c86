/*
 * A chain step that ignores its Boolean result and completes the validation callback with the
 * token currently held by owner.owner.session; errors go to the delegate.
 */
package ru.galmevia.android.network;

class ClearStateOperation extends ApiClient2.ChainedCallback<Boolean, String> {
    final ValidationCallback owner;

    ClearStateOperation(ValidationCallback owner, OperationCallback delegate) {
        owner.owner.super(delegate);
        this.owner = owner;
    }

    @Override
    protected void onCompleted(Boolean response) {
        owner.callback.notifyCompleted(owner.owner.session.getToken());
    }
}
