/*
 * Drives the policies screens from the main screen through Robolectric and checks the results on
 * screen, in the local database (DbQueries) and in the server's "policies" table. Each test signs
 * in with SignIn.signIn, opens the list through openPolicies and waits for rows(...) to show the
 * expected count before it taps anything, because view holders exist only for laid-out rows.
 * Screens started for a result are not run by Robolectric, so the tests build them from the
 * recorded intent. They pause the list underneath and resume it later, so it reloads the way it
 * would on return. The helpers at the end share no state. They all work on the latest dialog or on
 * views found by id.
 */
package ru.galmevia.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.galmevia.android.activities.StartIris;
import ru.galmevia.android.activities.policy.PolicyActivity;
import ru.galmevia.android.activities.policy.PolicyAddActivity;
import ru.galmevia.android.activities.policy.PolicyChooseActivity;
import ru.galmevia.android.activities.records.RecordsActivity;
import ru.galmevia.android.models.Policy;
import ru.galmevia.android.orm.DbQueries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's policies from the main screen: listed, made the main one, removed, added in two steps, chosen. */
public class PoliciesTest extends AppTestBase {

    @Test
    public void policiesAreListedAndOneMadeTheMain() throws Exception {
        // The server then holds two policies, the seeded main one first and this one second, which
        // is why rows(policies, 2) is expected.
        addSecondPolicy();
        PolicyActivity policies = openPolicies(SignIn.signIn(server)).get();
        // Both the adapter count and the laid-out child count must reach 2 before any view holder
        // can be fetched.
        RecyclerView list = rows(policies, 2);
        assertTrue(visibleTexts(policies).containsAll(java.util.Arrays.asList(
                "ИВАНОВА МАРИЯ ПЕТРОВНА", "ИВАНОВ ПЁТР СЕРГЕЕВИЧ", "Основной полис", "Сделать основным")));

        // On a row that is not the main policy, polNumTV shows the make-main label, so clicking it
        // asks for that row to become the main policy.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.polNumTV).performClick();
        // The local main policy changes only after the server answers, so this is waited for
        // rather than asserted at once.
        idleUntil(() -> "502".equals(DbQueries.getMainPolicy().patientID), 5000);
        // The switch is checked on both sides: 502 must become primary and 501 must lose the flag,
        // not just gain a second main policy.
        assertTrue(server.find(server.state("policies"), "id", 502).getBoolean("primary"));
        assertFalse(server.find(server.state("policies"), "id", 501).getBoolean("primary"));
        // After the swap the labels trade places: row 0 now offers make-main and row 1 shows the
        // main-policy label.
        idleUntil(() -> "Сделать основным".equals(mainSwitch(list, 0)) && "Основной полис".equals(mainSwitch(list, 1)), 5000);
    }

    @Test
    public void aPolicyIsRemovedOnceConfirmed() throws Exception {
        addSecondPolicy();
        PolicyActivity policies = openPolicies(SignIn.signIn(server)).get();
        RecyclerView list = rows(policies, 2);

        // A long press asks for removal, and nothing is removed until the dialog's positive button
        // is pressed.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        assertTrue(visibleTexts(policies).contains("Удалить полис?"));
        button(DialogInterface.BUTTON_POSITIVE);
        // This waits for the list to shrink to one row before the database and the server are
        // checked.
        rows(policies, 1);
        assertEquals(1, DbQueries.getAllPolicies().size());
        // server.find gives null when no row has id 502, which shows the server's copy was deleted
        // too.
        assertEquals(null, server.find(server.state("policies"), "id", 502));
        assertFalse(visibleTexts(policies).contains("ИВАНОВ ПЁТР СЕРГЕЕВИЧ"));
    }

