/*
 * Adapts an operation callback into a handler trigger: whether the operation completes or fails,
 * the stored message is dispatched synchronously to the stored handler, and the String result is
 * ignored.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

/*
            Wrapper class for message dispatch
            */
class MessageDispatchCallback extends OperationCallback<String> {
    final ApiClient holder;
    final Handler handler;
    final Message message;
    MessageDispatchCallback(ApiClient h, Handler hN, Message m) {
        holder = h;
        handler = hN;
        message = m;
    }
    @Override
    protected void onCompleted(String result) {
        handler.dispatchMessage(message);
    }
    @Override
    protected void onError(Exception exception) {
        handler.dispatchMessage(message);
    }
}
