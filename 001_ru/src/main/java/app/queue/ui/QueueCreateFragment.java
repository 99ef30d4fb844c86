/*
 * Walks the user through five stepper steps (policy, server, product, date, time) and then creates
 * a queue ticket. Policy, server and product come back from picker activities through
 * onActivityResult. Dates and times are fetched by QueueDatesTask and QueueTimeslotsTask when
 * QueueStepperAdapter opens steps 3 and 4. Picking a value in one step calls resetStepsFrom, which
 * clears the later steps' choices and loaded data so they are fetched again. When the stepper
 * sends its data, createTicket runs QueueTicketCreateTask. Its confirmation dialog can add the
 * visit to the device calendar and then calls the activity's back handling.
 */
package app.queue.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;

import ernestoyaquello.com.verticalstepperform.VerticalStepperFormLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.ui.binding.DefaultStepperItemBinding;
import app.ui.binding.TimeStepperItemBinding;
import app.ui.binding.StepperBinding;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;
import org.joda.time.format.DateTimeFormat;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.policy.PolicyChooseActivity;
import ru.galmevia.android.activities.queue.QueueActivity;
import ru.galmevia.android.activities.queue.QueueProductsActivity;
import ru.galmevia.android.activities.queue.QueueServersActivity;
import ru.galmevia.android.models.Policy;
import ru.galmevia.android.models.queue.SuoMenuItem;
import ru.galmevia.android.models.queue.SuoSchedule;
import ru.galmevia.android.models.queue.SuoScheduleTime;
import ru.galmevia.android.models.queue.Ticket;
import ru.galmevia.android.network.OperationCallback;

import app.adapter.queue.ScheduleTimeAdapter;
import app.base.BaseFragment;

/**
 * {@link QueueCreateFragment} uses vertical stepper to help user create a ticket in an entered queue.
 */
public class QueueCreateFragment extends BaseFragment implements OnTimeSlotSelectedListener {

    /**
     * Queue activity holding this fragment.
     */
    QueueActivity activity;

    /**
     * Stepper layout.
     */
    private StepperBinding binding;

    /**
     * Step layouts.
     */
    private DefaultStepperItemBinding policyBinding, serverBinding, productBinding;
    /**
     * Package-private so QueueDatesTask can hide the date button and change its text after
     * loading.
     */
    DefaultStepperItemBinding dateBinding;
    private TimeStepperItemBinding timeBinding;

    /**
     * Layout inflater instance.
     */
    private LayoutInflater inflater;

    /**
     * Progress dialog.
     */
    com.afollestad.materialdialogs.MaterialDialog loadingDialog;

    /**
     * Policy and server models.
     */
    private Policy policy;
    /**
     * serverUid goes into the product, schedule, time and ticket requests. serverName is shown in
     * the step and becomes the calendar event location. resetStepsFrom clears only serverUid.
     */
    private String serverUid, serverName;

    /**
     * Schedule and product models.
     */
    ArrayList<SuoSchedule> schedules;
    /**
     * Its product id is sent with the schedule, time and ticket requests. resetStepsFrom nulls it
     * when the server changes.
     */
    private SuoMenuItem selectedProduct;
    /**
     * Like schedules, null means not loaded. QueueStepperAdapter starts a load when the step opens
     * with a null list, and resetStepsFrom nulls both lists to force a reload.
     */
    ArrayList<SuoScheduleTime> timeslots;

    /**
     * Date and time of the entered queue.
     */
    private String selectedDate, selectedTime;

    /**
     * Action labels for each stepper step.
     */
    private String[] actionLabels;

    /**
     * Empty field labels for each stepper step.
     */
    String[] emptyFieldLabels;

