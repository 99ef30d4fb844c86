/*
 * Checks which scheduled measurements or intakes fall due in the current minute, posts a reminder
 * notification for each, and records each one as a pending Reminders row. Pending reminders are
 * then re-posted in ten-minute steps. scheduleAlarm sets a repeating one-minute RTC_WAKEUP
 * broadcast to NotificationReceiver, and notifyDue performs the check. An hour and minute stored
 * in the "irisPref" preferences make repeated calls within the same minute do nothing.
 * Notifications pass the measure type as both the request code and the last argument to
 * AppUtils.showNotification, and cancelNotification takes that same type.
 */
package app.health.measure;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.List;

import app.util.AppUtils;

import ru.galmevia.android.lifehelpers.activities.NewMainLifeHelperActivity;
import ru.galmevia.android.lifehelpers.models.Reminders;
import ru.galmevia.android.lifehelpers.models.Schedule;
import ru.galmevia.android.lifehelpers.models.TimeSchedule;
import ru.galmevia.android.lifehelpers.receivers.NotificationReceiver;
import ru.galmevia.android.orm.DbQueries;

public class ReminderNotifier {

    /**
     * Preference keys under which saveLastCheck stores, and wasCheckedThisHour reads, the hour and
     * minute of the last completed check.
     */
    private static String minuteKey = "MINUTE";
    private static String hourKey = "HOUR";

