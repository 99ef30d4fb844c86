/*
 * Runs the booking flow through a policy-and-specialist step, a date-and-timeslot step and a
 * redirect step. Each is swapped into contentFrame and tracked in currentFragment. State shared
 * with the fragments and callbacks lives in the BookingViewModel. A confirmed timeslot goes
 * through a yes/no dialog to createAppointment, whose CreateRecordCallback opens the detail screen
 * and finishes. Patient ids per information system are loaded by loadPatientIds, which
 * resetRecordSteps calls for a new policy, and are used when the request body is built.
 */
package ru.galmevia.android.activities.records;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

import app.records.booking.BookingDateFragment;
import app.records.booking.PolicyStepFragment;
import app.records.booking.RecordRedirectFragment;
import app.util.AppUtils;
import app.util.DateUtils;
import app.viewmodels.BookingViewModel;

import org.json.JSONObject;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.base.SecureActivity;
import ru.galmevia.android.models.Appointment;
import ru.galmevia.android.models.Policy;
import ru.galmevia.android.models.Specialist;
import ru.galmevia.android.models.Timeslot;
import ru.galmevia.android.network.OperationCallback;
import ru.galmevia.android.orm.DbQueries;

public class RecordsActivity extends SecureActivity implements RecordsListener {

    /**
     * The redirect fragment is rebuilt on each call, and the back key returns from it to the first
     * step.
     */
    public void showStep(int step, boolean isAppointment) {
        redirectStep = RecordRedirectFragment.newInstance(step, isAppointment);
        currentFragment = redirectStep;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.contentFrame, currentFragment, "redirect");
        ft.commit();
    }

    @Override
    public void onAppointmentConfirmed(Appointment appointment, Timeslot timeslot) {
        // Stored before the dialog because buildAppointmentParams and CreateRecordCallback read
        // them from the view model.
        viewModel.appointment = appointment;
        viewModel.timeslot = timeslot;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.dialog_message_record_creation, viewModel.appointment.getDoctorFIO(), AppUtils.toRussianDate(viewModel.appointment.getDate()), timeslot.getTime()));
        builder.setTitle(R.string.dialog_title_record_accept);
        builder.setCancelable(true);
        // Only "yes" books; "no" leaves the stored appointment and timeslot in place.
        builder.setPositiveButton(R.string.yes, (dialog, which) -> createAppointment(timeslot));
        builder.setNegativeButton(R.string.no, null);
        builder.create().show();
    }

    public void createAppointment(Timeslot timeslot) {
        // Offline, the pending appointment and timeslot are cleared and nothing is sent.
        if (!alerts.isNetworkAvailable()) {
            alerts.showNoInternetWarning();
            viewModel.appointment = null;
            viewModel.timeslot = null;
            return;
        }

        viewModel.appointment.setTime(timeslot.getTime());
        // The slot's end time is kept in queryDate, which DetailRecordActivity later uses as the
        // calendar event's end.
        viewModel.appointment.setQueryDate(timeslot.getEndTime());

        HashMap<String, Object> params = buildAppointmentParams();
        Appointment appointment = viewModel.appointment;
        OperationCallback<String> callback = new CreateRecordCallback(this, timeslot);
        callback.start();
        feedbackApi.createAppointment(params, appointment, callback);
    }

    public HashMap<String, Object> buildAppointmentParams() {
        final HashMap<String, Object> body = new HashMap<>();
        // If any piece is missing, a toast is shown and the body stays empty; createAppointment
        // still sends it.
        if (currentUser == null || viewModel.date == null || viewModel.appointment == null || viewModel.policy == null || viewModel.timeslot == null) {
            alerts.showToast(R.string.toast_error_record);
            return body;
        }

        // Joins the formatted booking date and the slot time with a "T", so a slot at "09:30"
        // gives "<date>T09:30".
        body.put("timestamp", String.format("%sT%s", DateUtils.formatDate(viewModel.date), viewModel.timeslot.getTime()));
        body.put("Lpu", viewModel.appointment.getLpuId());
        body.put("specialistId", viewModel.appointment.getPobId());

        JSONObject patient = new JSONObject();
        try {
            patient.put("firstName", viewModel.policy.name)
                    .put("lastName", viewModel.policy.surname)
                    .put("fatherName", viewModel.policy.patronymic)
                    .put("birthDate", viewModel.policy.getDate())
                    .put("phone", currentUser.getPhone())
                    .put("id", viewModel.params.get(viewModel.appointment.getInformationSystemId()));

            // Policy series and number are added only when non-empty.
            if (!TextUtils.isEmpty(viewModel.policy.getSeria()))
                patient.put("policySeries", viewModel.policy.getSeria());

            if (!TextUtils.isEmpty(viewModel.policy.getNumber()))
                patient.put("policy", viewModel.policy.getNumber());

        } catch (Exception e) {e.printStackTrace();}

        // The patient goes into the body as a JSON string, not a nested object; fields added
        // before a JSON failure are still included.
        body.put("patient", patient.toString());

        return body;
    }

    @Override
    public void showSelectionError() {
        alerts.showToast(R.string.toast_select_specialist_and_timeslot);
    }

    public void loadPatientIds() {
        // Offline, only a warning is shown, and the view model's params keep their previous value.
        if (!alerts.isNetworkAvailable()) {
            alerts.showNoInternetWarning();
            return;
        }

        Policy policy = viewModel.policy;
        String token = sessionApi.getToken();
        OperationCallback<HashMap<String, String>> callback = new PatientIdsCallback(this);
        callback.start();
        feedbackApi.getPatientId(policy, token, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Policy picker: a failed pick still updates the policy view as unsuccessful.
            case 1:
                if (currentFragment instanceof PolicyStepFragment) {
                    if (resultCode == RESULT_OK)
                        viewModel.policy = (Policy) data.getSerializableExtra("result");

                    ((PolicyStepFragment) currentFragment).updatePolicyView(resultCode == RESULT_OK);
                }
                break;
            // Second policy source: only a successful result updates the view model and the view.
            case 2:
                if (resultCode == RESULT_OK && currentFragment instanceof PolicyStepFragment) {
                    viewModel.policy = (Policy) data.getSerializableExtra("result");
                    ((PolicyStepFragment) currentFragment).updatePolicyView(true);
                }
                break;
            // Specialist picker: the view is updated on success and on failure.
            case 3:
                if (currentFragment instanceof PolicyStepFragment) {
                    if (resultCode == RESULT_OK)
                        viewModel.specialist = (Specialist) data.getSerializableExtra("result");
                    ((PolicyStepFragment) currentFragment).updateSpecialistView(resultCode == RESULT_OK);
                }
                break;
            // Detail screen opened by CreateRecordCallback; its result is passed on as this
            // screen's result.
            case 4:
                setResult(resultCode);
                break;
        }
    }

    /**
     * Shared with the fragments and with this package's callbacks.
     */
    BookingViewModel viewModel;
    /**
     * Created and dismissed by CreateRecordCallback.
     */
    MaterialDialog progressDialog;
    /**
     * The step on screen; it decides the back and up behaviour and which help text the menu shows.
     */
    private androidx.fragment.app.Fragment currentFragment;
    /**
     * Taken from the "itemId" extra when a specialist is passed in, otherwise 0.
     */
    public int selectedItemId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);
        viewModel = ViewModelProviders.of(this).get(BookingViewModel.class);

        // Must be set, or buildAppointmentParams returns an empty body.
        currentUser = DbQueries.getUser();

        initFirstStep();
        showFirstStep();

        initArguments();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The policy step gets the step-1 help; the date and redirect steps get the step-2 help.
        alerts.setupInfoMenu(this, menu, currentFragment instanceof PolicyStepFragment ? R.string.info_new_record_step1 : R.string.info_new_record_step2);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Temporary policies in the local database are deleted with the screen.
        DbQueries.deleteTempPolicies();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up from the date step returns to the first step; from any other step it leaves the
        // screen.
        if (currentFragment instanceof BookingDateFragment)
            showFirstStep();
        else
            super.onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // From the first step, back exits with RESULT_FIRST_USER, which is distinct from the
        // RESULT_OK of a finished booking.
        if (currentFragment instanceof BookingDateFragment || currentFragment instanceof RecordRedirectFragment)
            showFirstStep();
        else {
            setResult(RESULT_FIRST_USER);
            super.onBackPressed();
        }
    }

    /**
     * Package-visible because PatientIdsCallback calls loadWaitListEntries on it.
     */
    PolicyStepFragment firstStep;
    private BookingDateFragment secondStep;
    private RecordRedirectFragment redirectStep;

    public void initFirstStep() {
        // Extras reach the policy step only when the screen is opened for a wait-list entry.
        Bundle extras = getIntent().hasExtra("waitListRecordId") ? getIntent().getExtras() : null;
        firstStep = PolicyStepFragment.newInstance(extras);
        // Both steps are built once and reused; only resetRecordSteps replaces secondStep.
        secondStep = new BookingDateFragment();
    }

    public boolean isTelemedicine() {
        // A telemedicine specialist is recognised by matching its name against the localized
        // placeholder text.
        return viewModel.specialist != null && viewModel.specialist.getName().equals(getString(R.string.placeholder_telemedicine_consultation));
    }

    public void initArguments() {
        setToolbarTitleRes(R.string.title_record_create);

        if (getIntent().hasExtra("specialist")) {
            // A passed-in specialist fills both consultant and specialist.
            viewModel.consultant = viewModel.specialist = (Specialist) getIntent().getSerializableExtra("specialist");
            selectedItemId = getIntent().getIntExtra("itemId", 0);
        }
    }

    /**
     * A new policy invalidates the date step: it is built again for the new patient, whose ids in
     * the information systems are loaded again.
     */
    public void resetRecordSteps() {
        secondStep = new BookingDateFragment();
        loadPatientIds();
    }

    @Override
    public void onFirstLoad() {
        // the first timeslots are on screen: the step's help menu is rebuilt for them
        invalidateOptionsMenu();
    }

    public void showFirstStep() {
        // The same fragment instance is shown each time, so its state survives a return from later
        // steps; the menu is then rebuilt for the new step.
        currentFragment = firstStep;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.contentFrame, currentFragment, "first");
        ft.commit();

        invalidateOptionsMenu();
    }

    public void showSecondStep() {
        currentFragment = secondStep;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.contentFrame, currentFragment, "second");
        ft.commit();

        invalidateOptionsMenu();
    }
}
