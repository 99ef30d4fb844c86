package ru.galmevia.android.network;

class StringResultCallback extends BaseApiClient.ChainedCallback<String, String> {

        final TextResponseCallback owner;

        StringResultCallback(TextResponseCallback _owner, OperationCallback callback) {
            _owner.service.super(callback);
            owner = _owner;
        }

        @Override
        protected void onSuccess(String value) {
            owner.callback.notifyCompleted(value);
        }

}
