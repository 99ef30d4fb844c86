/*
 * Once its own operation finishes, asks the session to check the user for logId and chains to
 * SyncCompleteCallback. Results and errors passed to this task itself are ignored.
 */
package ru.galmevia.android.network;

class SyncTask extends OperationCallback<Boolean> {
    final ApiClient session;
    final long logId;

    SyncTask(ApiClient session, long logId) {
        this.session = session;
        this.logId = logId;
    }

    @Override
    protected void onFinished() {
        // A logId of -1 stops the chain here, so no check is made.
        if (logId == -1)
            return;
        session.checkUser(logId, new SyncCompleteCallback(this));
    }

    @Override
    protected void onCompleted(Boolean result) {
    }

    @Override
    protected void onError(Exception e) {
    }
}
