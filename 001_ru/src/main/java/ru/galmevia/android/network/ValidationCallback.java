/*
 * Continues after a validity check. False completes the out callback with null. True moves on to
 * owner.checkChap with the shared client and a ClearStateOperation.
 */
package ru.galmevia.android.network;

class ValidationCallback extends ApiClient2.ChainedCallback<Boolean, String> {

    final OperationCallback callback;
    final ApiClient owner;

    ValidationCallback(ApiClient _owner, OperationCallback _inc, OperationCallback _out) {
        _owner.super(_inc);
        owner = _owner;
        callback = _out;
    }

    @Override
    protected void onCompleted(Boolean isValid) {

        if (!isValid) {
            callback.notifyCompleted(null);
        } else {
            owner.checkChap(ApiClient2.client, new ClearStateOperation(this, callback));
        }
    }
}
