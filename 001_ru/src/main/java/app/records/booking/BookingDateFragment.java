/*
 * Second booking step: the user picks a date on a calendar limited to the dates the server reports
 * as free, then sees the time slots for that date. onViewCreated builds the calendar header, the
 * calendar and the slot list before it requests dates. RecordDatesLoader fills availableDates and
 * attaches the calendar, and CalendarListener turns a date tap into a TimeslotsLoader request. The
 * policy, params, specialist and chosen date live in the activity-wide BookingViewModel, which
 * this step shares with the first step.
 */
package app.records.booking;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.adapter.records.TimeslotAdapter;
import app.base.BaseFragment;
import app.ui.binding.CalendarBindingBase;
import app.ui.binding.SecondStepRecordBinding;
import app.util.DateFormatUtils;
import app.viewmodels.BookingViewModel;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.records.CalendarViewProvider;
import ru.galmevia.android.activities.records.RecordsActivity;
import ru.galmevia.android.models.Appointment;

public class BookingDateFragment extends BaseFragment implements CalendarViewProvider {

    BookingViewModel viewModel;
    private SecondStepRecordBinding timeslotBinding;
    CalendarBindingBase calendarBinding;
    CaldroidFragment calendar;
    TimeslotAdapter adapter;
    /**
     * RecordDatesLoader sorts this list in ascending order. While it is empty, a date tap reloads
     * the dates instead of the slots.
     */
    ArrayList<Date> availableDates = new ArrayList<>();
    /**
     * Holds every slot for the chosen date, so the adapter can be rebuilt from it when the
     * commercial switch changes, with no new request.
     */
    ArrayList<Appointment> timeslots = new ArrayList<>();
    /**
     * Meaning for the next header tap: true means that tap shows the calendar and hides the doctor
     * list; false means the reverse.
     */
    boolean calendarVisible;
    RecordsActivity activity;
    MaterialDialog progressDialog;

    /**
     * Formats the chosen-date label as two-digit day, two-digit month and four-digit year, joined
     * by dots.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Created once per fragment and attached to each new calendar built in setupCalendar.
     */
    private final CaldroidListener calendarListener = new CalendarListener(this);

    /**
     * When offline, only a warning is shown and no request is sent.
     */
    final void loadRecordDates() {
        if (!dialogHelper.isNetworkAvailable()) {
            dialogHelper.showNoInternetWarning();
            return;
        }
        // The loader is started before it is handed to taskExecutor, so its progress dialog is set
        // up ahead of any answer.
        RecordDatesLoader loader = new RecordDatesLoader(this);
        loader.start();
        // Dates are requested for the current policy, request params and specialist id;
        // viewModel.specialist must not be null here.
        taskExecutor.getAvailableDates(viewModel.policy,
                viewModel.params,
                viewModel.specialist.getId(),
                loader);
    }

    /**
     * Same offline rule as loadRecordDates. viewModel.date must already be set, which
     * CalendarListener.onSelectDate does before calling this.
     */
    final void loadTimeslots() {
        if (!dialogHelper.isNetworkAvailable()) {
            dialogHelper.showNoInternetWarning();
            return;
        }
        TimeslotsLoader loader = new TimeslotsLoader(this);
        loader.start();
        taskExecutor.fetchAppointments(viewModel.policy,
                viewModel.params,
                viewModel.specialist.getId(),
                DateFormatUtils.formatForApi(viewModel.date),
                loader);
    }

    private void setupRecyclerView() {
        // The adapter starts with an empty list; TimeslotsLoader fills it.
        adapter = new TimeslotAdapter(new ArrayList<>(), activity, this);

        timeslotBinding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        timeslotBinding.recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        timeslotBinding.recyclerView.setAdapter(adapter);
    }

    private void setupViews() {
        // The header is inflated without a parent; other code reaches it through getCalendarView,
        // not through this fragment's own layout.
        calendarBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_calendar, null, false);

        calendarBinding.commercialSwitch.setIconEnabled(dialogHelper.isSearchCommercial());
        calendarBinding.commercialSwitch.setOnClickListener(view -> {
            // The icon state read back after switchState becomes the saved search preference, and
            // the slot list is rebuilt from timeslots with that state.
            calendarBinding.commercialSwitch.switchState(true);
            dialogHelper.setSearchCommercial(calendarBinding.commercialSwitch.isIconEnabled());

            adapter.setAppointments(timeslots, calendarBinding.commercialSwitch.isIconEnabled());
        });

