/*
 * Broadcast receiver that, on every broadcast it receives, passes its context to
 * ReminderNotifier.notifyDue and ignores the intent's contents.
 */
package ru.galmevia.android.lifehelpers.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.health.measure.ReminderNotifier;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ReminderNotifier.notifyDue(context);
    }
}
