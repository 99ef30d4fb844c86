/*
 * Covers push messages, the crash and usage logs, and the rating prompt, each driven from sign-in
 * against the server's state tables. Delivery from GoogleCloudMessaging starts services, and
 * runStartedServices builds and starts them by hand, because Robolectric only records started
 * services. In the same way, fireAlarm triggers the log service through its scheduled alarm. The
 * ProcessDeath shadow replaces killProcess with a thrown Killed error, so the crash handler's path
 * ends back in the test. The rating tests book through book(), which fakes the booking screen's
 * result and closes the thanks dialog, then read the rating dialogs through dialogText and press.
 */
package ru.galmevia.android;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.galmevia.android.activities.StartIris;
import ru.galmevia.android.activities.records.RecordsActivity;
import ru.galmevia.android.lifehelpers.activities.NewMainLifeHelperActivity;
import ru.galmevia.android.logs.LogService;
import ru.galmevia.android.models.LogEntry;
import ru.galmevia.android.orm.DbQueries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications, crash and usage logs, the rating prompt: from the app's start, against the server stand-in. */
public class PushLogsRatingTest extends AppTestBase {

    @Test
    public void aPushShowsItsMessageOrOpensBookingForTheWaitListEntry() throws Exception {
        // The device id is set before sign-in, so the later device registration carries "phone-1".
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
        StartIris main = SignIn.signIn(server);
        // the device's GCM registration id, with the user signed in (push/device_tokens)
        long user = main.sessionApi.getUserId();
        // Token registration with the server runs in the background after sign-in, so the row is
        // waited for.
        idleUntil(() -> row("deviceTokens", "userId", user) != null, 5000);
        String token = row("deviceTokens", "userId", user).getString("token");
        assertEquals("ANDROID", row("deviceTokens", "userId", user).getString("osType"));
        // the diary registers the device with LifeAmbassadorAPI too (SetToken)
        main.findViewById(R.id.lifehelper).performClick();
        Robolectric.buildActivity(NewMainLifeHelperActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Opening the diary registers the device under its device id in the "devices" table.
        idleUntil(() -> row("devices", "DeviceID", "phone-1") != null, 5000);

        // the registry's message: the notification opens the main screen with it
        Notification message = push(token, "alert", "Вы записаны на прием <b>5 мая</b>", "sender", "ЕЗМП");
        assertEquals("Вы записаны на прием <b>5 мая</b>", message.extras.getString(Notification.EXTRA_TEXT));
        // The notification's saved intent is built into a fresh main screen, as if the
        // notification had been tapped.
        StartIris opened = Robolectric.buildActivity(StartIris.class, shadowOf(message.contentIntent).getSavedIntent()).setup().get();
        // (under the main screen's tutorial)
        boolean shown = false;
        // The message is shown in one of the shown dialogs and can sit under the tutorial, so
        // every one is searched.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.textView);
            // The dialog renders the markup, so "<b>5 мая</b>" from the push shows as plain "5
            // мая".
            shown |= dialog.isShowing() && text != null && text.getText().toString().equals("Вы записаны на прием 5 мая");
        }
        assertTrue(shown);

        // a place for a wait-list entry: its notification opens booking for the entry
        Notification place = push(token, "alert", "Освободилось место к терапевту", "id", "7");
        assertEquals(main.getString(R.string.app_name), place.extras.getString(Notification.EXTRA_TITLE));
        assertAndroidWouldMake(place.contentIntent);
        // Starting the main screen from this intent makes it forward at once to booking.
        Activity start = Robolectric.buildActivity(StartIris.class, shadowOf(place.contentIntent).getSavedIntent()).setup().get();
        ShadowActivity.IntentForResult booking = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(RecordsActivity.class.getName(), booking.intent.getComponent().getClassName());
        assertEquals(4, booking.requestCode);
        // The id arrives as the string "7" in the push and reaches booking as the int 7. The
        // default 0 would show that it was lost.
        assertEquals(7, booking.intent.getIntExtra("waitListRecordId", 0));
    }

