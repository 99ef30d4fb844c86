// Stand-in for Firebase JobDispatcher's JobParameters (com.firebase:firebase-jobdispatcher, not served by any
// registry).
package com.firebase.jobdispatcher;

import android.os.Bundle;

/** What a JobService is told about the job it runs. */
public interface JobParameters {
    String getService();

    String getTag();

    JobTrigger getTrigger();

    int getLifetime();

    boolean isRecurring();

    int[] getConstraints();

    Bundle getExtras();

    boolean shouldReplaceCurrent();
}