        // The calendar starts hidden while the flag is true, so the first header tap opens it.
        calendarVisible = true;
        calendarBinding.calendarRootView.setVisibility(View.GONE);

        calendarBinding.rootLayout.setOnClickListener(view -> {
            calendarBinding.calendarRootView
                    .setVisibility(calendarVisible ? View.VISIBLE : View.GONE);
            calendarBinding.chooseDoctorView
                    .setVisibility(calendarVisible ? View.GONE : View.VISIBLE);
            calendarVisible = !calendarVisible;
        });
    }

    /**
     * Builds a new BookingCalendar on each call. A saved state restores its earlier settings;
     * otherwise it opens on the current month with Monday first, six-week rows and swiping on.
     * Both bounds start at the current moment, and highlightSelectedRange later replaces them with
     * the first and last available dates. Any exception is logged and closes the activity.
     */
    public void setupCalendar(Bundle savedInstanceState) {
        try {
            calendar = new BookingCalendar();

            if (savedInstanceState != null) {
                calendar.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
            } else {
                Bundle calArgs = new Bundle();

                // This local variable shadows the field; this.calendar below is the Caldroid
                // fragment.
                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH counts from 0, so January (0) is passed as 1.
                calArgs.putInt("month", calendar.get(Calendar.MONTH) + 1);
                calArgs.putInt("year", calendar.get(Calendar.YEAR));
                calArgs.putBoolean("enableSwipe", true);
                calArgs.putInt("startDayOfWeek", Calendar.MONDAY);
                calArgs.putBoolean("sixWeeksInCalendar", true);

                this.calendar.setArguments(calArgs);
                this.calendar.setMinDate(calendar.getTime());
                this.calendar.setMaxDate(calendar.getTime());
            }
            calendar.setCaldroidListener(calendarListener);
        } catch (Exception e) {
            logger.logAppError(toString(), currentMethodName(), e.toString());
            e.printStackTrace();
            activity.finish();
        }
    }

    /**
     * Narrows the calendar to the span from the first to the last available date and disables each
     * day in between that is missing from availableDates. For example, if only days 3 and 6 are
     * available, days 4 and 5 are disabled. The walk keeps the time of day of the first date, and
     * contains compares Date values to the millisecond. Any exception is logged and closes the
     * activity.
     */
    final void highlightSelectedRange() {
        try {
            if (!availableDates.isEmpty()) {
                Date maxDate = availableDates.get(availableDates.size() - 1);
                calendar.setMinDate(availableDates.get(0));
                calendar.setMaxDate(maxDate);

                ArrayList<Date> blockedDates = new ArrayList<>();
                Calendar c = Calendar.getInstance();
                c.setTime(availableDates.get(0));

                Date current = c.getTime();
                while (!current.after(maxDate)) {
                    if (!availableDates.contains(current)) {
                        blockedDates.add(current);
                    }
                    c.add(Calendar.DATE, 1);
                    current = new Date(c.getTimeInMillis());
                }

                calendar.setDisableDates(blockedDates);
                calendar.refreshView();

                dialogHelper.showToast(R.string.toast_select_record_date);
            }

            // The header is shown, with the date and doctor rows hidden, even when availableDates
            // is empty.
            if (calendarBinding != null) {
                calendarBinding.calendarRootView.setVisibility(View.VISIBLE);
                calendarBinding.chooseDateView.setVisibility(View.GONE);
                calendarBinding.chooseDoctorView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.logAppError(toString(), currentMethodName(), e.toString());
            activity.finish();
        }
    }

    @Override
    public View getCalendarView() {
        // Returns the header inflated in setupViews, so this must not be called before
        // onViewCreated.
        return calendarBinding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be a RecordsActivity, or the cast throws ClassCastException. onDetach
        // clears this reference.
        activity = (RecordsActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        timeslotBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_second_step_record, container, false);

        return timeslotBinding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        activity = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model is scoped to the activity, so this is the same BookingViewModel instance
        // that PolicyStepFragment uses.
        viewModel = ViewModelProviders.of(activity).get(BookingViewModel.class);

        // Order matters: setupViews creates calendarBinding, which the switch and TimeslotsLoader
        // use; setupCalendar creates the calendar that RecordDatesLoader attaches;
        // setupRecyclerView creates the adapter before any slot arrives.
        setupViews();
        setupCalendar(savedInstanceState);
        setupRecyclerView();
        loadRecordDates();
    }
}