    @Test
    public void twoPushesThatArriveTogetherAreBothShownTheLaterLast() throws Exception {
        StartIris main = SignIn.signIn(server);
        long user = main.sessionApi.getUserId();
        idleUntil(() -> row("deviceTokens", "userId", user) != null, 5000);
        String token = row("deviceTokens", "userId", user).getString("token");
        Bundle first = new Bundle();
        first.putString("alert", "Вы записаны на прием");
        Bundle second = new Bundle();
        second.putString("alert", "Приём перенесён");
        // Both messages are delivered before anything runs, so their services are started
        // together.
        assertTrue(GoogleCloudMessaging.deliver(token, first));
        assertTrue(GoogleCloudMessaging.deliver(token, second));
        shadowOf(Looper.getMainLooper()).idle();
        runStartedServices();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Both notifications use id 1, so the one left under that id must be the later message.
        assertEquals("Приём перенесён", shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    @Config(shadows = ProcessDeath.class)
    public void anUncaughtErrorIsLoggedAndTheLogJobSendsTheLogsAndStatisticsThenClearsThem() throws Exception {
        StartIris main = SignIn.signIn(server);
        // the drugs section used (a statistic), then an error no one catches: logged, the process ends
        main.findViewById(R.id.lifehelper).performClick();
        NewMainLifeHelperActivity diary = Robolectric.buildActivity(NewMainLifeHelperActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Tapping the drugs section is what later sends IsUseDrugsSection as true.
        diary.findViewById(R.id.item_nav_drugs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // Calling the default handler directly goes through the app's crash path without a
            // real crash.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("сбой"));
            // This is reached only if the handler returned without killing the process.
            throw new AssertionError("the process goes on");
        } catch (ProcessDeath.Killed expected) {
            // The open diary is finished before the process is ended.
            assertTrue(diary.isFinishing());
        }
        LogEntry crash = null;
        // The last AppError entry in the local log is kept for comparison with what is sent.
        for (LogEntry entry : DbQueries.getAllLogEntries()) if ("AppError".equals(entry.getType())) crash = entry;
        assertEquals("Unexpected exception: java.lang.IllegalStateException: сбой", crash.getText());

        // the app again: its log job runs when its window opens (3 hours on), sends the logs and the statistics
        Robolectric.buildActivity(StartIris.class).setup();
        // Only the alarm aimed at LogService is fired, and its started service is run, so get(0)
        // is that service.
        Service logJob = fireAlarm(LogService.class).get(0);
        // The job is done when records and one statistics row reach the server and no AppError is
        // left locally, that is, after the log is cleared.
        idleUntil(() -> state("logRecords").length() > 0 && state("userStatistics").length() == 1 && !logged("AppError"), 5000);
        assertTrue(shadowOf(logJob).isStoppedBySelf()); // its job finished
        assertEquals(List.of("Med72Log"), List.of(state("logs").getJSONObject(0).getString("name")));
        assertEquals(2, state("logRoles").getJSONObject(0).getInt("roleId"));
        boolean sent = false;
        for (int i = 0; i < state("logRecords").length(); i++) {
            // Each sent record holds its entry as a JSON string, which is parsed again to compare
            // its Text.
            sent |= new JSONObject(state("logRecords").getJSONObject(i).getString("record")).optString("Text").equals(crash.getText());
        }
        assertTrue(sent);
        JSONObject statistics = state("userStatistics").getJSONObject(0);
        assertTrue(statistics.getBoolean("IsUseDrugsSection"));
        // The info screens were never opened, so this flag stays false.
        assertFalse(statistics.getBoolean("HasViewedInfo"));
    }

    @Test
    public void afterTheThirdBookingTheAppAsksForARatingAndOpensTheStorePage() throws Exception {
        StartIris main = SignIn.signIn(server);
        // The prompt depends on the session being ready, so the bookings wait for it.
        idleUntil(() -> main.sessionApi.isReady(), 5000);
        book(main);
        book(main);
        // The third booking is what brings up the prompt.
        book(main);
        assertEquals("Нравится ли Вам наше приложение?", dialogText());
        // Answering yes to "do you like the app" leads to a second dialog asking for a store
        // rating.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Пожалуйста, оцените наше приложение в маркете", dialogText());
        assertEquals("Оценить приложение", button(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Accepting starts an ACTION_VIEW intent for the app's store page.
        press(AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=ru.galmevia.android", store.getDataString());
        // the server is told: this user is not asked again
        idleUntil(() -> state("ratingsDone").length() == 1 && !main.sessionApi.isReady(), 5000);
    }

    @Test
    public void askedLaterTheAppAsksAgainFiveDaysOn() throws Exception {
        StartIris main = SignIn.signIn(server);
        idleUntil(() -> main.sessionApi.isReady(), 5000);
        book(main);
        book(main);
        book(main);
        // Yes to the first question, then the neutral button on the second, puts the request off
        // for later.
        press(AlertDialog.BUTTON_POSITIVE);
        press(AlertDialog.BUTTON_NEUTRAL);
        // Nothing is sent to the server for a put-off request.
        assertEquals(0, state("ratingsDone").length());
        // the app started again: not asked within the five days, asked once they have passed
        java.lang.reflect.Field shown = app.util.RatingPrompt.class.getDeclaredField("shownThisSession");
        shown.setAccessible(true);
        shown.set(null, false);
        book(main);
        // Within five days of putting it off, a booking brings no prompt.
        assertNull(dialogText());
        android.content.SharedPreferences prefs = main.getSharedPreferences("RatingPrefs", Context.MODE_PRIVATE);
        // Moving the stored askLaterDate back 5 days, or 432,000,000 ms, makes the delay appear to
        // have passed.
        prefs.edit().putLong("askLaterDate", prefs.getLong("askLaterDate", 0) - TimeUnit.DAYS.toMillis(5)).commit();
        book(main);
        assertEquals("Нравится ли Вам наше приложение?", dialogText());
    }

    /** "Записаться на прием", and the booking made (RecordsActivity's answer); its thanks closed. */
    private static void book(StartIris main) {
        // The booking screen is not run. Its result is handed back as RESULT_OK with
        // isConsultation false.
        main.findViewById(R.id.newRecord).performClick();
        ShadowActivity.IntentForResult booking = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecordsActivity.class.getName(), booking.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(booking.intent, Activity.RESULT_OK, new Intent().putExtra("isConsultation", false));
        // A successful booking shows the thanks dialog, which is closed before the next step.
        assertTrue(visibleTexts(main).contains(main.getString(R.string.dialog_message_thanks_records)));
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /** The message of the rating dialog open, or null. */
    private static String dialogText() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        // The result is null when the latest dialog is closed or shows no message, which is how
        // the absence of a prompt is told.
        return dialog.isShowing() && message != null && message.isShown() ? message.getText().toString() : null;
    }

    private static android.widget.Button button(int which) {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
    }

    /** Presses the open dialog's button; the dialog answers on the next turn of the main looper. */
    private static void press(int which) {
        button(which).performClick();
        // Idling the main looper lets the click's dialog changes and any follow-up dialog take
        // effect before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** GCM delivers the server's message to the device; the push job it schedules runs; its notification. */
    private static Notification push(String token, String... data) throws Exception {
        Bundle message = new Bundle();
        // The arguments are read as key and value pairs: ("alert", text, "id", "7") gives two
        // entries. An odd count throws at data[i + 1].
        for (int i = 0; i < data.length; i += 2) message.putString(data[i], data[i + 1]);
        // deliver returns false when the token is not registered, so the check also proves the
        // device registration.
        assertTrue(GoogleCloudMessaging.deliver(token, message));
        shadowOf(Looper.getMainLooper()).idle();
        runStartedServices();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every push tested here lands under notification id 1, so that is where it is read.
        return shadowOf(notifications).getNotification(1);
    }

    /** Runs the services started (the JobDispatcher's jobs), as Android does. */
    @SuppressWarnings("unchecked")
    private static List<Service> runStartedServices() throws Exception {
        List<Service> services = new ArrayList<>();
        // The loop drains every recorded service start, including starts made by the services run
        // earlier in the loop.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // Each service is created and given onStartCommand with flags 0 and startId 1.
            services.add(Robolectric.buildService((Class<Service>) Class.forName(started.getComponent().getClassName()), started).create().startCommand(0, 1).get());
        }
        // Work the services posted back to the main thread runs before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
        return services;
    }

    /** Fires the alarm that starts the service, as the alarm manager does when it is due. */
    private static List<Service> fireAlarm(Class<?> service) throws Exception {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Alarms without a PendingIntent, or aimed at another component, are skipped.
            if (alarm.operation != null && service.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                shadowOf(alarms).fireAlarm(alarm);
            }
        }
        return runStartedServices();
    }

    /** Whether the app's log holds an entry of the type. */
    private static boolean logged(String type) {
        for (LogEntry entry : DbQueries.getAllLogEntries()) if (type.equals(entry.getType())) return true;
        return false;
    }

    /** The row of the server's table whose key is the value, or null. */
    private JSONObject row(String table, String key, Object value) {
        try {
            // The value is compared in its string form, so a user id of 42 matches the text "42".
            return server.find(state(table), key, String.valueOf(value));
        } catch (org.json.JSONException e) {
            // Checked JSON errors become assertion failures so these lookups can be used inside
            // idleUntil lambdas.
            throw new AssertionError(e);
        }
    }

    private org.json.JSONArray state(String table) {
        try {
            return server.state(table);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Ends the process as the system does: nothing after killProcess runs. */
    @Implements(android.os.Process.class)
    public static class ProcessDeath extends ShadowProcess {
        /**
         * This error stands for the process having ended. It is caught only by the crash test.
         */
        static class Killed extends RuntimeException {
        }

        @Implementation
        protected static void killProcess(int pid) {
            throw new Killed();
        }
    }
}