    @Test
    public void aPolicyIsAddedInTwoStepsAndListedAfter() throws Exception {
        // The controller is kept so the list can be resumed after the add screen finishes, which
        // makes it reload.
        ActivityController<PolicyActivity> controller = openPolicies(SignIn.signIn(server));
        PolicyActivity policies = controller.get();
        rows(policies, 1);
        // The add screen is built from the recorded intent with the list paused under it.
        PolicyAddActivity add = openAdd(controller);

        type(add, R.id.policyNumET, "7209876543210980");
        type(add, R.id.policySerET, "01092010");
        // The date field masks its input: "01092010" typed shows as "01.09.2010".
        assertEquals("01.09.2010", text(add, R.id.policySerET));
        add.findViewById(R.id.policyDoneBTN).performClick();
        // the registry knows the patient by policy and birth date: step two comes with the name filled in
        idleUntil(() -> add.findViewById(R.id.patientSurnameET) != null, 5000);
        // These values come from the registry lookup made by the first step, not from the user.
        assertEquals("Иванов", text(add, R.id.patientSurnameET));
        assertEquals("Сергеевич", text(add, R.id.patientFatherNameET));
        // The first-name field is disabled once the registry has filled the patient in.
        assertFalse(add.findViewById(R.id.patientNameET).isEnabled());
        assertEquals("79221234567", text(add, R.id.patientPhoneET));

        // the phone mask: 7 and ten digits, or 8 and ten digits
        type(add, R.id.patientPhoneET, "8 916 123-45-67");
        // A number that starts with 8 keeps its 8: "8 916 123-45-67" is reduced to the digits
        // "89161234567".
        assertEquals("89161234567", text(add, R.id.patientPhoneET));
        type(add, R.id.patientPhoneET, "");
        add.findViewById(R.id.patientPhoneET).requestFocus();
        // An emptied phone field gets a leading "7" as soon as it gains focus.
        assertEquals("7", text(add, R.id.patientPhoneET));
        type(add, R.id.patientPhoneET, "(916) 123-45-67");
        // Ten digits without a prefix get the 7 in front: "(916) 123-45-67" becomes "79161234567".
        assertEquals("79161234567", text(add, R.id.patientPhoneET));

        add.findViewById(R.id.policyDoneBTN).performClick();
        // Saving goes to the server first, and the screen finishes only when that call completes.
        idleUntil(add::isFinishing, 5000);
        assertEquals("Полис сохранён", ShadowToast.getTextOfLatestToast());
        JSONObject sent = server.find(server.state("policies"), "policyNumber", "7209876543210980");
        // The birth date is sent in ISO form, so the shown "01.09.2010" goes out as "2010-09-01".
        assertEquals("2010-09-01", sent.getString("birthday"));
        assertEquals("79161234567", sent.getString("phoneNumber"));

        // Resuming the list reloads it, and the new policy appears as the second row.
        controller.resume();
        rows(policies, 2);
        assertTrue(visibleTexts(policies).contains("ИВАНОВ ПЁТР СЕРГЕЕВИЧ"));
        // Each row shows number, birth date and phone joined by newlines.
        assertTrue(visibleTexts(policies).contains("7209876543210980\n01.09.2010\n79161234567"));
    }

