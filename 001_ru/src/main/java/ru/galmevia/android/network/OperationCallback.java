/*
 * Stores a result or an error and delivers it to onCompleted, onError or onProgress according to
 * the thread mode. In CurrentThread mode, which the constructor sets, the hook runs inside the
 * notify call. In MainThread or NewThread mode, run later calls onError if an error is stored,
 * otherwise onCompleted. Each notifyCompleted and notifyError call ends with onFinished, and run
 * calls it again after its hook.
 */
package ru.galmevia.android.network;

import android.util.Log;

public abstract class OperationCallback<T> extends Operation {
    /**
     * result and error stay set after delivery; once error is non-null, any later run takes the
     * error branch.
     */
    private T result;
    private Exception error;
    private ThreadMode threadMode;

    public OperationCallback() {
        Log.e("OPERATIONCALLBACK", "Constructor");
        threadMode = ThreadMode.CurrentThread;
    }

    @Override
    public void run() {
        if (error != null) {
            onError(error);
        } else {
            onCompleted(result);
        }
        onFinished();
    }

    public void notifyProgress(T result) {
        try {
            Log.e("OPERATIONCALLBACK", "notifyProgress");

            this.result = result;

            if (threadMode == ThreadMode.MainThread)
                postToMainThread();
            else if (threadMode == ThreadMode.NewThread)
                startNewThread();
            else {
                Log.e("OPERATIONCALLBACK", "start onProgressUpdate");
                // Exceptions from onProgress are swallowed here.
                onProgress(result);
            }
        } catch (Exception exception) {
        }
    }

    public void notifyCompleted(T result) {
        try {
            Log.e("OPERATIONCALLBACK", "notifyCompleted");

            this.result = result;

            if (threadMode == ThreadMode.MainThread)
                postToMainThread();
            else if (threadMode == ThreadMode.NewThread)
                startNewThread();
            else {
                Log.e("OPERATIONCALLBACK", "start onCompleted");
                onCompleted(result);
            }
        } catch (Exception exception) {
            // An exception thrown by onCompleted is handed to onError, and one thrown there is
            // dropped; onFinished still runs afterwards.
            try {
                onError(exception);
            } catch (Exception ignored) {
            }
        }

        // Runs in the calling thread in every mode, so in the deferred modes it runs before the
        // hook does.
        onFinished();
    }

    public void notifyError(Exception exception) {
        try {
            Log.e("OPERATIONCALLBACK", "notifyError");

            error = exception;

            if (threadMode == ThreadMode.MainThread)
                postToMainThread();
            else if (threadMode == ThreadMode.NewThread)
                startNewThread();
            else {
                Log.e("OPERATIONCALLBACK", "start onError");
                // Exceptions from onError are swallowed, and onFinished still runs.
                onError(exception);
            }
        } catch (Exception ex) {
        }

        onFinished();
    }

//functions for override

    protected void onStart() {
    }

    protected void onProgress(T value) {
    }


    protected abstract void onCompleted(T value);

    protected abstract void onError(Exception exception);

    protected void onFinished() {
    }


    /**
     * Only calls onStart and returns this for chaining; it does not deliver anything.
     */
    public OperationCallback<T> start() {
        onStart();
        return this;
    }
}
