// Stand-in for Firebase JobDispatcher's GooglePlayDriver (com.firebase:firebase-jobdispatcher, not served by any
// registry). Instead of Google Play services it keeps the scheduled jobs of the process by tag and arms an
// AlarmManager alarm that starts the job's service at the start of its execution window (at once for Trigger.NOW).
package com.firebase.jobdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class GooglePlayDriver implements Driver {
    static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";
    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";

    private static final Map<String, Job> SCHEDULED = new HashMap<>();

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The job scheduled under this tag, or null. */
    public static synchronized Job getScheduled(String tag) {
        return SCHEDULED.get(tag);
    }

    @Override
    public int schedule(Job job) {
        synchronized (GooglePlayDriver.class) {
            if (SCHEDULED.containsKey(job.getTag()) && !job.shouldReplaceCurrent()) {
                return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
            }
            SCHEDULED.put(job.getTag(), job);
        }
        arm(job);
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }

    @Override
    public int cancel(String tag) {
        synchronized (GooglePlayDriver.class) {
            SCHEDULED.remove(tag);
        }
        alarmManager().cancel(pendingIntent(tag, serviceIntent(null, tag)));
        return FirebaseJobDispatcher.CANCEL_RESULT_SUCCESS;
    }

    /** Starts the job's service when its window opens. */
    void arm(Job job) {
        int start = ((JobTrigger.ExecutionWindowTrigger) job.getTrigger()).getWindowStart();
        Intent intent = serviceIntent(job.getServiceClass(), job.getTag());
        if (start == 0) {
            context.startService(intent);
        } else {
            alarmManager().set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + start * 1000L,
                    pendingIntent(job.getTag(), intent));
        }
    }

    /** Forgets a finished one-off job. */
    static synchronized void finished(Job job) {
        if (SCHEDULED.get(job.getTag()) == job) SCHEDULED.remove(job.getTag());
    }

    private Intent serviceIntent(Class<?> service, String tag) {
        Intent intent = new Intent(ACTION_EXECUTE).setPackage(context.getPackageName()).putExtra(EXTRA_TAG, tag);
        if (service != null) intent.setClass(context, service);
        return intent;
    }

    private PendingIntent pendingIntent(String tag, Intent intent) {
        return PendingIntent.getService(context, tag.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