    @Test
    public void aTappedPolicyOpensInTheFormAndIsSentAsAnEdit() throws Exception {
        addSecondPolicy();
        ActivityController<PolicyActivity> controller = openPolicies(SignIn.signIn(server));
        // A plain tap on a row opens that policy for editing, unlike the long press, which asks
        // for removal.
        rows(controller.get(), 2).findViewHolderForAdapterPosition(1).itemView.performClick();
        IntentForResult edit = shadowOf(controller.get()).getNextStartedActivityForResult();
        controller.pause();
        // The edit form is prefilled from the intent with the policy from addSecondPolicy.
        PolicyAddActivity add = Robolectric.buildActivity(PolicyAddActivity.class, edit.intent).setup().get();
        assertEquals("7209876543210980", text(add, R.id.policyNumET));
        assertEquals("01.09.2010", text(add, R.id.policySerET));

        add.findViewById(R.id.policyDoneBTN).performClick();
        idleUntil(() -> add.findViewById(R.id.patientPhoneET) != null, 5000);
        // A ten-digit phone typed with no prefix is stored with a 7 in front: "9161234567" is
        // saved as "79161234567".
        type(add, R.id.patientPhoneET, "9161234567");
        add.findViewById(R.id.policyDoneBTN).performClick();
        idleUntil(add::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("79161234567", server.find(server.state("policies"), "id", 502).getString("phoneNumber"));
        // There are still two server rows, so the save changed row 502 and did not add a new
        // policy.
        assertEquals(2, server.state("policies").length());

        controller.resume();
        // The list reloads on resume, so the row text is waited for until it shows the edited
        // phone.
        idleUntil(() -> visibleTexts(controller.get()).contains("7209876543210980\n01.09.2010\n79161234567"), 5000);
    }

    @Test
    public void theFirstStepRefusesAWrongNumberOrDateAndTheSecondAMissingName() throws Exception {
        PolicyAddActivity add = openAdd(openPolicies(SignIn.signIn(server)));

        // This number differs from the accepted one only in its last digit, and the first step
        // refuses it with a toast.
        type(add, R.id.policyNumET, "7209876543210981");
        type(add, R.id.policySerET, "01092010");
        add.findViewById(R.id.policyDoneBTN).performClick();
        assertEquals("Неверный номер полиса", ShadowToast.getTextOfLatestToast());
        type(add, R.id.policyNumET, "7209876543210980");
        // A date of four digits is incomplete and is refused with a different message.
        type(add, R.id.policySerET, "0109");
        add.findViewById(R.id.policyDoneBTN).performClick();
        assertEquals("Проверьте введённые данные", ShadowToast.getTextOfLatestToast());

        // without a policy the patient is typed in by hand: the name may not be left out
        add.findViewById(R.id.policySkipBTN).performClick();
        // The skip asks for confirmation first, and only the positive button leads to the manual
        // second step.
        button(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> add.findViewById(R.id.patientSurnameET) != null, 5000);
        type(add, R.id.patientNameET, "Пётр");
        add.findViewById(R.id.policyDoneBTN).performClick();
        assertEquals("Введите фамилию, имя и телефон пациента", ShadowToast.getTextOfLatestToast());
        // The screen stays open and the server still holds only the seeded policy, so nothing was
        // sent.
        assertFalse(add.isFinishing());
        assertEquals(1, server.state("policies").length());
    }

    @Test
    public void aPolicyChosenInThePickerComesBackToBooking() throws Exception {
        addSecondPolicy();
        StartIris main = SignIn.signIn(server);
        main.findViewById(R.id.newRecord).performClick();
        RecordsActivity booking = (RecordsActivity) SignIn.next(main);
        // Booking preselects the main policy, and its holder's name is waited for in the policy
        // field.
        idleUntil(() -> "ИВАНОВА МАРИЯ ПЕТРОВНА".equals(text(booking, R.id.choosePolicyTV)), 5000);

        booking.findViewById(R.id.choosePolicyTV).performClick();
        IntentForResult pick = shadowOf(booking).getNextStartedActivityForResult();
        PolicyChooseActivity picker = Robolectric.buildActivity(PolicyChooseActivity.class, pick.intent).setup().get();
        // A tap in the picker chooses a policy and finishes the picker right away with RESULT_OK.
        rows(picker, 2).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result is fed back to booking by hand, since Robolectric does not deliver
        // it between activities.
        shadowOf(booking).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("ИВАНОВ ПЁТР СЕРГЕЕВИЧ", text(booking, R.id.choosePolicyTV));
    }

    @Test
    public void aPolicyAddedFromThePickerWithSaveUncheckedIsOnlyTemporary() throws Exception {
        StartIris main = SignIn.signIn(server);
        // The add screen is opened as it is from the picker, with the toSave extra present,
        // instead of from the list.
        PolicyAddActivity add = Robolectric.buildActivity(PolicyAddActivity.class,
                new Intent(main, PolicyAddActivity.class).putExtra("toSave", "")).setup().get();
        type(add, R.id.policyNumET, "7209876543210980");
        type(add, R.id.policySerET, "01092010");
        add.findViewById(R.id.policyDoneBTN).performClick();
        idleUntil(() -> add.findViewById(R.id.patientSurnameET) != null, 5000);
        CheckBox save = add.findViewById(R.id.saveCB);
        // Only in this mode is the save checkbox shown, and it starts checked.
        assertTrue(save.isShown() && save.isChecked());
        save.performClick();
        add.findViewById(R.id.policyDoneBTN).performClick();
        idleUntil(add::isFinishing, 5000);
        // With the box unchecked, the returned Policy is marked isTemp instead of being stored as
        // a saved policy.
        assertTrue(((Policy) shadowOf(add).getResultIntent().getSerializableExtra("result")).isTemp);
    }

    /** A second policy of the seeded person, not the main one. */
    private void addSecondPolicy() throws Exception {
        // The number and birth date here match the values that the add and edit tests type or
        // expect.
        server.state("policies").put(new JSONObject().put("esiaId", "1000123456").put("id", 502).put("lastName", "Иванов")
                .put("firstName", "Пётр").put("patronymic", "Сергеевич").put("birthday", "2010-09-01")
                .put("policyNumber", "7209876543210980").put("primary", false));
    }

    /** Main screen → "Мои полисы"; the tutorial over the list is closed. */
    private static ActivityController<PolicyActivity> openPolicies(StartIris main) throws Exception {
        // The policies screen is started only as an intent, which is then built and run here.
        main.findViewById(R.id.pol).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<PolicyActivity> controller = Robolectric.buildActivity(PolicyActivity.class, intent).setup();
        // The positive button closes the tutorial dialog shown over the list on first open.
        button(DialogInterface.BUTTON_POSITIVE);
        // the list is shown from the table at once, then from the server's answer (its rows stored anew)
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = controller.get().findViewById(R.id.swipe_container);
        // The server's answer is in only once the swipe refresh stops, so the rows checked after
        // this are the server's.
        idleUntil(() -> !refresh.isRefreshing(), 5000);
        return controller;
    }

    /** The add button → the add screen, the policies paused under it. */
    private static PolicyAddActivity openAdd(ActivityController<PolicyActivity> policies) {
        // The list screen's floating button opens the add screen for a result.
        policies.get().findViewById(R.id.schLpuFab).performClick();
        IntentForResult add = shadowOf(policies.get()).getNextStartedActivityForResult();
        // Pausing mirrors the list being covered, so that a later resume reloads it.
        policies.pause();
        return Robolectric.buildActivity(PolicyAddActivity.class, add.intent).setup().get();
    }

    private static RecyclerView rows(Activity activity, int rows) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.policyList);
        // The list is found once here, because it exists as soon as the screen is set up.
        idleUntil(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows, 5000);
        return list;
    }

    private static String mainSwitch(RecyclerView list, int row) {
        // polNumTV carries the main-policy label or the make-main action, so its text tells which
        // row is main.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.polNumTV)).getText().toString();
    }

    /**
     * This presses a button of the most recently shown dialog, which the caller must have opened
     * just before.
     */
    private static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    /**
     * setText runs the field's text watchers, so masks apply just as they would to typing.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
