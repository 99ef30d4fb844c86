/*
 * Turns each incoming push broadcast into a one-off job instead of handling it inside the
 * receiver. onReceive builds a dispatcher on the Google Play driver and wraps the intent's extras
 * in a non-recurring job that runs GcmIntentService. GcmIntentService then reads those extras.
 */
package ru.galmevia.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;

public class GcmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));

        // Each push gets its own "push"-prefixed tag.
        Job job =
            dispatcher.newJobBuilder()
                // the JobService that will be called
                .setService(GcmIntentService.class)
                // uniquely identifies the job
                .setTag("push-" + UUID.randomUUID())
                .setRecurring(false)
                .setLifetime(1)
                .setExtras(intent.getExtras())
                .build();

        // mustSchedule throws if the dispatcher cannot schedule the job, rather than returning a
        // result code.
        dispatcher.mustSchedule(job);
    }
}
