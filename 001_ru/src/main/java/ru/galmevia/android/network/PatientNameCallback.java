/*
 * Ignores the string result of the previous step and continues by calling addLogEntry on the owner
 * with the stored name and callback. Errors go straight to that same callback.
 */
package ru.galmevia.android.network;

class PatientNameCallback extends OperationCallback<String> {

    final OperationCallback callback;
    final String name;
    final ApiClient owner;

    PatientNameCallback(ApiClient _owner, String _name, OperationCallback _callback) {
        owner = _owner;
        name = _name;
        callback = _callback;
    }

    @Override
    protected void onCompleted(String value) {
        owner.addLogEntry(name, callback);
    }

    @Override
    protected void onError(Exception cause) {
        callback.notifyError(cause);
    }
}
