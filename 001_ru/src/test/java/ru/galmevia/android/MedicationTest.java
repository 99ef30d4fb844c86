/*
 * Robolectric tests that drive the health diary's drug screens by clicks, menu items and dialogs,
 * then check the local records, the notifications and what the server recorded. Each flow opens
 * the diary through openDrugsPage, then hands control from screen to screen with next, which
 * builds the activity that the current one started. back carries a finished screen's result down
 * to the screen below it. Times are set to the current minute, so waitForAWholeMinute has to run
 * before a schedule is made. fireAlarm then stands in for the alarm manager coming due within that
 * same minute.
 */
package ru.galmevia.android;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.util.Calendar;
import java.util.List;

import ru.galmevia.android.lifehelpers.activities.NewMainLifeHelperActivity;
import ru.galmevia.android.lifehelpers.models.Drug;
import ru.galmevia.android.lifehelpers.receivers.NotificationReceiver;
import ru.galmevia.android.orm.DbQueries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Medication reminders, from the health diary's drugs page, against the server stand-in. */
public class MedicationTest extends AppTestBase {

    @Test
    public void aDrugIsScheduledRemindedTakenAndItsScheduleCancelled() throws Exception {
        ActivityController<NewMainLifeHelperActivity> diary = openDrugsPage();
        // A fresh sign-in has no drugs, so the empty-list text must show before anything is added.
        assertTrue(visibleTexts(diary.get()).contains("Лекарства не добавлены"));

        // the add button: the drugs, "Новый": the schedule of a new drug, taken every day at this minute
        diary.get().findViewById(R.id.floating_button).performClick();
        ActivityController<AppCompatActivity> drugs = next(diary);
        assertEquals("Лекарства", drugs.get().getSupportActionBar().getTitle());
        // The wait goes before the schedule screen opens, so the minute read by setFirstTime is
        // still the current one when the alarm fires.
        waitForAWholeMinute();
        drugs.get().findViewById(R.id.login_button).performClick();
        ActivityController<AppCompatActivity> schedule = next(drugs);
        ((EditText) schedule.get().findViewById(R.id.valueInput)).setText("Аспирин");
        schedule.get().findViewById(R.id.periodChange).performClick();
        // Item index 2 is the third entry of the period list; the next line checks that it gives
        // the daily period.
        chooseItem(2);
        assertEquals("Ежедневно", text(schedule.get(), R.id.periodTitle));
        // a new schedule has no times yet: one, this minute
        assertEquals("0", text(schedule.get(), R.id.dayCountValue));
        // The plus button adds the first time row that setFirstTime fills; without it,
        // dayCountLayout has no child 0.
        schedule.get().findViewById(R.id.plusButton).performClick();
        String now = setFirstTime(schedule.get(), Calendar.getInstance());
        shadowOf(schedule.get()).clickMenuItem(R.id.action_accept);
        assertEquals("Расписание сохранено", ShadowToast.getTextOfLatestToast());
        assertTrue(schedule.get().isFinishing());
        // The schedule id is read from the single local drug and used below to match the server
        // record, the reminders and the schedule rows.
        String scheduleId = Drug.getAll().get(0).getScheduleID();
        idleUntil(() -> count("schedules") == 1, 5000);
        JSONObject sent = server.state("schedules").getJSONObject(0);
        // The record sent to the server is compared field by field, with the id, the name and the
        // "HH:MM" string from setFirstTime as they were saved locally.
        assertEquals(List.of(scheduleId, "Аспирин", now, "0", "3"), List.of(sent.getString("EventID"), sent.getString("EventName"),
                sent.getString("ListTime"), sent.getString("ListData"), sent.getString("Type")));

        back(drugs, schedule.get());
        assertTrue(visibleTexts(drugs.get()).contains("Аспирин"));
        drugs.get().finish();
        back(diary, drugs.get());
        // this minute's dose has passed: the next is tomorrow
        idleUntil(() -> visibleTexts(diary.get()).contains("Завтра в " + now), 5000);

        // the reminders' alarm fires this minute: the dose is due, and the drug's status turns urgent
        fireAlarm(NotificationReceiver.class);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is looked up by notification id 4.
        Notification reminder = shadowOf(notifications).getNotification(4);
        assertEquals("Напоминание", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Необходимо принять аспирин", reminder.extras.getString(Notification.EXTRA_TEXT));
        assertAndroidWouldMake(reminder.contentIntent);
        // its notification opens the diary on the drugs page
        Intent tapped = shadowOf(reminder.contentIntent).getSavedIntent();
        // The tapped intent is what opens the diary here, so this checks where the notification
        // leads and not only that it was posted.
        ActivityController<NewMainLifeHelperActivity> reminded = Robolectric.buildActivity(NewMainLifeHelperActivity.class, tapped).setup();
        idleUntil(() -> visibleTexts(reminded.get()).contains("Срочно принять"), 5000);
        assertEquals("Лекарства", reminded.get().getSupportActionBar().getTitle());

        // the drug's page: taken after a meal; listed, the reminder gone, the dose sent
        RecyclerView list = reminded.get().findViewById(R.id.listView);
        // Position 0 is the only drug in the list, the one just scheduled.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityController<AppCompatActivity> drug = next(reminded);
        assertEquals("Аспирин", drug.get().getSupportActionBar().getTitle());
        drug.get().findViewById(R.id.yesButton).performClick();
        idleUntil(() -> visibleTexts(drug.get()).contains("После еды"), 5000);
        // Taking the dose removes the schedule's reminders and cancels the posted notification. It
        // also sends one event carrying the schedule id.
        assertTrue(DbQueries.getRemindersBySchedule(scheduleId).isEmpty());
        assertEquals(0, shadowOf(notifications).size());
        idleUntil(() -> count("events") == 1, 5000);
        assertEquals(scheduleId, server.state("events").getJSONObject(0).getString("EventID"));

        // its schedule, from the drug's page: cleared here and on the server
        drug.get().findViewById(R.id.scheduleButton).performClick();
        ActivityController<AppCompatActivity> edit = next(drug);
        assertEquals("Аспирин", text(edit.get(), R.id.valueInput));
        // Clearing closes the editor at once and deletes the local schedule rows. The server's
        // schedules list then empties too.
        edit.get().findViewById(R.id.clearSchedule).performClick();
        assertTrue(edit.get().isFinishing());
        assertTrue(DbQueries.getSchedulesBySchedule(scheduleId).isEmpty());
        idleUntil(() -> count("schedules") == 0, 5000);
        back(drug, edit.get());
        drug.get().finish();
        back(reminded, drug.get());
        // With the schedule gone, the diary page shows no upcoming doses.
        assertTrue(visibleTexts(reminded.get()).contains("Нет приемов"));
    }

    @Test
    public void aScheduleWithoutTheDrugsNameOrAnyDayIsNotSaved() throws Exception {
        Activity schedule = openNewSchedule().get();
        shadowOf(schedule).clickMenuItem(R.id.action_accept);
        // The name is checked before the days, so an empty form reports the missing name first.
        // Only after a name is set does the missing-days message appear.
        assertEquals("Введите название лекарства", ShadowToast.getTextOfLatestToast());
        ((EditText) schedule.findViewById(R.id.valueInput)).setText("Аспирин");
        shadowOf(schedule).clickMenuItem(R.id.action_accept);
        assertEquals("Выберите дни напоминаний", ShadowToast.getTextOfLatestToast());
        assertFalse(schedule.isFinishing());
        assertTrue(Drug.getAll().isEmpty());
        assertEquals(0, count("schedules"));
    }

    @Test
    public void aWeeklyReminderComesOnTheWeekdayChosen() throws Exception {
        ActivityController<NewMainLifeHelperActivity> diary = openDrugsPage();
        diary.get().findViewById(R.id.floating_button).performClick();
        ActivityController<AppCompatActivity> drugs = next(diary);
        waitForAWholeMinute();
        drugs.get().findViewById(R.id.login_button).performClick();
        Activity schedule = next(drugs).get();
        ((EditText) schedule.findViewById(R.id.valueInput)).setText("Аспирин");
        // the week's cells run from Monday (ПН) to Sunday (ВС): today's
        Calendar today = Calendar.getInstance();
        ViewGroup week = schedule.findViewById(R.id.periodLayout);
        // The cells run Monday to Sunday, but Calendar counts from SUNDAY = 1. Adding 5 mod 7 maps
        // MONDAY = 2 to cell 0 and SUNDAY = 1 to cell 6.
        TextView day = (TextView) week.getChildAt((today.get(Calendar.DAY_OF_WEEK) + 5) % 7);
        day.performClick();
        schedule.findViewById(R.id.plusButton).performClick();
        setFirstTime(schedule, today);
        shadowOf(schedule).clickMenuItem(R.id.action_accept);
        assertTrue(schedule.isFinishing());

        fireAlarm(NotificationReceiver.class);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A weekly schedule for today, set to this minute, gives exactly one notification and one
        // stored reminder when the alarm fires.
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(1, DbQueries.getRemindersBySchedule(Drug.getAll().get(0).getScheduleID()).size());
    }

    @Test
    public void aTimePickerOpenWhenTheScreenTurnsClosesAndTheScheduleStays() throws Exception {
        ActivityController<AppCompatActivity> schedule = openNewSchedule();
        schedule.get().findViewById(R.id.plusButton).performClick();
        ((ViewGroup) schedule.get().findViewById(R.id.dayCountLayout)).getChildAt(0).findViewById(R.id.firstText).performClick();
        // The picker is shown through the main looper, so it is idled before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        schedule.recreate(); // as on a rotation
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(schedule.get().isFinishing());
        // After recreation no fragment tagged "time" remains, yet the screen is not finishing, so
        // the schedule screen itself survives.
        assertEquals(null, schedule.get().getFragmentManager().findFragmentByTag("time"));
    }

    /** Main screen → "Дневник здоровья" → "Лекарства", signed in, the diary's user id (IDRequest) known. */
    private ActivityController<NewMainLifeHelperActivity> openDrugsPage() throws Exception {
        Activity main = SignIn.signIn(server);
        main.findViewById(R.id.lifehelper).performClick();
        ActivityController<NewMainLifeHelperActivity> diary = Robolectric.buildActivity(NewMainLifeHelperActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // The diary's user id arrives asynchronously after setup; the drugs page is opened only
        // once it is non-empty.
        idleUntil(() -> !diary.get().alerts.getUserId().isEmpty(), 5000);
        diary.get().findViewById(R.id.item_nav_drugs).performClick();
        // Idling lets the page switch triggered by the navigation click finish before the caller
        // inspects the views.
        shadowOf(Looper.getMainLooper()).idle();
        return diary;
    }

    /** The drugs page → its floating button (the drugs list) → the list's action button (a new schedule). */
    private ActivityController<AppCompatActivity> openNewSchedule() throws Exception {
        ActivityController<NewMainLifeHelperActivity> diary = openDrugsPage();
        diary.get().findViewById(R.id.floating_button).performClick();
        ActivityController<AppCompatActivity> drugs = next(diary);
        drugs.get().findViewById(R.id.login_button).performClick();
        return next(drugs);
    }

    /** The reminders below are set for the current minute: so that it does not end on the way, a fresh one. */
    private static void waitForAWholeMinute() throws InterruptedException {
        // Waits while more than 40 seconds of the minute have passed, leaving at least 19 seconds
        // for the flow. At 12:30:45 it sleeps until 12:31:00. It also waits out the 00:00 minute
        // entirely.
        while (LocalTime.now().getSecond() > 40 || LocalTime.now().getHour() == 0 && LocalTime.now().getMinute() == 0) {
            Thread.sleep(500);
        }
    }

    /** The first time row's picker: set to the time's hour and minute, as "HH:MM". */
    private static String setFirstTime(Activity schedule, Calendar time) {
        ViewGroup rows = schedule.findViewById(R.id.dayCountLayout);
        rows.getChildAt(0).findViewById(R.id.firstText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour and minute come from the given calendar, seconds are dropped, and the positive
        // button applies them to the row.
        picker.updateTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String shown = ((TextView) rows.getChildAt(0).findViewById(R.id.firstText)).getText().toString();
        // The row shows zero-padded 24-hour time, so 9:05 appears as "09:05". The returned string
        // is later compared with the server's ListTime and the "tomorrow at" text.
        assertEquals(String.format("%02d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE)), shown);
        return shown;
    }

    /** Fires the alarm that broadcasts to the receiver, as the alarm manager does when it is due. */
    private static void fireAlarm(Class<?> receiver) {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Only alarms with a PendingIntent whose saved intent targets the given receiver class
            // are fired. Each matching alarm is fired once, in the order the alarm manager lists
            // them.
            if (alarm.operation != null && receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                assertAndroidWouldMake(alarm.operation);
                shadowOf(alarms).fireAlarm(alarm);
            }
        }
        // Firing only queues the broadcast; idling the main looper runs the receiver before the
        // caller checks notifications.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the open list dialog. */
    private static void chooseItem(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the given one started, the given one paused and stopped under it. */
    @SuppressWarnings("unchecked")
    static ActivityController<AppCompatActivity> next(ActivityController<? extends Activity> from) throws Exception {
        // Polls until the current screen has started another one, because some starts happen after
        // background work.
        idleUntil(() -> shadowOf(from.get()).peekNextStartedActivity() != null, 5000);
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        // Pausing and stopping the old screen mirrors it going under the new one, so later restart
        // and resume calls in back are valid lifecycle steps.
        from.pause().stop();
        // The target class is taken from the intent's component, so the started intent must be
        // explicit. Its extras reach the new screen because the intent itself is passed to
        // buildActivity.
        return Robolectric.buildActivity((Class<AppCompatActivity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /** The finished screen's result goes to the one under it, which comes to the front again. */
    static void back(ActivityController<? extends Activity> to, Activity finished) {
        // The finished screen's own intent is passed as the request, together with its result code
        // and result intent, so the screen below receives them as an activity result.
        shadowOf(to.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        to.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int count(String table) {
        try {
            // A JSONException is rethrown as an AssertionError so the method can be called from
            // idleUntil lambdas, which cannot throw checked exceptions. The count is the length of
            // the server's JSON array for that table.
            return server.state(table).length();
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity activity, int id) {
        // The view with the given id must be a TextView or one of its subclasses such as EditText;
        // otherwise the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
