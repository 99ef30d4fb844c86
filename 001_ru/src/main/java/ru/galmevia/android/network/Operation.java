/*
 * Base for runnables that deliver themselves on another thread: postToMainThread queues run on the
 * main looper, and startNewThread runs it on a fresh thread.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Looper;

public abstract class Operation implements Runnable {
    private static Handler mainHandler;

    protected void postToMainThread() {
        // A single Handler for the main looper, created on first use and shared by every
        // operation.
        if (mainHandler == null)
            mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(this);
    }

    protected void startNewThread() {
        new Thread(this).start();
    }

    public enum ThreadMode {
        CurrentThread,
        MainThread,
        NewThread
    }
}
