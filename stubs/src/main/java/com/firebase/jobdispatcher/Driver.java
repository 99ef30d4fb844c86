// Stand-in for Firebase JobDispatcher's Driver (com.firebase:firebase-jobdispatcher, not served by any registry).
package com.firebase.jobdispatcher;

/** Schedules and cancels jobs on behalf of a FirebaseJobDispatcher. */
public interface Driver {
    int schedule(Job job);

    int cancel(String tag);
}
