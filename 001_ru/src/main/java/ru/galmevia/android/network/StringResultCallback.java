/*
 * Forwards a string result unchanged to the callback of the owning TextResponseCallback; the
 * callback given here goes to the ChainedCallback base.
 */
package ru.galmevia.android.network;

class StringResultCallback extends ApiClient2.ChainedCallback<String, String> {

        final TextResponseCallback owner;

        StringResultCallback(TextResponseCallback _owner, OperationCallback callback) {
            _owner.service.super(callback);
            owner = _owner;
        }

        @Override
        protected void onCompleted(String value) {
            owner.callback.notifyCompleted(value);
        }

}
