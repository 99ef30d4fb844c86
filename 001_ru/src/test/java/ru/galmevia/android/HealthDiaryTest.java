/*
 * Exercises the health diary of a signed-in user through Robolectric. It covers the summary and
 * its chart, adding measurements with norm alerts, the measurement and day lists, the profile
 * screen, first-aid documents, and linking a patient to a supervisor. Each test signs in, opens
 * the diary from the main menu with openDiary, and reaches further screens through menu items with
 * open or through the add button. Each started screen is collected with SignIn.next. The diary is
 * held as an ActivityController so it can be paused, stopped, restarted and resumed around child
 * screens. Results are checked on screen, in local tables and in the server object's JSON arrays,
 * whose seeded row counts the assertions assume.
 */
package ru.galmevia.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.LineDataSet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLegacyPath;
import org.robolectric.shadows.ShadowPath;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import l.a.a.h.measure.DiaryFragment;
import ru.galmevia.android.activities.StartIris;
import ru.galmevia.android.lifehelpers.activities.MeasureActivitySwitch;
import ru.galmevia.android.lifehelpers.activities.NewMainLifeHelperActivity;
import ru.galmevia.android.lifehelpers.activities.PatientActivity;
import ru.galmevia.android.lifehelpers.activities.SupervisorActivity;
import ru.galmevia.android.lifehelpers.activities.TotalsActivity;
import ru.galmevia.android.lifehelpers.models.Glucose;
import ru.galmevia.android.lifehelpers.models.Pressure;
import ru.galmevia.android.lifehelpers.models.Weight;
import ru.galmevia.android.orm.DbQueries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The health diary, from the main menu of a signed-in user, against the server stand-in's seeded person. */
public class HealthDiaryTest extends AppTestBase {

