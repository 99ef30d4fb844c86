/*
 * Drives appointment booking end to end through real activities, against the local server
 * AppTestBase starts for each test. Activities started for a result are built by hand and their
 * results passed back with receiveResult. idleUntil runs the main looper until lists have filled
 * and no progress dialog is up (busy). The server's JSON state (appointments, waitList, timeslots,
 * users) is read to check what the app sent, and changed to make new slots appear. book and
 * addToWaitList post straight to the server with the session token, and onFirst makes the next
 * matching request fail so error paths can be checked.
 */
package ru.galmevia.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.DateGridFragment;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import app.util.AppUtils;
import hirondelle.date4j.DateTime;
import ru.galmevia.android.activities.StartIris;
import ru.galmevia.android.activities.policy.PolicyActivity;
import ru.galmevia.android.activities.records.DetailRecordActivity;
import ru.galmevia.android.activities.records.RecordsActivity;
import ru.galmevia.android.activities.specialists.SpecialistsActivity;
import ru.galmevia.android.models.Specialist;
import ru.galmevia.android.orm.DbQueries;
import stubs.server.MedicineServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking an appointment, my appointments, one appointment's detail, specialists and the wait list. */
public class AppointmentsTest extends AppTestBase {

    /** Android makes the app's content providers as it starts it, Robolectric on first use only: Picasso's is made here. */
    @Before
    public void makePicassoProvider() {
        Robolectric.setupContentProvider(PicassoProvider.class, "ru.galmevia.android.com.squareup.picasso");
    }