    /**
     * Matching is exact to the minute, so a time entry only fires if a call lands in that minute.
     * Any exception is printed and swallowed, so callers never see a failure.
     */
    public static void notifyDue(Context context) {
        try {
            if (!wasCheckedThisHour(context)) {
                // One Calendar snapshot supplies the day, hour and minute for every schedule. For
                // the day mapping below, Calendar's Sunday (1) gives (1+5)%7+1 = 7 and Monday (2)
                // gives 7%7+1 = 1.
                final Calendar calendar = Calendar.getInstance();
                // Weekly schedules number the days from Monday (1) to Sunday (7), as ScheduleActivity
                // shows them.
                int calendarDay = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                List<Schedule> scheduleList = DbQueries.getAllSchedules();
                for (Schedule currentSchedule : scheduleList) {
                    // Read once per schedule and used as the notification request code and id.
                    Integer type = currentSchedule.getTypeMeasureID();
                    // Type 4 is something to take, other types are measured
                    String actionName = "измерить ";
                    if (currentSchedule.getTypeMeasureID().equals(4)) {
                        actionName = "принять ";
                    }
                    String message = "Необходимо " + actionName + currentSchedule.getMeasureName().toLowerCase();
                    // Period codes are 300 for daily, 200 for weekly and 100 for monthly. Weekly
                    // days are compared with the day of the week from Monday. Monthly days are
                    // compared with the day of the month.
                    final boolean isDaily = currentSchedule.getType().equals(300);
                    final boolean isWeekly = currentSchedule.getType().equals(200) && currentSchedule.getDayNumber().equals(calendarDay);
                    final boolean isMonthly = currentSchedule.getType().equals(100) && currentSchedule.getDayNumber().equals(dayOfMonth);
                    // Only schedules whose period applies today reach the time check, and period
                    // codes other than 300, 200 and 100 never match.
                    if ((isDaily) || isWeekly || isMonthly) {
                        List<TimeSchedule> timeScheduleList = DbQueries.getTimeSchedulesBySchedule(currentSchedule.getScheduleID());
                        for (TimeSchedule timeSchedule : timeScheduleList) {
                            // Hour and minute must both equal now, so an entry at 08:15 fires only
                            // during the 08:15 minute. Each firing inserts a new Reminders row,
                            // which the repeat loop below reads through getAllReminders.
                            if (timeSchedule.getMinute().equals(minute) && timeSchedule.getHour().equals(hour)) {
                                showNotification(context, "Напоминание", message, currentSchedule.getScheduleID(), type);
                                Reminders reminders = new Reminders();
                                reminders.setScheduleID(currentSchedule.getScheduleID());
                                reminders.setTypeMeasure(currentSchedule.getTypeMeasureID());
                                Reminders.insert(reminders);
                            }
                        }
                    }
                }
                // Repeat pending reminders
                for(Reminders reminders_item : DbQueries.getAllReminders()) {
                    // A repeat is sent only when the reminder is 10, 20, 30 and so on minutes old,
                    // and fewer than four repeats have been sent.
                    if(reminders_item.getMinutesUntil()>=10) {
                        // For example, a reminder with getMinutesUntil() of 20 and missCount 1 is
                        // re-posted and its missCount becomes 2, while at 25 nothing happens.
                        if(reminders_item.getMinutesUntil()%10==0 && reminders_item.getMissCount()<4) {
                            List<Schedule> schedule_list_local = DbQueries.getSchedulesBySchedule(reminders_item.getScheduleID());
                            // A reminder whose schedule no longer exists is skipped and keeps its
                            // missCount unchanged.
                            if (schedule_list_local != null && !schedule_list_local.isEmpty()) {
                                Schedule current_schedule_local = schedule_list_local.get(0);
                                String actionName = "измерить ";
                                Integer type = current_schedule_local.getTypeMeasureID();
                                if (current_schedule_local.getTypeMeasureID().equals(4)) {
                                    actionName = "принять ";
                                }
                                String message = "Необходимо " + actionName + current_schedule_local.getMeasureName().toLowerCase();
                                showNotification(context, "Напоминание", message, current_schedule_local.getScheduleID(), type);
                                reminders_item.setMissCount(reminders_item.getMissCount()+1);
                                Reminders.update(reminders_item);
                            }
                        }
                    }
                }
                // This is saved only after both loops complete. If anything throws first, the save
                // is skipped and a later call in the same minute runs the whole check again.
                saveLastCheck(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the notification with the integer id reminderType. showNotification hands the
     * measure type to AppUtils.showNotification as its last argument, so pass that same type here.
     */
    public static void cancelNotification(Context context, Integer reminderType) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(reminderType);
    }

    /**
     * Opens NewMainLifeHelperActivity in a fresh, cleared task with the schedule id as the
     * "scheduleID" extra. Because the measure type is the request code, two schedules of the same
     * type share one PendingIntent, and FLAG_CANCEL_CURRENT replaces the older one so the extra
     * holds the latest schedule id.
     */
    private static void showNotification(Context context, String title, String text, String scheduleId, Integer reminderType) {
        AppUtils.showNotification(
                context,
                PendingIntent.getActivity(
                        context,
                        reminderType,
                        new Intent(context, NewMainLifeHelperActivity.class)
                                .putExtra("scheduleID", scheduleId)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK),
                        PendingIntent.FLAG_CANCEL_CURRENT),
                title,
                text,
                reminderType
        );
    }

    /**
     * Starts now and broadcasts to NotificationReceiver every 60 000 ms, waking the device. The
     * same request code 0 and an equal Intent make each call replace the alarm from an earlier
     * call instead of adding a second one.
     */
    public static void scheduleAlarm(Context context) {
        Intent alarmIntent = new Intent(context, NotificationReceiver.class);
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(), 60 * 1000, pending);
    }

    /**
     * Stored values read as 0 when never saved. Returns true only when both the stored hour and
     * minute equal the current ones; no date is stored, so only the time of day is compared.
     */
    private static boolean wasCheckedThisHour(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("irisPref", 0);
        Integer hour = settings.getInt(hourKey, 0);
        Integer minute = settings.getInt(minuteKey, 0);
        Calendar c = Calendar.getInstance();
        return hour.equals(c.get(Calendar.HOUR_OF_DAY)) && minute.equals(c.get(Calendar.MINUTE));
    }

    /**
     * apply() writes to disk asynchronously but updates the in-memory preferences at once, so an
     * immediate wasCheckedThisHour already sees the new values.
     */
    private static void saveLastCheck(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("irisPref", 0);
        Calendar c = Calendar.getInstance();
        settings.edit().putInt(hourKey, c.get(Calendar.HOUR_OF_DAY)).putInt(minuteKey, c.get(Calendar.MINUTE)).apply();
    }
}
