/*
 * Last step of the chain that TextResponseCallbackB starts: passes the string from the token
 * refresh straight to the original caller's callback.
 */
package ru.galmevia.android.network;

class TextCallbackB extends ApiClient2.ChainedCallback<String, String> {

    final TextResponseCallbackB owner;

    TextCallbackB(TextResponseCallbackB owner, OperationCallback callback) {
        owner.service.super(callback);
        this.owner = owner;
    }

    @Override
    protected void onCompleted(String code) {
        owner.callback.notifyCompleted(code);
    }
}