    @Test
    public void diaryOpensFromTheMainMenuWithTheSummaryFromTheServer() throws Exception {
        NewMainLifeHelperActivity diary = openDiary().get();
        // the last weighing's body mass index, the last risk score, and all weighings on the chart
        idleUntil(() -> text(diary, R.id.weightIndexTV).equals("23.9") && text(diary, R.id.heartIndexTV).equals("3.4"), 5000);
        assertEquals("Сводка", diary.getSupportActionBar().getTitle());
        // Both indices arrive from requests made after the diary opens, hence the wait. The
        // chart's first line data set holds the seeded weighings in order, 66 then 65.
        CombinedChart chart = diary.findViewById(R.id.lifehelperGraph);
        idleUntil(() -> chart.getData() != null, 5000);
        LineDataSet weights = chart.getData().getLineData().getDataSetByIndex(0);
        assertEquals(2, weights.getEntryCount());
        assertEquals(66f, weights.getEntryForIndex(0).getY(), 0);
        assertEquals(65f, weights.getEntryForIndex(1).getY(), 0);
        // drawn as a line across the chart, from the heavier weighing down to the lighter
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        // The chart is drawn onto a bitmap canvas whose shadow records paths. Exactly one path
        // must be painted, starting in the left quarter and ending in the right quarter. Its first
        // point must have the smaller y, which is higher on screen, because 66 is plotted above
        // 65.
        chart.draw(canvas);
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) Shadow.extract(canvas);
        assertEquals(1, drawn.getPathPaintHistoryCount());
        List<ShadowPath.Point> line = ((ShadowLegacyPath) Shadow.extract(drawn.getDrawnPath(0))).getPoints();
        ShadowPath.Point first = line.get(0), last = line.get(line.size() - 1);
        assertTrue(line.toString(), first.getX() < chart.getWidth() / 4f && last.getX() > chart.getWidth() * 3 / 4f
                && first.getY() < last.getY());
    }

    /**
     * Every input gets a value chosen to exceed the server's norms for glucose, LDL and both
     * pressures. The test then checks the alert toasts, the new local rows, the new server rows
     * and the reloaded diary.
     */
    @Test
    public void measurementsAreSentStoredAndListedAndThosePastTheServersNormsRaiseTheAlert() throws Exception {
        ActivityController<NewMainLifeHelperActivity> diary = openDiary();
        // the norms come from the server (its LDL maximum is 3.5, the app's own 4.82)
        idleUntil(() -> DbQueries.getCriticalValues().getLPNP_MAX() == 3.5, 5000);
        // Waiting for the server's norm first matters: against the app's own 4.82, the LDL of 4.0
        // typed below would raise no alert.
        MeasureActivitySwitch add = addMeasurement(diary);

        type(add, R.id.girthWaistInput, "70");
        type(add, R.id.weightInput, "82");
        type(add, R.id.valueET, "9.1");
        add.findViewById(R.id.stateET).performClick();
        // State position 1 is shown as "После еды" and later sent as checkTimeType id 2.
        pick(1);
        assertEquals("После еды", text(add, R.id.stateET));
        type(add, R.id.highInput, "150");
        type(add, R.id.lowInput, "95");
        type(add, R.id.pulseInput, "70");
        type(add, R.id.total, "5.0");
        type(add, R.id.lpnp, "4.0");
        type(add, R.id.lpvp, "1.2");
        type(add, R.id.triglycerides, "1.0");
        add.findViewById(R.id.acceptButton).performClick();

        assertTrue(add.isFinishing());
        assertTrue(ShadowToast.showedToast("Показатель: \nглюкоза превышает норму"));
        assertTrue(ShadowToast.showedToast("Показатель: \nЛПНП превышает норму"));
        // Both pressure readings exceed their norms, and both are reported in one toast, one per
        // line, the low value first.
        assertTrue(ShadowToast.showedToast("Показатель: \nНижнее давление превышает норму\nВерхнее давление превышает норму"));
        // stored on the device and on the server (the weighing's index from the profile's growth, 165 cm)
        assertEquals(150, Pressure.getAll().get(0).getHighValue(), 0);
        assertEquals("После еды", ((List<Glucose>) Glucose.getAll()).get(0).getGlucoseState());
        assertEquals(70, Weight.findAll().get(0).getWeight());
        // Each count is one above the seeded data, where the earlier tests show two weighings and
        // one pressure row. So one save produces one new server row per measurement kind, while
        // events must reach 3.
        idleUntil(() -> count("weights") == 3 && count("pressures") == 2 && count("glucose") == 2 && count("cholesterol") == 2
                && count("events") == 3, 5000);
        JSONObject weight = last("weights");
        assertEquals(82, weight.getInt("girthWaist"));
        assertEquals(25.7, weight.getDouble("imt"), 0.05);
        assertEquals(2, last("glucose").getJSONObject("checkTimeType").getInt("id"));
        assertEquals(4.0, last("cholesterol").getDouble("ldl"), 0);
        assertEquals(95, last("pressures").getInt("lowValue"));

        // back on the diary: the pressure list and the summary are loaded again
        returnTo(diary, add);
        // returnTo has already restarted and resumed the diary; the measures page is opened to see
        // the reloaded list.
        diary.get().findViewById(R.id.item_nav_measures).performClick();
        ListView list = diary.get().findViewById(R.id.measureList);
        // Two pressure rows now: the seeded 120/80 and the new 150/95.
        idleUntil(() -> list.getAdapter().getCount() == 2, 5000);
        idleUntil(() -> visibleTexts(diary.get()).contains("150/95"), 5000);
        assertEquals("Измерения", diary.get().getSupportActionBar().getTitle());
        // The summary index moves from 23.9 to 25.7, which shows the summary reloads from the new
        // weighing on return.
        idleUntil(() -> text(diary.get(), R.id.weightIndexTV).equals("25.7"), 5000);
    }

    /**
     * With every input empty the screen stays open with a toast. Neither the local pressure table
     * nor the server's single seeded pressure row changes.
     */
    @Test
    public void savingWithEveryFieldEmptyOnlyAsksToFillThem() throws Exception {
        MeasureActivitySwitch add = addMeasurement(openDiary());
        add.findViewById(R.id.acceptButton).performClick();
        assertEquals("Заполните поля", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(Pressure.getAll().isEmpty());
        assertEquals(1, count("pressures"));
    }

    /**
     * Filter positions 0 to 3 each show only their own sample row. The diary page must list its
     * two days newest first, with each day's values under its heading. On the summary, the chart
     * period changes which weighings are plotted.
     */
    @Test
    public void measurementListsByFilterTheDiaryByDayAndTheChartByPeriod() throws Exception {
        NewMainLifeHelperActivity diary = openDiary().get();
        diary.findViewById(R.id.item_nav_measures).performClick();
        ListView list = diary.findViewById(R.id.measureList);
        Spinner filter = diary.findViewById(R.id.filterSpinner);
        String[] shown = {"120/80", "5.4 ммоль/л.", "Общий - 4.8 ммоль.л.", "3.4 %   01 April 08:00"};
        for (int position = 0; position < shown.length; position++) {
            filter.setSelection(position);
            idleUntilQuiet();
            // the chosen filter's row, and no other filter's
            List<String> texts = visibleTexts(diary);
            // The row text is the failure message: each sample must be on screen exactly when its
            // own filter is selected.
            for (int other = 0; other < shown.length; other++) assertEquals(shown[other], other == position, texts.contains(shown[other]));
        }
        assertEquals(2, list.getAdapter().getCount());

        // the diary: the day's measurements under its date, newest day first
        diary.findViewById(R.id.item_nav_diary).performClick();
        RecyclerView days = diary.findViewById(R.id.listView);
        idleUntil(() -> days.getChildCount() == 2, 5000);
        List<String> texts = visibleTexts(diary);
        // Positions in the flattened visible texts: the April heading must come before the March
        // heading, and the ten texts after it are the day's label and value pairs.
        int april = texts.indexOf("1 апреля 2024 г."), march = texts.indexOf("1 марта 2024 г.");
        assertTrue(texts.toString(), april >= 0 && march > april);
        assertEquals(List.of("Глюкоза:", "5.4 ммоль/л", "Давление:", "120.0/80.0 мм рт ст", "Пульс:", "64 ударов/мин", "Вес:", "65 кг",
                "Обхват талии:", "79 см"), texts.subList(april + 1, april + 11));
        assertEquals(List.of("Общий холестерин:", "4.8 ммоль/л"), texts.subList(march + 1, march + 3));
        // A second of main-looper time is run before checking that the floating add button is not
        // shown on the diary page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(diary.findViewById(R.id.floating_button).isShown());

        // the chart: the last week has no weighing, all of them are two
        diary.findViewById(R.id.item_nav_summary).performClick();
        CombinedChart chart = diary.findViewById(R.id.lifehelperGraph);
        Spinner period = diary.findViewById(R.id.graphSpinner);
        // The null check is needed only in the first wait, because the chart may have no data yet
        // right after switching pages.
        period.setSelection(1);
        idleUntil(() -> chart.getData() != null && chart.getData().getLineData().getDataSetByIndex(0).getEntryCount() == 0, 5000);
        period.setSelection(0);
        idleUntil(() -> chart.getData().getLineData().getDataSetByIndex(0).getEntryCount() == 2, 5000);
    }

    /**
     * The seeded profile fills the fields. Each field is then changed, including the birth date
     * through the calendar picker, and the test checks what the server stores.
     */
    @Test
    public void profileTotalsAreLoadedAndSavedWithTheBirthDateFromThePicker() throws Exception {
        NewMainLifeHelperActivity diary = openDiary().get();
        TotalsActivity totals = (TotalsActivity) open(diary, R.id.item_menu_totals);
        idleUntil(() -> text(totals, R.id.sexET).equals("Женский"), 5000);
        assertEquals("14 May 1980", text(totals, R.id.birthdayET));
        assertEquals("A (II) Rh+", text(totals, R.id.bloodTypeET));
        assertTrue(text(totals, R.id.growthET).startsWith("165 "));

        totals.findViewById(R.id.birthdayET).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker appears only after the main looper runs the click's fragment transaction, and
        // it is fetched by the tag the screen added it under.
        CalendarDatePickerDialogFragment picker = (CalendarDatePickerDialogFragment) totals.getSupportFragmentManager().findFragmentByTag("");
        // Months are zero-based here: 6 gives July, shown as "20 Jul 1981" and sent as
        // "1981-07-20".
        picker.onDayOfMonthSelected(1981, 6, 20);
        picker.getView().findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        assertEquals("20 Jul 1981", text(totals, R.id.birthdayET));
        totals.findViewById(R.id.sexET).performClick();
        pick(0);
        type(totals, R.id.growthET, "172");
        totals.findViewById(R.id.bloodTypeET).performClick();
        // Blood type position 3 is sent as "AB (IV) Rh+", and sex position 0 as "М".
        pick(3);
        totals.findViewById(R.id.smokingSB).performClick();
        totals.findViewById(R.id.saveButton).performClick();

        idleUntil(totals::isFinishing, 5000);
        assertEquals("Профиль сохранён", ShadowToast.getTextOfLatestToast());
        // The saved profile is found by its owner field, the seeded person's id.
        JSONObject profile = server.find(server.state("profiles"), "owner", "1000123456");
        assertEquals("1981-07-20", profile.getString("birthDate"));
        assertEquals("М", profile.getString("sex"));
        assertEquals(172, profile.getInt("growth"));
        assertTrue(profile.getBoolean("smoker"));
        assertEquals("AB (IV) Rh+", profile.getJSONObject("bloodType").getString("value"));
    }

    /**
     * After a save with growth emptied, the next load must still work: the reopened screen stays
     * open and shows the seeded birth date.
     */
    @Test
    public void aProfileSavedWithoutGrowthOpensAgain() throws Exception {
        NewMainLifeHelperActivity diary = openDiary().get();
        TotalsActivity totals = (TotalsActivity) open(diary, R.id.item_menu_totals);
        idleUntil(() -> text(totals, R.id.sexET).equals("Женский"), 5000);
        // an emptied growth is sent as ""
        type(totals, R.id.growthET, "");
        totals.findViewById(R.id.saveButton).performClick();
        idleUntil(totals::isFinishing, 5000);

        TotalsActivity again = (TotalsActivity) open(diary, R.id.item_menu_totals);
        idleUntilQuiet();
        assertFalse(again.isFinishing());
        assertEquals("14 May 1980", text(again, R.id.birthdayET));
    }

    @Test
    public void theDiaryShowsItsDaysAgainAfterAnotherPage() throws Exception {
        NewMainLifeHelperActivity diary = openDiary().get();
        diary.findViewById(R.id.item_nav_diary).performClick();
        idleUntil(() -> diaryDays(diary) != null && diaryDays(diary).getChildCount() == 2, 5000);
        // the summary, two pages off: the diary's view is let go, and made anew on the way back
        diary.findViewById(R.id.item_nav_summary).performClick();
        idleUntilQuiet();
        diary.findViewById(R.id.item_nav_diary).performClick();
        idleUntilQuiet();
        // Only a DiaryFragment that has a view counts, so this wait passes only once the page's
        // view has been made again.
        idleUntil(() -> diaryDays(diary) != null && diaryDays(diary).getChildCount() == 2, 5000);
    }

    /**
     * Returns the list inside the first diary fragment that currently has a view. It returns null
     * when none has, as while that page's view is released.
     */
    private static RecyclerView diaryDays(NewMainLifeHelperActivity diary) {
        for (Fragment page : diary.getSupportFragmentManager().getFragments()) {
            if (page instanceof DiaryFragment && page.getView() != null) return page.getView().findViewById(R.id.listView);
        }
        return null;
    }

    /**
     * The row at position 1 must open its link with ACTION_VIEW; only the action and the data are
     * checked here.
     */
    @Test
    public void firstAidDocumentsAreListedAndOneOpensInACustomTab() throws Exception {
        NewMainLifeHelperActivity diary = openDiary().get();
        Activity firstAid = open(diary, R.id.item_menu_first_help);
        RecyclerView list = firstAid.findViewById(R.id.firstHelpList);
        idleUntil(() -> list.getChildCount() == 2, 5000);
        assertTrue(visibleTexts(firstAid).contains("Первая помощь при ожогах"));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent tab = shadowOf(firstAid).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("http://docs.example/bleeding", tab.getDataString());
    }

    /**
     * One signed-in account acts as two devices by switching ANDROID_ID. The diary is reopened
     * after each switch, so it asks again for that device's id.
     */
    @Test
    public void aPatientSetsTheirSupervisorWhoListsRenamesAndRemovesThem() throws Exception {
        StartIris main = SignIn.signIn(server);
        // the supervisor's device: its code is its user id (IDRequest)
        device("doctor-device");
        SupervisorActivity doctor = (SupervisorActivity) open(openDiary(main).get(), R.id.item_menu_patients);
        String code = text(doctor, R.id.codeTV);
        ListView none = doctor.findViewById(R.id.patientsLV);
        // The code is read once, right after opening. Also waiting for an empty patient list and a
        // closed latest dialog makes sure loading has ended.
        idleUntil(() -> !code.isEmpty() && none.getAdapter().getCount() == 0 && !ShadowDialog.getLatestDialog().isShowing(), 5000);

        // the patient's device: a wrong code is refused, the supervisor's taken
        device("patient-device");
        PatientActivity patient = (PatientActivity) open(openDiary(main).get(), R.id.item_menu_superviser);
        patient.findViewById(R.id.typeET).performClick();
        // Type position 1 is stored as SuperviserType 2.
        pick(1);
        type(patient, R.id.codeET, "9999");
        patient.findViewById(R.id.setSupervisorBTN).performClick();
        idleUntil(() -> "Неверный код наблюдающего".equals(ShadowToast.getTextOfLatestToast()), 5000);
        type(patient, R.id.codeET, code);
        patient.findViewById(R.id.setSupervisorBTN).performClick();
        idleUntil(() -> "Наблюдающий назначен".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // A successful assignment clears the code field.
        assertEquals("", text(patient, R.id.codeET));
        String patientId = server.state("supervisions").getJSONObject(0).getString("PatientID");
        assertEquals(2, server.state("supervisions").getJSONObject(0).getInt("SuperviserType"));

        // the supervisor's device again: the patient is listed, renamed, then removed
        device("doctor-device");
        SupervisorActivity supervisor = (SupervisorActivity) open(openDiary(main).get(), R.id.item_menu_patients);
        assertEquals(code, text(supervisor, R.id.codeTV));
        ListView patients = supervisor.findViewById(R.id.patientsLV);
        idleUntil(() -> patients.getAdapter().getCount() == 1, 5000);
        assertTrue(visibleTexts(supervisor).contains("Пациент " + patientId));
        // The long-press menu offers rename at position 0 and remove at position 1.
        longPress(patients, 0);
        pick(0);
        // The rename dialog's input is found by searching its window for the first EditText.
        EditText name = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
        name.setText("Мама");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && visibleTexts(supervisor).contains("Мама"), 5000);
        assertEquals("Мама", server.state("supervisions").getJSONObject(0).getString("Nickname"));
        longPress(patients, 0);
        pick(1);
        idleUntil(() -> patients.getAdapter().getCount() == 0, 5000);
        assertEquals(0, server.state("supervisions").length());
    }

    /** Main screen → "Дневник здоровья": the diary, created, started and resumed as Android would. */
    private ActivityController<NewMainLifeHelperActivity> openDiary() throws Exception {
        return openDiary(SignIn.signIn(server));
    }

    /**
     * Builds the diary from the recorded intent and waits for its measure list to exist, then for
     * all pending work. Tests therefore begin with the server's data loaded.
     */
    private static ActivityController<NewMainLifeHelperActivity> openDiary(StartIris main) throws Exception {
        main.findViewById(R.id.lifehelper).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<NewMainLifeHelperActivity> diary = Robolectric.buildActivity(NewMainLifeHelperActivity.class, intent).setup();
        idleUntil(() -> diary.get().findViewById(R.id.measureList) != null, 5000);
        // its requests answered (the user id among them)
        idleUntilQuiet();
        return diary;
    }

    /** The diary's add button: the add-measurement screen over the paused diary, its four inputs shown. */
    private static MeasureActivitySwitch addMeasurement(ActivityController<NewMainLifeHelperActivity> diary) throws Exception {
        diary.get().findViewById(R.id.floating_button).performClick();
        // Pausing and stopping the diary matches the lifecycle of a screen covered by a new one.
        // This makes the restart and resume in returnTo valid transitions.
        diary.pause().stop();
        MeasureActivitySwitch add = (MeasureActivitySwitch) SignIn.next(diary.get());
        idleUntil(() -> add.findViewById(R.id.stateET) != null && add.findViewById(R.id.total) != null
                && add.findViewById(R.id.girthWaistInput) != null && add.findViewById(R.id.highInput) != null, 5000);
        return add;
    }

    /** The finished screen's result goes back to the diary, which comes to the front again. */
    private static void returnTo(ActivityController<? extends Activity> caller, Activity finished) {
        // The finished screen's own intent serves as the request, then the diary restarts and
        // resumes so it reloads as it would on returning.
        shadowOf(caller.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        caller.restart().resume();
    }

    /** The diary's menu item: the screen it opens. */
    private static Activity open(Activity diary, int item) {
        // Clicking the menu item only records the started intent; SignIn.next turns it into the
        // screen.
        shadowOf(diary).clickMenuItem(item);
        return SignIn.next(diary);
    }

    /** The device the app runs on from now on; the diary asks its user id (IDRequest) when it opens. */
    private static void device(String androidId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    /**
     * Calls the listener directly with the child view at the position, and passes the position as
     * the row id too.
     */
    private static void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
    }

    /**
     * Depth-first search that returns the first view of the given type, the root included, or null
     * if none is found.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Checks the item at position in the open choice dialog and accepts it. */
    private static void pick(int position) throws InterruptedException {
        // Waits until the latest dialog is a showing AlertDialog with a list view, since choice
        // dialogs open after the click is processed.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null, 5000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(position);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Turns JSONException into AssertionError so the count can be used inside idleUntil lambdas,
     * which cannot throw checked exceptions.
     */
    private int count(String table) {
        try {
            return server.state(table).length();
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The newest row is the last array element; an empty array makes this throw.
     */
    private JSONObject last(String table) throws Exception {
        return server.state(table).getJSONObject(server.state(table).length() - 1);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Casts to TextView, so it reads both plain text views and EditText fields.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