    /**
     * activity is already set by onAttach at this point. inflater must be assigned before
     * setupStepper because each create*Step method inflates its layout with it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inflater = LayoutInflater.from(activity);
        activity.updateTitle(this);
        setupStepper();
    }

    /**
     * Formats a date as dd{delimiter}MM{delimiter}yyyy, or as yyyy-MM-dd for the "-" delimiter.
     *
     * @param year        Four-digit year.
     * @param monthOfYear Month, starting from 1.
     * @param dayOfMonth  Day of month.
     * @param delimiter   Separator between date units.
     * @return Formatted date string.
     */
    private String formatDate(int year, int monthOfYear, int dayOfMonth, String delimiter) {
        // monthOfYear is 1-based but Calendar months start at 0, hence the minus 1. The time
        // fields keep the current time, which the date-only pattern ignores.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear - 1, dayOfMonth);
        // For "." this yields dd.MM.yyyy, the form that addToCalendar and the date picker parse
        // back. For "-" it yields yyyy-MM-dd, so day 5 of month 3 becomes the year followed by
        // -03-05.
        SimpleDateFormat sdf = new SimpleDateFormat(
                delimiter.equals("-") ? String.format("yyyy%1$sMM%1$sdd", delimiter) :
                        String.format("dd%1$sMM%1$syyyy", delimiter), Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

    /**
     * Marks the given step as completed and resets all following steps.
     *
     * @param position Step position: steps after this one will display only empty values.
     */
    private void resetStepsFrom(int position) {
        // The given step is completed first, and then every later step is cleared, so a changed
        // choice drops everything derived from the old one. For example, a new product calls this
        // with 2, which empties the date and time and nulls schedules and timeslots so both are
        // fetched again.
        binding.stepper.setStepAsCompleted(position);
        // The loop runs up to index 5. Index 5 has no case below, so it is only marked
        // uncompleted. No caller passes less than 0, so the policy step is never cleared here.
        for (int i = position + 1; i < 6; i++) {
            binding.stepper.setStepAsUncompleted(i, null);
            switch (i) {
                case 1:
                    serverBinding.valueText.setText(emptyFieldLabels[1]);
                    serverUid = null;
                    break;
                case 2:
                    selectedProduct = null;
                    productBinding.valueText.setText(emptyFieldLabels[2]);
                    break;
                case 3:
                    // Nulling schedules here, and timeslots below, is what makes onStepOpening
                    // request them again for the new choice.
                    schedules = null;
                    selectedDate = null;
                    dateBinding.valueText.setText(emptyFieldLabels[3]);
                    break;
                case 4:
                    timeslots = null;
                    selectedTime = null;
                    timeBinding.valueText.setText(emptyFieldLabels[4]);
                    // Hides the old slot grid until showTimeslots fills it again.
                    timeBinding.timeList.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Creates a calendar event based on the entered queue.
     */
    private void addToCalendar() {
        try {
            // selectedDate is in dd.MM.yyyy form from formatDate, and selectedTime must be HH:mm
            // for the joined text to parse. The result is the start time in epoch millis, read in
            // the default time zone.
            long startTime = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).
                    parse(String.format("%s %s", selectedDate, selectedTime)).getTime();
            // ACTION_INSERT with the event item type asks a calendar app to prefill a new event.
            // The product name becomes the title and serverName the location.
            startActivity(new Intent(Intent.ACTION_INSERT)
                    .setType("vnd.android.cursor.item/event")
                    .putExtra(CalendarContract.Events.TITLE, selectedProduct.getName())
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, serverName));
        } catch (ActivityNotFoundException exception) {
            // startActivity throws this when no installed app handles the insert intent.
            dialogHelper.showToast(R.string.toast_calendar_is_unavailable);
        } catch (ParseException error) {
            // Reached when the joined date and time text does not match the pattern.
            dialogHelper.showToast(R.string.toast_calendar_event_error);
        }
    }

    /**
     * Creates a step for entering a date.
     *
     * @return Date step view.
     */
    final View createDateStep() {
        dateBinding = DataBindingUtil.inflate(inflater, R.layout.stepperitem_default,
                null, false);
        dateBinding.valueText.setText(emptyFieldLabels[3]);
        dateBinding.actionButton.setText(actionLabels[3]);
        dateBinding.actionButton.setOnClickListener(v -> {
            // range bounds the picker. marks supplies the disabled days in first and a fallback
            // day to preselect in second.
            final Pair range = SuoSchedule.getDateRange(schedules);
            final Pair marks = SuoSchedule.buildCalendarMarks(schedules);
            // Without loaded schedules or a fallback mark the picker is not opened, and the tap
            // does nothing.
            if (schedules == null || schedules.isEmpty() || marks.second == null) {
                return;
            }
            final CalendarDatePickerDialogFragment calendarDatePickerDialogFragment = new CalendarDatePickerDialogFragment();
            calendarDatePickerDialogFragment.setOnDateSetListener((view, year, monthOfYear, dayOfMonth) -> {
                // The picker reports a zero-based month, so 1 is added here and formatDate
                // subtracts it again for Calendar. Picking day 5 of the picker's month 2 stores
                // 05.03 followed by the year.
                selectedDate = formatDate(year, monthOfYear + 1, dayOfMonth, ".");
                dateBinding.valueText.setText(getString(R.string.placeholder_stepper_date, selectedDate));
                // The date text is set first. resetStepsFrom(3) clears only the steps after the
                // date, so the new value stays visible.
                resetStepsFrom(3);
            });
            calendarDatePickerDialogFragment.setThemeLight();
            calendarDatePickerDialogFragment.setThemeCustom(R.style.Theme_StepperCalendar);
            // 2 is java.util.Calendar.MONDAY, so weeks start on Monday.
            calendarDatePickerDialogFragment.setFirstDayOfWeek(2);
            calendarDatePickerDialogFragment.setDateRange((MonthAdapter.CalendarDay) range.first, (MonthAdapter.CalendarDay) range.second);
            calendarDatePickerDialogFragment.setDisabledDays((SparseArray) marks.first);
            calendarDatePickerDialogFragment.setDoneText(getString(R.string.ok));
            calendarDatePickerDialogFragment.setCancelText(getString(R.string.cancel));
            if (selectedDate != null) {
                try {
                    // The stored dd.MM.yyyy text is parsed back so the picker reopens on the
                    // current choice. Joda months are 1-based, hence the minus 1 for the picker.
                    final DateTime dateTime = DateTimeFormat.forPattern("dd.MM.yyyy").parseDateTime(selectedDate);
                    calendarDatePickerDialogFragment.setPreselectedDate(dateTime.getYear(),
                            dateTime.getMonthOfYear() - 1,
                            dateTime.getDayOfMonth());
                } catch (Exception error) {
                    error.printStackTrace();
                }
            } else {
                // With no choice yet, the fallback mark's millis go through SuoSchedule.roundToDay
                // and that day is preselected.
                final AbstractDateTime dateTime = SuoSchedule.roundToDay(new DateTime(((MonthAdapter.CalendarDay) marks.second).getDateInMillis()));
                calendarDatePickerDialogFragment.setPreselectedDate(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
            }
            calendarDatePickerDialogFragment.show(activity.getSupportFragmentManager(), "");
        });
        return dateBinding.getRoot();
    }

    /**
     * Creates a step for choosing a server.
     *
     * @return Server step view.
     */
    final View createServerStep() {
        serverBinding = DataBindingUtil.inflate(
                inflater, R.layout.stepperitem_default, null, false);
        serverBinding.valueText.setText(emptyFieldLabels[1]);
        serverBinding.actionButton.setText(actionLabels[1]);
        serverBinding.actionButton.setOnClickListener(view -> {
            Intent serverIntent = new Intent(activity, QueueServersActivity.class)
                    .putExtra("policy", policy);
            // Request code 3 matches the server branch of onActivityResult, which reads the uid
            // and name extras.
            activity.startActivityForResult(serverIntent, 3);
        });
        return serverBinding.getRoot();
    }

    /**
     * Creates a step for choosing a policy.
     *
     * @return Policy step view.
     */
    final View createPolicyStep() {
        policyBinding = DataBindingUtil.inflate(
                inflater, R.layout.stepperitem_default, null, false);
        policyBinding.valueText.setText(emptyFieldLabels[0]);
        policyBinding.actionButton.setText(actionLabels[0]);
        policyBinding.actionButton.setOnClickListener(view -> {
            Intent policyChooseIntent = new Intent(activity, PolicyChooseActivity.class);
            // Request code 2 matches the policy branch, which reads a Policy from the result
            // extra.
            activity.startActivityForResult(policyChooseIntent, 2);
        });
        return policyBinding.getRoot();
    }

    /**
     * Creates a step for choosing a product.
     *
     * @return Product step view.
     */
    final View createProductStep() {
        productBinding = DataBindingUtil.inflate(
                inflater, R.layout.stepperitem_default, null, false);
        productBinding.valueText.setText(emptyFieldLabels[2]);
        productBinding.actionButton.setText(actionLabels[2]);
        productBinding.actionButton.setOnClickListener(view -> {
            // The chosen server uid and a clickable flag go to the product picker. Code 1 matches
            // the product branch, which reads a SuoMenuItem from the product extra.
            Intent productIntent = new Intent(activity, QueueProductsActivity.class)
                    .putExtra("uid", serverUid)
                    .putExtra("clickable", true);
            activity.startActivityForResult(productIntent, 1);
        });
        return productBinding.getRoot();
    }

    /**
     * Creates a step for choosing time.
     *
     * @return time step view.
     */
    final View createTimeStep() {
        timeBinding = DataBindingUtil.inflate(
                inflater, R.layout.stepperitem_time, null, false);
        // The time step gets no action button. Its chosen value is set through onTimeSlotSelected
        // once showTimeslots has filled timeList.
        timeBinding.valueText.setText(emptyFieldLabels[4]);
        return timeBinding.getRoot();
    }

    /**
     * Loads available days for the selected server and product.
     */
    final void loadSchedules() {
        // Needs serverUid and selectedProduct to be set, as they are after steps 1 and 2.
        // QueueDatesTask stores the result in schedules and updates the date step.
        final OperationCallback<ArrayList<SuoSchedule>> callback = new QueueDatesTask(this);
        callback.start();
        sessionStore.loadSuoSchedules(serverUid, selectedProduct.getProductId(), callback);
    }

    /**
     * Loads available time for the selected server, product and date.
     */
    final void loadTimeslots() {
        final OperationCallback<ArrayList<SuoScheduleTime>> callback = new QueueTimeslotsTask(this);
        callback.start();
        // Sends selectedDate in dd.MM.yyyy form. QueueTimeslotsTask stores the result in timeslots
        // and calls showTimeslots.
        sessionStore.loadSuoSchedule(serverUid, selectedProduct.getProductId(), selectedDate, callback);
    }

    /**
     * Creates a ticket in the selected queue.
     */
    final void createTicket() {
        // QueueTicketCreateTask passes the ticket PIN to showConfirmDialog on success and hands
        // errors to showError.
        final OperationCallback<Ticket> callback = new QueueTicketCreateTask(this);
        callback.start();
        // Called from QueueStepperAdapter.sendData(). It expects server, product, date and time all to be
        // chosen.
        sessionStore.enterQueue(serverUid, selectedProduct.getProductId(),
                selectedDate, selectedTime, callback);
    }

    /**
     * Displays available time to the user.
     */
    final void showTimeslots() {
        // A null or empty result leaves timeList untouched, so after a reset it stays GONE.
        if (timeslots != null && !timeslots.isEmpty()) {
            timeBinding.timeList.setVisibility(View.VISIBLE);
            timeBinding.timeList.setLayoutManager(new GridLayoutManager(activity, 3));
            timeBinding.timeList.setHasFixedSize(true);
            // A new ScheduleTimeAdapter is built on each call, with this fragment as its
            // OnTimeSlotSelectedListener.
            timeBinding.timeList.setAdapter(new ScheduleTimeAdapter(timeslots, this));
        }
    }

    /**
     * Saves time selected by the user.
     *
     * @param time Chosen time string.
     * @param view Chosen view.
     */
    @Override
    public void onTimeSlotSelected(String time, View view) {
        selectedTime = time;
        timeBinding.valueText.setText(getString(R.string.placeholder_stepper_time, time));
        // Completes the time step. Only index 5 is reset, so the chosen date and the loaded slots
        // stay.
        resetStepsFrom(4);
    }

    /**
     * Checks if the selected time is selected already.
     *
     * @param time Time to check.
     * @return True if the time is selected.
     */
    @Override
    public boolean isTimeSlotSelected(String time) {
        // Null-safe: returns false for every slot until a time is chosen.
        return selectedTime != null && selectedTime.equals(time);
    }

    /**
     * A failed queue request: the queue server answers in plain text, shown as it is; no answer at
     * all gives an empty message, and the app's connection message.
     */
    final void showError(Exception exception) {
        String message = exception.getMessage();
        if (TextUtils.isEmpty(message)) {
            activity.showError(message);
        } else {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a confirmational dialog after ticket creation.
     *
     * @param message Contains ticket PIN code.
     */
    public void showConfirmDialog(String message) {
        final androidx.appcompat.app.AlertDialog.Builder messageDialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
        messageDialog.setMessage(message);
        // Yes builds a calendar event from the chosen product, server, date and time. No just
        // closes the dialog.
        messageDialog.setPositiveButton(R.string.yes, (dialog, id) -> addToCalendar());
        messageDialog.setNegativeButton(R.string.no, null);
        // Any dismissal, whether after Yes, No or a back press, reaches the activity's back
        // handling, so the flow ends whichever way the dialog closes.
        messageDialog.setOnDismissListener(dialog -> activity.onBackPressed());
        messageDialog.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs RESULT_OK and non-null data, so a cancelled picker leaves the current
        // choice and the later steps untouched.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            selectedProduct = (SuoMenuItem) data.getSerializableExtra("product");
            productBinding.valueText.setText(getString(R.string.placeholder_stepper_product, selectedProduct.getName()));
            // The text is set before resetStepsFrom(2), which only clears the steps after the
            // product, so the new name stays.
            resetStepsFrom(2);
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            policy = (Policy) data.getSerializableExtra("result");
            policyBinding.valueText.setText(getString(R.string.placeholder_stepper_patient, policy.getFullName()));
            // A new policy resets from 0, clearing server, product, date and time, because the
            // server picker was given the old policy.
            resetStepsFrom(0);
        }
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            serverUid = data.getStringExtra("uid");
            serverName = data.getStringExtra("name");
            serverBinding.valueText.setText(getString(R.string.placeholder_stepper_server, serverName));
            // Clears product, date and time, because products are requested per serverUid.
            resetStepsFrom(1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is a QueueActivity. The tasks reach
        // the activity through this field.
        activity = (QueueActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_queue_create, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulled on detach, so code that uses activity must run while the fragment is attached.
        activity = null;
    }

    /**
     * Sets up the vertical stepper.
     */
    private void setupStepper() {
        final QueueStepperAdapter stepperAdapter = new QueueStepperAdapter(this);
        // Both arrays are indexed 0 to 4 by step. They must be loaded before the create*Step
        // methods run, because those methods read them.
        actionLabels = getResources().getStringArray(R.array.queue_actions);
        emptyFieldLabels = getResources().getStringArray(R.array.queue_empty_fields);
        final VerticalStepperFormLayout.Builder formBuilder =
                VerticalStepperFormLayout.Builder.newInstance(binding.stepper, actionLabels, stepperAdapter, activity);
        formBuilder.primaryColor(androidx.core.content.ContextCompat.getColor(activity, R.color.main_blue));
        formBuilder.primaryDarkColor(androidx.core.content.ContextCompat.getColor(activity, R.color.main_blue_dark));
        // The stepper's own bottom navigation is hidden.
        formBuilder.displayBottomNavigation(false);
        formBuilder.materialDesignInDisabledSteps(true);
        formBuilder.init();
        // The form opens with the policy step marked uncompleted, since nothing has been chosen
        // yet.
        binding.stepper.setStepAsUncompleted(0, null);
    }
}
