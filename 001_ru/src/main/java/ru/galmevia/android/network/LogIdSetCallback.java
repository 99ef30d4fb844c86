/*
 * Second step after LogIdCallback: stores the id it receives as lastRequestId and loads the user
 * with it. Errors are dropped.
 */
package ru.galmevia.android.network;

class LogIdSetCallback extends OperationCallback<Long> {
    final LogIdCallback owner;


    LogIdSetCallback(LogIdCallback owner) {
        this.owner = owner;
    }

    @Override
    protected void onCompleted(Long response) {
        this.owner.owner.lastRequestId = response;
        this.owner.owner.loadUser(this.owner.owner.lastRequestId);
    }

    @Override
    protected void onError(Exception exception) {
    }
}
