/*
 * Handles the job scheduled for each push. onStartJob stores the job's extras in a field and, when
 * they are non-empty, posts a notification with the "alert" text, which is empty when that key is
 * absent. showNotification reads that same field, so it depends on onStartJob having set it first.
 * Both callbacks return false, so the dispatcher treats the work as finished and does not
 * reschedule a stopped job.
 */
package ru.galmevia.android.push;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import java.util.Date;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.StartIris;

public class GcmIntentService extends JobService {
    private Bundle extras;

    private void showNotification(String message) {
        Intent intent = new Intent(this, StartIris.class)
                .putExtra("msg", message)
                .putExtra("pushDate", new Date().toString());
        // This is the default title; either a "sender" or an "id" extra replaces it with the app
        // name.
        String name = "Запись на прием";

        if (extras.containsKey("sender")) {
            intent.putExtra("sender", extras.getString("sender"));
            name = getString(R.string.app_name);
        }

        if (extras.containsKey("id")) {
            // parseInt throws NumberFormatException when the id is not numeric, and the exception
            // propagates out of onStartJob.
            intent.putExtra("waitListRecordId", Integer.parseInt(extras.getString("id")));
            name = getString(R.string.app_name);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        AppUtils.showNotification(
                this,
                PendingIntent.getActivity(this, 0, intent , PendingIntent.FLAG_CANCEL_CURRENT),
                name,
                message,
                1
        );
    }

    @Override
    public boolean onStartJob(JobParameters parameters) {
        extras = parameters.getExtras();

        Log.d("Push", "Something received...");

        if (extras != null && !extras.isEmpty()) {
            String alert = "";

            if (extras.containsKey("alert")) {
                alert = extras.getString("alert");
            }

            // getString can still return null when the "alert" key is present but maps to null.
            if (alert != null) {
                showNotification(alert);
            }
        }

        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
