/*
 * Stores a received log id in the ApiClient's lastRequestId. On -1 it first asks loadTopics for an
 * id through LogIdSetCallback, otherwise it loads the user at once. Errors are ignored.
 */
package ru.galmevia.android.network;

class LogIdCallback extends OperationCallback<Long> {
    final ApiClient owner;

    LogIdCallback(ApiClient owner) {
        this.owner = owner;
    }

    @Override
    protected void onCompleted(Long response) {
        this.owner.lastRequestId = response;
        if (this.owner.lastRequestId == -1)
            this.owner.loadTopics(new LogIdSetCallback(this));
        else
            this.owner.loadUser(this.owner.lastRequestId);
    }

    @Override
    protected void onError(Exception exception) {
    }
}
