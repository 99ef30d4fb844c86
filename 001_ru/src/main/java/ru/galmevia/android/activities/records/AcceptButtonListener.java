/*
 * Handles the detail screen's main button. Outside booking mode it cancels the appointment. After
 * booking, index 1 (the initial reminder choice) skips the server update and closes; any other
 * index sends the chosen reminder first.
 */
package ru.galmevia.android.activities.records;

import android.view.View;

class AcceptButtonListener implements View.OnClickListener {
    final DetailRecordActivity activity;

    AcceptButtonListener(DetailRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.fromRecord) {
            activity.cancelRecord();
            return;
        }

        if (activity.notificationIndex == 1)
            activity.addToCalendarAndFinish();
        else
            try {
                activity.updateNotification();
            } catch (Exception e) {
                // A failed reminder update is only logged, and the calendar step and closing still
                // run.
                activity.logger.logAppError(toString(), activity.callerName(), e.toString());
                e.printStackTrace();
                activity.addToCalendarAndFinish();
            }
    }
}
