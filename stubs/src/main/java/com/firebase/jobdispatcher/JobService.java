// Stand-in for Firebase JobDispatcher's JobService (com.firebase:firebase-jobdispatcher, not served by any registry).
// Started by GooglePlayDriver with the job's tag; runs onStartJob on the main thread; a recurring job is armed for
// its next window when it starts, a one-off job is forgotten when it finishes (or armed again if it asks).
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    private int running;

    /** Returns true while work goes on in the background; jobFinished must then be called. */
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Job job = intent == null ? null : GooglePlayDriver.getScheduled(intent.getStringExtra(GooglePlayDriver.EXTRA_TAG));
        if (job == null) {
            if (running == 0) stopSelf(startId);
            return START_NOT_STICKY;
        }
        if (job.isRecurring()) new GooglePlayDriver(this).arm(job);
        running++;
        if (!onStartJob(job)) jobFinished(job, false);
        return START_NOT_STICKY;
    }

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        Job scheduled = (Job) job;
        if (!scheduled.isRecurring()) {
            if (needsReschedule) new GooglePlayDriver(this).arm(scheduled);
            else GooglePlayDriver.finished(scheduled);
        }
        if (--running <= 0) {
            running = 0;
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
