/*
 * Clears the local logs only when the server reports true; a false result or an error leaves them
 * in place.
 */
package ru.galmevia.android.network;

class SyncCompleteCallback extends OperationCallback<Boolean> {
    final SyncTask parent;

    SyncCompleteCallback(SyncTask parent) {
        this.parent = parent;
    }

    @Override
    protected void onCompleted(Boolean result) {
        if (result)
            parent.session.logService.clearLogs();
    }

    @Override
    protected void onError(Exception e) {
    }
}
