/*
 * Handles the id from a lookup step and chooses the next call. The id is first stored on the owner
 * as pendingId. The value -1 sends the name back to requestTopicId, and any other id goes to
 * verifyCredentials. Errors reach only the failure callback.
 */
package ru.galmevia.android.network;

class EntryIdCallback extends OperationCallback<Long> {

    final OperationCallback callback;
    final String name;
    final String topic;
    final String value;
    final String data;
    final OperationCallback successCallback;
    final OperationCallback failureCallback;
    final ApiClient owner;

    EntryIdCallback(ApiClient _owner, String _name, OperationCallback _callback,
                          String _topic, String _value, String _data,
                          OperationCallback success, OperationCallback failure) {
        owner = _owner;
        name = _name;
        callback = _callback;
        topic = _topic;
        value = _value;
        data = _data;
        successCallback = success;
        failureCallback = failure;
    }

    @Override
    protected void onCompleted(Long value) {
        owner.pendingId = value;
        if (owner.pendingId == -1) {
            owner.requestTopicId(name, callback);
        } else {
            // The prefix this. selects the field, because the parameter named value, which holds
            // the id, shadows it.
            owner.verifyCredentials(topic, this.value, data, owner.pendingId, successCallback);
        }
    }

    @Override
    protected void onError(Exception cause) {
        failureCallback.notifyError(cause);
    }
}