    /**
     * Goes through the whole booking: the step after the policy refuses to go on without a
     * specialist, a date two days ahead is tapped, and the doctor's 09:15 time is confirmed. On
     * the detail screen a 4-hour reminder and a calendar event are then set.
     */
    @Test
    public void booksATimeslotOfTheChosenDateAndSetsItsReminder() throws Exception {
        RecordsActivity booking = openBooking();
        // A policy is already chosen when booking opens, and its holder's name is shown in
        // capitals.
        assertEquals("ИВАНОВА МАРИЯ ПЕТРОВНА", text(booking, R.id.choosePolicyTV));
        ImageView banner = booking.findViewById(R.id.banner_iv);
        // Picasso hands decoded images over in batches, 200 ms apart on its clock; memory is collected meanwhile
        idleUntil(() -> {
            System.gc();
            // Each round moves the looper clock on by 100 ms, so two rounds cover the 200 ms
            // between Picasso's batches.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return banner.getDrawable() != null;
        }, 5000);

        // With no specialist chosen, next stays on this step and only shows the fill-in toast.
        booking.findViewById(R.id.nextStep).performClick();
        assertEquals(booking.getString(R.string.toast_fill_initial_record_info), ShadowToast.getTextOfLatestToast());
        pickSpecialist(booking, "Терапевт");
        booking.findViewById(R.id.nextStep).performClick();

        // clickDate asserts that the day is in the month the calendar shows, so two days ahead
        // must still be in that month.
        LocalDate day = LocalDate.now().plusDays(2);
        CaldroidFragment calendar = calendar(booking);
        clickDate(calendar, day);
        // %02d pads the day and month to two digits, so the 5th of March reads 05.03 followed by
        // the year.
        assertEquals(String.format("%02d.%02d.%d", day.getDayOfMonth(), day.getMonthValue(), day.getYear()),
                text(booking, R.id.chooseDateTV));
        RecyclerView doctors = booking.findViewById(R.id.timeslotsRecycler);
        // The adapter must hold two items and both must be laid out, with no progress dialog up,
        // before rows are read by index. The doctor is row 1.
        idleUntil(() -> doctors.getAdapter().getItemCount() == 2 && doctors.getChildCount() == 2 && !busy(), 5000);
        assertTrue(visibleTexts(booking).contains("Иванова Мария Петровна"));
        // the paid timeslots hidden and shown again, then the date chosen again: the doctor is listed once
        booking.findViewById(R.id.commercialSwitch).performClick();
        booking.findViewById(R.id.commercialSwitch).performClick();
        ((View) booking.findViewById(R.id.chooseDateView).getParent()).performClick();
        clickDate(calendar, day);
        // The wait only needs more than one item because the list is refilling. The exact count of
        // 2 below then catches a doctor listed twice.
        idleUntil(() -> doctors.getAdapter().getItemCount() > 1 && doctors.getChildCount() == doctors.getAdapter().getItemCount() && !busy(), 5000);
        assertEquals(2, doctors.getAdapter().getItemCount());
        // Expanding the doctor's row loads that doctor's times into its own timesList.
        doctors.getChildAt(1).findViewById(R.id.expandButton).performClick();
        RecyclerView times = doctors.getChildAt(1).findViewById(R.id.timesList);
        idleUntil(() -> times.getChildCount() == 2, 5000);
        assertEquals("09:15", ((TextView) times.getChildAt(1).findViewById(R.id.timeText)).getText().toString());
        // A tap on a time opens a confirmation AlertDialog, and its positive button books the
        // slot.
        times.getChildAt(1).performClick();

        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After booking, this screen finishes and the appointment's detail screen is the next
        // activity.
        DetailRecordActivity detail = (DetailRecordActivity) SignIn.next(booking);
        assertTrue(booking.isFinishing());
        // The server keeps what the app sent: the slot's timestamp as the date, "T" and the time,
        // and the patient id.
        JSONObject booked = server.state("appointments").getJSONObject(0);
        assertEquals(day + "T09:15", booked.getJSONObject("slot").getString("timestamp"));
        assertEquals("40000501", booked.getString("patientId"));
        // The new appointment is also stored in the local table.
        assertEquals(1, DbQueries.getAllAppointments().size());
        List<String> shown = visibleTexts(detail);
        assertTrue(shown.toString(), shown.containsAll(List.of("Иванова Мария Петровна", "Терапевт", "09:15", "каб. 101",
                "Городская поликлиника № 1", "ул. Республики, 10")));

        // remind 4 hours before, add to the calendar, done
        detail.findViewById(R.id.patPTime).performClick();
        // Item 3 of the reminder list is "4 hours before", so pushTime becomes 09:15 minus 4
        // hours, which is 05:15, as checked below.
        AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's list rows exist only after the looper has run, so getChildAt(3) needs this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        reminder.getListView().performItemClick(reminder.getListView().getChildAt(3), 3, 3);
        reminder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("За 4 часа", text(detail, R.id.patPTime));
        // Ticking calendarCB makes the detail screen start a calendar insert when it closes.
        detail.findViewById(R.id.calendarCB).performClick();
        // On a newly booked appointment this button closes the screen and sends the reminder time.
        detail.findViewById(R.id.cancelBook).performClick();
        idleUntil(detail::isFinishing, 5000);
        assertEquals(day + "T05:15", booked.getString("pushTime"));
        Intent event = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        // The event starts at 09:15 and ends at 09:30, 15 minutes later. Both are in local time,
        // as Timestamp.valueOf reads them.
        assertEquals(java.sql.Timestamp.valueOf(day + " 09:15:00").getTime(), event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(java.sql.Timestamp.valueOf(day + " 09:30:00").getTime(), event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        // The location is the clinic address and the room, joined by a comma.
        assertEquals("ул. Республики, 10, каб. 101", event.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
    }

    /**
     * Two appointments are booked directly on the server. The records list shows the first when
     * opened and the second only after a swipe refresh, and each one loaded is also stored
     * locally.
     */
    @Test
    public void myAppointmentsComeFromTheServerAreStoredAndASwipeRefreshesThem() throws Exception {
        StartIris main = SignIn.signIn(server);
        LocalDate day = LocalDate.now().plusDays(2);
        // The booking goes straight to the server and not through the UI, so the records list has
        // to fetch it.
        book(main, "d-1101", "101", day, "09:00");
        main.findViewById(R.id.records).performClick();
        // Two rows: a header and the single appointment.
        RecyclerView list = rows(main, 2);
        List<String> shown = visibleTexts(main);
        assertTrue(shown.toString(), shown.containsAll(List.of("ИВАНОВА МАРИЯ ПЕТРОВНА", "Терапевт", "09:00",
                AppUtils.toRussianDate(day.toString()), "Городская поликлиника № 1")));
        // After a load, the records screen shows when it was last refreshed.
        assertTrue(text(main, R.id.lastUpdateText).startsWith("Обновлено: "));
        assertEquals(1, DbQueries.getAllAppointments().size());

        // This second booking, with another doctor on the next day, is on the server but not yet
        // in the list. Only the refresh brings it in, giving three rows.
        book(main, "d-1201", "101", day.plusDays(1), "10:00");
        swipeDown(main.findViewById(R.id.swipeRefresh));
        rows(main, 3);
        assertTrue(visibleTexts(main).contains("Хирург"));
        assertEquals(2, DbQueries.getAllAppointments().size());
    }

    /**
     * An appointment opened from the list is cancelled on its detail screen. The result handed
     * back to the main screen then removes it from the local table and from the list.
     */
    @Test
    public void anAppointmentOpenedFromTheListIsCancelled() throws Exception {
        StartIris main = SignIn.signIn(server);
        LocalDate day = LocalDate.now().plusDays(4);
        book(main, "d-1301", "102", day, "11:00");
        main.findViewById(R.id.records).performClick();
        // Row 1 is the appointment. The tap opens its detail for a result.
        rows(main, 2).getChildAt(1).performClick();
        IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        // Robolectric does not start activities, so the detail screen is built from the intent the
        // list started.
        DetailRecordActivity detail = Robolectric.buildActivity(DetailRecordActivity.class, open.intent).setup().get();
        List<String> shown = visibleTexts(detail);
        assertTrue(shown.toString(), shown.containsAll(List.of("Иванова Мария Петровна", "Педиатр", "Сидорова Анна Сергеевна",
                "11:00", "Детская поликлиника № 2", "ул. Мельникайте, 75", "каб. 12", "+7(3452) 20-20-02", "№2")));
        // For an appointment opened from the list, the reminder line is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.linePTime).getVisibility());

        // Here cancelBook cancels the appointment on the server, which leaves the server's list
        // empty.
        detail.findViewById(R.id.cancelBook).performClick();
        idleUntil(detail::isFinishing, 5000);
        assertEquals(0, server.state("appointments").length());
        // The detail screen's result is handed back to the main screen, as Android would do on
        // return.
        shadowOf(main).receiveResult(open.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        idleUntil(() -> DbQueries.getAllAppointments().isEmpty(), 5000);
        rows(main, 0);
    }

    /**
     * A specialist with no free time leads to the wait list. An entry is added there only with a
     * non-empty e-mail, then it shows a freed timeslot, opens booking, and is removed with a long
     * press.
     */
    @Test
    public void withNothingFreeTheWaitListTakesTheSpecialistWithAnEmailAndLetsHimGo() throws Exception {
        RecordsActivity booking = openBooking();
        pickSpecialist(booking, "Кардиолог");
        booking.findViewById(R.id.nextStep).performClick();
        // With no free time, booking shows a message offering three options, plus a wait list
        // button.
        idleUntil(() -> booking.findViewById(R.id.messageText) != null && booking.findViewById(R.id.waitlistButton).isShown(), 5000);
        assertEquals("Свободного времени нет. Вы можете:\n— встать в электронную очередь\n— встать в лист ожидания"
                + "\n— записаться к терапевту", text(booking, R.id.messageText));

        // The wait list button finishes booking and starts PolicyActivity.
        booking.findViewById(R.id.waitlistButton).performClick();
        assertTrue(booking.isFinishing());
        ActivityController<PolicyActivity> waiting = Robolectric.buildActivity(PolicyActivity.class,
                shadowOf(booking).getNextStartedActivity()).setup();
        RecyclerView list = waiting.get().findViewById(R.id.specialistList);
        idleUntil(() -> !busy() && list.getAdapter() != null, 5000);
        assertEquals(0, list.getAdapter().getItemCount());

        // The button starts the specialist choice for a result. The wait list is paused and
        // stopped, as it would be under the new screen, so that restart later reloads it.
        waiting.get().findViewById(R.id.schLpuFab).performClick();
        waiting.pause().stop();
        IntentForResult add = shadowOf(waiting.get()).getNextStartedActivityForResult();
        SpecialistsActivity specialists = Robolectric.buildActivity(SpecialistsActivity.class, add.intent).setup().get();
        RecyclerView choice = specialists.findViewById(R.id.specialistsList);
        // All five specialists must be laid out before row 3 is tapped.
        idleUntil(() -> choice.getChildCount() == 5, 5000);
        choice.getChildAt(3).performClick();
        AlertDialog how = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The e-mail field is filled in from the user's profile.
        assertEquals("ivanova@mail.example", ((TextView) how.findViewById(R.id.emailET)).getText().toString());
        ((TextView) how.findViewById(R.id.emailET)).setText("");
        // With the field empty, the positive button only shows a toast, and nothing reaches the
        // server's wait list.
        how.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(specialists.getString(R.string.toast_enter_email), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.state("waitList").length());
        ((TextView) how.findViewById(R.id.emailET)).setText("maria@mail.example");
        how.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(specialists::isFinishing, 5000);
        JSONObject entry = server.state("waitList").getJSONObject(0);
        // The server records the choice as specialization 14, along with the patient and the typed
        // e-mail.
        assertEquals(14, entry.getInt("specializationId"));
        assertEquals("40000501", entry.getString("patientId"));
        assertEquals("maria@mail.example", entry.getString("email"));

        // Coming back to the screen reloads it, and it now holds the one new entry.
        waiting.restart().start().resume();
        idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1, 5000);
        View row = list.getChildAt(0);
        assertEquals("Кардиолог", ((TextView) row.findViewById(R.id.specialtyText)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.statusText)).getText().toString().startsWith("Проверено: "));
        assertEquals(View.GONE, row.findViewById(R.id.emptySlotIndicator).getVisibility());
        // a timeslot frees up: the entry shows it, and a tap opens booking for its specialist
        server.state("timeslots").put(new JSONObject(server.state("timeslots").getJSONObject(4).toString()).put("specialistId", 14));
        // Pause and resume make the screen check the entry again, so it finds the new slot.
        waiting.pause().resume();
        idleUntil(() -> list.getChildAt(0).findViewById(R.id.emptySlotIndicator).isShown() && !busy(), 5000);
        list.getChildAt(0).performClick();
        IntentForResult open = shadowOf(waiting.get()).getNextStartedActivityForResult();
        // Booking opened from a wait list entry uses request code 2, and the entry's specialist is
        // passed in the intent.
        assertEquals(2, open.requestCode);
        assertEquals("Кардиолог", ((Specialist) open.intent.getSerializableExtra("specialist")).getName());
        // A long press asks whether to remove the entry. Confirming deletes it on the server and
        // from the list.
        list.getChildAt(0).performLongClick();
        AlertDialog remove = (AlertDialog) ShadowDialog.getLatestDialog();
        remove.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 0, 5000);
        assertEquals(0, server.state("waitList").length());
    }

    /**
     * The e-mail typed for a telemedicine consultation reaches the server before the date's times
     * are listed. The booking result is then marked as a consultation.
     */
    @Test
    public void aTelemedicineConsultationIsBookedOnceTheServerHasTakenItsEmail() throws Exception {
        RecordsActivity booking = openBooking();
        pickSpecialist(booking, "Телемедицинская консультация");
        TextView email = booking.findViewById(R.id.emailInputET);
        assertEquals("ivanova@mail.example", email.getText().toString());
        email.setText("maria@mail.example");
        booking.findViewById(R.id.nextStep).performClick();

        LocalDate day = LocalDate.now().plusDays(2);
        clickDate(calendar(booking), day);
        // Right after the date tap, with no idle in between, the server already holds the new
        // e-mail for the session's user.
        assertEquals("maria@mail.example", server.find(server.state("users"), "id", booking.sessionApi.getUserId()).getString("email"));
        RecyclerView doctors = booking.findViewById(R.id.timeslotsRecycler);
        idleUntil(() -> doctors.getChildCount() == 2 && !busy(), 5000);
        doctors.getChildAt(1).findViewById(R.id.expandButton).performClick();
        RecyclerView times = doctors.getChildAt(1).findViewById(R.id.timesList);
        // The doctor has a single free time, the 12:00 slot booked below.
        idleUntil(() -> times.getChildCount() == 1, 5000);
        times.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(booking::isFinishing, 5000);
        // The result tells the caller that a consultation was booked.
        assertTrue(shadowOf(booking).getResultIntent().getBooleanExtra("isConsultation", false));
        assertEquals(day + "T12:00", server.state("appointments").getJSONObject(0).getJSONObject("slot").getString("timestamp"));
    }

    /**
     * A wait list push opens StartIris, which passes on to booking with the specialist of the wait
     * list record filled in.
     */
    @Test
    public void aWaitListPushOpensTheBookingOfItsSpecialist() throws Exception {
        StartIris main = SignIn.signIn(server);
        addToWaitList(main);

        // the notification GcmIntentService makes of the push {"alert", "id": "1"}
        Intent push = new Intent(main, StartIris.class).putExtra("msg", "Появилось свободное время")
                .putExtra("pushDate", new java.util.Date().toString()).putExtra("waitListRecordId", 1);
        // The push's waitListRecordId 1 points to the entry just added for specialist 12. Booking
        // must show that specialist's name once it has loaded.
        RecordsActivity booking = (RecordsActivity) SignIn.next(Robolectric.buildActivity(StartIris.class, push).setup().get());
        idleUntil(() -> "Хирург".equals(text(booking, R.id.selectedSpecialistTV)), 5000);
        assertEquals("ИВАНОВА МАРИЯ ПЕТРОВНА", text(booking, R.id.choosePolicyTV));
    }

    @Test
    public void aFailedTimeslotRequestShowsTheErrorAndStaysOnTheDate() throws Exception {
        RecordsActivity booking = openBooking();
        pickSpecialist(booking, "Терапевт");
        booking.findViewById(R.id.nextStep).performClick();
        CaldroidFragment calendar = calendar(booking);
        // Only the first times request, for any specialist id the pattern matches, gets a 500 with
        // this message. Later requests get normal answers.
        server.onFirst("GET", "/apiService/master-schedule-rest/specialists/(\\d+)/times", request -> MedicineServer.error(500, "Сервис недоступен"));
        clickDate(calendar, LocalDate.now().plusDays(2));
        // This waits for the HTTP thread to deliver the failure before the progress dialog and
        // toast are checked.
        idleUntilQuiet();
        idleUntil(() -> !busy(), 5000);
        assertEquals("Сервис недоступен", ShadowToast.getTextOfLatestToast());
        // still the date step, not sent back to the policy step
        assertTrue(booking.findViewById(R.id.chooseDateTV).isShown());
        // The policy step's view must be either absent from the layout or hidden.
        assertTrue(booking.findViewById(R.id.choosePolicyTV) == null || !booking.findViewById(R.id.choosePolicyTV).isShown());
    }

    @Test
    public void theWaitListLoadsWhenTheSpecialistsRequestFails() throws Exception {
        StartIris main = SignIn.signIn(server);
        addToWaitList(main);
        // The specializations request, which the wait list uses to name its entries, fails once.
        server.onFirst("GET", "/apiService/master-schedule-rest/specializations", request -> MedicineServer.error(500, "Сервис недоступен"));

        ActivityController<PolicyActivity> waiting = Robolectric.buildActivity(PolicyActivity.class,
                new Intent(main, PolicyActivity.class).putExtra("waitlist", true).putExtra("policy", DbQueries.getMainPolicy())).setup();
        RecyclerView list = waiting.get().findViewById(R.id.specialistList);
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 1 && !busy(), 5000);
        // The entry is still listed, with an empty specialty, because no names could be loaded.
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.specialtyText)).getText().toString());
        // The refresh spinner stops despite the failed request.
        assertTrue(!((SwipeRefreshLayout) waiting.get().findViewById(R.id.swipe_container)).isRefreshing());
    }

    /** Puts the signed-in patient on the server's wait list of specialist 12, as the app does. */
    /** Signed in, main screen → "Записаться на приём", once the booking's first requests have ended. */
    private RecordsActivity openBooking() throws Exception {
        // openBooking signs in, then starts booking from the main screen's new appointment button.
        StartIris main = SignIn.signIn(server);
        main.findViewById(R.id.newRecord).performClick();
        RecordsActivity booking = (RecordsActivity) SignIn.next(main);
        // Once no progress dialog is up, booking's first requests have ended.
        idleUntil(() -> !busy(), 5000);
        return booking;
    }

    private void addToWaitList(StartIris main) throws Exception {
        // addToWaitList posts the entry straight to the server with the session's token in the
        // Authorization header, as the app sends it. No UI is involved.
        HttpURLConnection post = (HttpURLConnection) new URL("http://" + server.address() + "/apiService/master-schedule-rest/waitlist").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Authorization", main.sessionApi.getSessionToken());
        post.getOutputStream().write("{\"patientId\": \"40000501\", \"specialistId\": 12}".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
    }

    /** Books on the server, as the app does, the doctor's timeslot at the clinic for the signed-in patient. */
    private void book(StartIris main, String doctorId, String clinicId, LocalDate day, String time) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL("http://" + server.address() + "/apiService/master-schedule-rest/appointments").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Authorization", main.sessionApi.getSessionToken());
        JSONObject patient = new JSONObject().put("id", "40000501").put("policy", "7251234567890123");
        // The patient goes inside the body as a JSON string, not as a nested object. The timestamp
        // is the day, "T" and the time.
        post.getOutputStream().write(new JSONObject().put("timestamp", day + "T" + time).put("Lpu", clinicId).put("specialistId", doctorId)
                .put("patient", patient.toString()).toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
    }

    /** The record list once it shows that many rows (headers and appointments). */
    private static RecyclerView rows(StartIris main, int count) throws InterruptedException {
        // The records list exists only once the records screen is shown.
        idleUntil(() -> main.findViewById(R.id.recordsList) != null, 5000);
        RecyclerView list = main.findViewById(R.id.recordsList);
        // Waiting for both the adapter count and the laid-out children lets callers use getChildAt
        // right away.
        idleUntil(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count && !busy(), 5000);
        return list;
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void swipeDown(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        long now = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // The moves go from y 60 to 450 in 30 px steps, which is 14 moves. Each event time is y
        // milliseconds after the press.
        for (int y = 60; y <= 450; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 100, 450, 0));
        // The pull must have gone past the refresh threshold, which this confirms.
        assertTrue(swipe.isRefreshing());
        // the spinner's settling animation, whose end asks for the refresh, ends as frames are drawn: Robolectric
        // draws none, so its end is played here
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Taps the specialist field and picks one in the list it opens; returns the result to the booking. */
    private static void pickSpecialist(RecordsActivity booking, String name) throws Exception {
        booking.findViewById(R.id.selectedSpecialistTV).performClick();
        // The tap starts the specialist choice for a result.
        IntentForResult pick = shadowOf(booking).getNextStartedActivityForResult();
        // Robolectric records a start for a result in its plain started queue as well. Draining it
        // here stops later getNextStartedActivity calls from finding this intent.
        shadowOf(booking).getNextStartedActivity();
        SpecialistsActivity specialists = Robolectric.buildActivity(SpecialistsActivity.class, pick.intent).setup().get();
        RecyclerView list = specialists.findViewById(R.id.specialistsList);
        idleUntil(() -> list.getChildCount() > 0, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The rows are plain TextViews, so the specialist is matched by its text. A click
            // finishes the chooser.
            if (((TextView) list.getChildAt(i)).getText().toString().equals(name)) list.getChildAt(i).performClick();
        }
        assertTrue(specialists.isFinishing());
        // The chooser's result is handed back to booking, which then shows the chosen name.
        shadowOf(booking).receiveResult(pick.intent, shadowOf(specialists).getResultCode(), shadowOf(specialists).getResultIntent());
        assertEquals(name, text(booking, R.id.selectedSpecialistTV));
    }

    /** The calendar of the date step, once it shows the available dates. */
    private static CaldroidFragment calendar(RecordsActivity booking) throws InterruptedException {
        // calendar waits until the calendar container has content and no progress dialog is up.
        idleUntil(() -> booking.findViewById(R.id.calendar1) != null && ((android.view.ViewGroup) booking.findViewById(R.id.calendar1)).getChildCount() > 0
                && !busy(), 5000);
        View container = booking.findViewById(R.id.calendar1);
        // The calendar is a child fragment of a step fragment. It is the one whose view sits
        // directly in the calendar1 container.
        for (androidx.fragment.app.Fragment step : booking.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment child : step.getChildFragmentManager().getFragments()) {
                if (child instanceof CaldroidFragment && child.getView().getParent() == container) return (CaldroidFragment) child;
            }
        }
        throw new AssertionError("no calendar");
    }

    /** Taps the day in the month the calendar shows. */
    private static void clickDate(CaldroidFragment calendar, LocalDate day) throws InterruptedException {
        assertEquals(day.getMonthValue(), calendar.getMonth());
        // The ViewPager's position wraps over NUMBER_OF_PAGES page fragments, so the modulo picks
        // the page showing the current month.
        DateGridFragment page = calendar.getFragments().get(calendar.getDateViewPager().getCurrentItem() % CaldroidFragment.NUMBER_OF_PAGES);
        List<DateTime> dates = page.getGridAdapter().getDatetimeList();
        // Grid entries are date4j DateTimes at midnight, so the day is built the same way to be
        // found. An absent day gives -1.
        int position = dates.indexOf(new DateTime(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 0, 0, 0, 0));
        GridView grid = page.getGridView();
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** Whether a progress dialog is up. */
    private static boolean busy() {
        // Only a MaterialDialog counts as busy. The confirmation AlertDialogs do not.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog && dialog.isShowing()) return true;
        }
        return false;
    }

    /**
     * The view with this id must be a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
