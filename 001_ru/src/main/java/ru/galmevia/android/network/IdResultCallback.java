/*
 * Takes the id from a previous step and stores it on the owner as pendingId. Unless the id is -1,
 * it verifies the name, secret and email through nextCallback. A -1 id or any error ends the chain
 * by reporting false to resultCallback.
 */
package ru.galmevia.android.network;

class IdResultCallback extends OperationCallback<Long> {

    final String name;
    final String secret;
    final String email;
    final OperationCallback resultCallback;
    final OperationCallback nextCallback;
    final ApiClient owner;

    IdResultCallback(ApiClient _owner, String _name, String _secret, String _email,
    OperationCallback _nextCallback, OperationCallback _resultCallback) {
        owner = _owner;
        name = _name;
        secret = _secret;
        email = _email;
        nextCallback = _nextCallback;
        resultCallback = _resultCallback;
    }

    @Override
    protected void onCompleted(Long value) {
        owner.pendingId = value;
        if (owner.pendingId != -1L) {
            owner.verifyCredentials(name, secret, email, owner.pendingId, nextCallback);
        } else {
            // For example, an id of -1 reports false here, and verifyCredentials is never called.
            resultCallback.notifyCompleted(false);
        }
    }

    @Override
    protected void onError(Exception cause) {
        // Errors are reported as a failed result.
        resultCallback.notifyCompleted(false);
    }
}
