/*
 * Drives the electronic queue screen with the resources in Russian, so that on-screen labels such
 * as the step buttons can be found by their text. The first test reads the user's ticket list and
 * cancels a ticket. The second walks through taking a ticket: patient, clinic, service, date,
 * time, then confirmation. Each step opens a picker activity that picker() builds from the
 * recorded intent and remembers in request, and pick() sends that picker's result back to the
 * queue. So pick must follow the picker call that opened its screen. Views are located by their
 * shown text through a depth-first find over visible views.
 */
package ru.galmevia.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.codetroopers.betterpickers.Utils;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;
import com.codetroopers.betterpickers.calendardatepicker.MonthView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import ru.galmevia.android.activities.StartIris;
import ru.galmevia.android.activities.queue.QueueActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The electronic queue from the main screen: the user's tickets, one cancelled; a ticket taken step by step. */
@Config(qualifiers = "ru")
public class QueueTest extends AppTestBase {

    @Test
    public void myTicketsAreListedAndOneCancelled() throws Exception {
        // One seeded ticket is expected, and rows waits for it to be laid out.
        QueueActivity queue = openQueue(SignIn.signIn(server));
        RecyclerView list = rows(queue, 1);
        assertTrue(visibleTexts(queue).containsAll(Arrays.asList("Хирург", "03.03.2030", "10:00", "ГП1, ул. Республики, 10",
                "Талон № Х101", "PIN-код: 4821", "Статус: В очереди")));

        // A long press on an active ticket is handled, so it returns true and asks for
        // cancellation.
        assertTrue(list.getChildAt(0).performLongClick());
        assertTrue(visibleTexts(queue).contains("Отменить талон?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The status changes only after the server has the ticket cancelled.
        idleUntil(() -> visibleTexts(queue).contains("Статус: Отменен"), 5000);
        assertEquals(3, server.find(server.state("tickets"), "PinCode", "4821").getInt("State"));
        // a cancelled ticket offers no cancel
        assertFalse(list.getChildAt(0).performLongClick());
    }

    @Test
    public void aTicketIsTakenStepByStepAndListed() throws Exception {
        QueueActivity queue = openQueue(SignIn.signIn(server));
        rows(queue, 1);
        queue.findViewById(R.id.schLpuFab).performClick();
        // The ticket form starts on the patient step with no patient chosen.
        idleUntil(() -> visibleTexts(queue).contains("Пациент не выбран"), 5000);
        // nothing chosen, the step can't be left
        assertFalse(shown(queue, "Далее").isEnabled());

        Activity policies = picker(queue, "Выбрать пациента");
        // The first policy in the list is chosen as the patient.
        pick(queue, policies, policies.findViewById(R.id.policyList), 0);
        assertTrue(visibleTexts(queue).contains("Пациент: Иванова Мария Петровна"));
        shown(queue, "Далее").performClick();

        // the patient's clinics only (ДП2 does not serve her), with their statistics
        Activity servers = picker(queue, "Выбрать поликлинику");
        RecyclerView serverList = servers.findViewById(R.id.serversList);
        // A clinic's statistics arrive after the list does, so its queue length is waited for.
        idleUntil(() -> visibleTexts(servers).contains("Количество пациентов в очереди: 1"), 5000);
        // One clinic is listed, since the patient's clinics alone are offered.
        assertEquals(1, serverList.getAdapter().getItemCount());
        assertTrue(visibleTexts(servers).containsAll(Arrays.asList("ГП1", "Среднее время ожидания: 25 минут")));
        pick(queue, servers, serverList, 0);
        shown(queue, "Далее").performClick();

        // a service with no days: no date to choose
        Activity products = picker(queue, "Выбрать услугу");
        RecyclerView productList = products.findViewById(R.id.productsList);
        idleUntil(() -> visibleTexts(products).containsAll(Arrays.asList("Приём врача", "Справки и выписки", "Среднее время ожидания: 25")), 5000);
        // Row 1 is a service that has no days.
        pick(queue, products, productList, 1);
        shown(queue, "Далее").performClick();
        // Without days the date step shows that there are no free dates and offers no date button.
        idleUntil(() -> visibleTexts(queue).contains("Нет свободных дат"), 5000);
        assertFalse(visibleTexts(queue).contains("Выбрать дату"));

        // back to the service step: the doctors are in a group
        shown(queue, "✓  Выбрать услугу").performClick();
        Activity doctors = picker(queue, "Выбрать услугу");
        RecyclerView doctorList = doctors.findViewById(R.id.productsList);
        idleUntil(() -> doctorList.getChildCount() == 2, 5000);
        // Row 0 is the group, and tapping it lists the doctors inside it in the same list.
        doctorList.getChildAt(0).performClick();
        idleUntil(() -> visibleTexts(doctors).containsAll(Arrays.asList("Терапевт", "Хирург")), 5000);
        pick(queue, doctors, doctorList, 0);
        assertTrue(visibleTexts(queue).contains("Услуга: Терапевт"));
        shown(queue, "Далее").performClick();

        // the 5th has no free time and the 6th no reception: tapping them chooses nothing, the 4th stays chosen
        idleUntil(() -> visibleTexts(queue).contains("Выбрать дату"), 5000);
        shown(queue, "Выбрать дату").performClick();
        // The calendar is a dialog fragment, so the looper is idled before the fragment manager is
        // searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CalendarDatePickerDialogFragment calendar = null;
        for (Fragment fragment : queue.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CalendarDatePickerDialogFragment) calendar = (CalendarDatePickerDialogFragment) fragment;
        }
        assertNotNull(calendar);
        // The calendar holds the 5th as a disabled day. Months count from zero here, so month 2 is
        // shown as 03.
        assertNotNull(calendar.getDisabledDays().get(Utils.formatDisabledDayForKey(2030, 2, 5)));
        MonthView month = find(calendar.getDialog().getWindow().getDecorView(), MonthView.class);
        tapDay(month, 5);
        tapDay(month, 6);
        // After the taps on the 5th and 6th, the 4th is still selected: CalendarDay(2030, 2, 4) is
        // shown as "04.03.2030".
        assertEquals(0, calendar.getSelectedDay().compareTo(new MonthAdapter.CalendarDay(2030, 2, 4)));
        shown(calendar.getDialog().getWindow().getDecorView(), "ОК").performClick();
        assertTrue(visibleTexts(queue).contains("Дата: 04.03.2030"));
        shown(queue, "Далее").performClick();

        idleUntil(() -> visibleTexts(queue).containsAll(Arrays.asList("09:00", "09:15", "09:30")), 5000);
        View time = shown(queue, "09:15");
        long now = SystemClock.uptimeMillis();
        // A full down and up touch pair is sent to the time slot.
        time.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        time.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(visibleTexts(queue).contains("Время: 09:15"));
        shown(queue, "Далее").performClick();
        shown(queue, "Подтвердить").performClick();

        // Confirmation ends in an AlertDialog that is shown only after the server has the ticket.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 5000);
        JSONObject ticket = server.find(server.state("tickets"), "productId", "p-therapist");
        // The chosen date and time are sent as "2030-03-04T09:15:00".
        assertEquals("2030-03-04T09:15:00", ticket.getJSONArray("Products").getJSONObject(0).getString("StartTime"));
        assertTrue(visibleTexts(queue).contains("Вы записаны в очередь. PIN-код талона: " + ticket.getString("PinCode")
                + ". Добавить запись в календарь?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        rows(queue, 2);
        assertTrue(visibleTexts(queue).containsAll(Arrays.asList("Терапевт", "04.03.2030", "09:15", "Талон № Т102",
                "PIN-код: " + ticket.getString("PinCode"))));
    }

    /** Main screen → "Электронная очередь". */
    private static QueueActivity openQueue(StartIris main) {
        main.findViewById(R.id.queue).performClick();
        // The queue screen is reached by following the main screen's started intent.
        return (QueueActivity) SignIn.next(main);
    }

    /** The picker's intent, to which its answer comes back. */
    private android.content.Intent request;

    /** Taps the step's button; returns the picker it opens. */
    private Activity picker(QueueActivity queue, String button) {
        shown(queue, button).performClick();
        IntentForResult started = shadowOf(queue).getNextStartedActivityForResult();
        request = started.intent;
        try {
            // The picker's class is read from the started intent, so one helper opens every step's
            // screen.
            return Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class),
                    started.intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the picker's row once listed; its answer goes back to the queue. */
    private void pick(QueueActivity queue, Activity picker, RecyclerView list, int row) throws InterruptedException {
        // The row is waited for until laid out, since getChildAt returns only laid-out rows.
        idleUntil(() -> list.getChildCount() > row, 5000);
        list.getChildAt(row).performClick();
        // A tap chooses the row and finishes the picker at once.
        assertTrue(picker.isFinishing());
        // The result is delivered by hand, because Robolectric does not pass it between
        // activities.
        shadowOf(queue).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Touches the month's day where the month view draws it. */
    private static void tapDay(MonthView month, int day) {
        // The view is scanned in 4-pixel steps for a point that maps to the day, and only the
        // first point found is touched.
        for (int y = 0; y < month.getHeight(); y += 4) {
            for (int x = 0; x < month.getWidth(); x += 4) {
                if (month.getDayFromLocation(x, y) == day) {
                    long now = SystemClock.uptimeMillis();
                    // Only an ACTION_UP event is sent at that point.
                    month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
                    return;
                }
            }
        }
        // A day that is not drawn in this month fails the test instead of being skipped.
        throw new AssertionError("day " + day + " not drawn");
    }

    private static RecyclerView rows(Activity activity, int rows) throws InterruptedException {
        // The list is looked up again on each check, because it may not exist yet when the screen
        // opens.
        idleUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.queueList);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows;
        }, 5000);
        return activity.findViewById(R.id.queueList);
    }

    private static View shown(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    /** The shown view whose text is the given one. */
    private static View shown(View view, String text) {
        // The search fails the test with the text as its message if no shown view has it.
        View found = find(view, TextView.class, text);
        assertNotNull(text, found);
        return found;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, null);
    }

    /**
     * Hidden subtrees are skipped, and the first match in child order wins.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (!view.isShown()) return null;
        // The text is compared only when one is given, and then the type must be a TextView.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
