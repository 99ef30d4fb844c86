/*
 * Drives the date calendar of BookingDateFragment. When the calendar view is created, it pages
 * forward to the month of the first available date and closes the date-loading dialog. A tapped
 * date becomes the booking date, hides the calendar and starts loading either the slots or, if no
 * dates are known yet, the dates. Long clicks and month changes are ignored.
 */
package app.records.booking;

import android.view.View;

import com.roomorama.caldroid.CaldroidListener;

import java.util.Calendar;
import java.util.Date;

import app.util.AppUtils;

/** Слушатель календаря. */

class CalendarListener extends CaldroidListener {

    final BookingDateFragment fragment;

    CalendarListener(BookingDateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCaldroidViewCreated() {
        try {
            // This return skips the dismissal below; RecordDatesLoader closes the dialog itself
            // when it gets no dates.
            if (fragment.availableDates.isEmpty()) {
                return;
            }

            Calendar currentMonthCalendar = Calendar.getInstance();
            Calendar firstAvailableDateCalendar = Calendar.getInstance();
            firstAvailableDateCalendar.setTime(fragment.availableDates.get(0));

            // calendar.nextMonth() is called once per month step until the month fields match. Only the
            // month is compared, not the year: in November, with a first date in January, the loop
            // runs twice.
            while (firstAvailableDateCalendar.get(Calendar.MONTH)
                    != currentMonthCalendar.get(Calendar.MONTH)) {
                fragment.calendar.nextMonth();
                currentMonthCalendar.add(Calendar.MONTH, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after paging finishes and also after an exception during paging.
        AppUtils.dismissSafely(fragment.progressDialog);
    }

    @Override
    public void onLongClickDate(final Date date, View view) {
    }

    @Override
    public void onChangeMonth(int month, int year) {

    }

    @Override
    public void onSelectDate(Date date, View view) {
        // Resetting the flag to true means the next header tap reopens the calendar.
        fragment.calendarVisible = true;
        fragment.calendarBinding.calendarRootView.setVisibility(View.GONE);

        fragment.calendarBinding.chooseDateView.setVisibility(View.VISIBLE);

        fragment.viewModel.date = date;
        fragment.calendarBinding.chooseDateTV.setText(fragment.dateFormat.format(date));

        // Clearing first leaves only the tapped day selected; passing it as both start and end
        // marks that single day.
        fragment.calendar.clearSelectedDates();
        fragment.calendar.setSelectedDates(fragment.viewModel.date, fragment.viewModel.date);
        fragment.calendar.refreshView();

        if (fragment.availableDates.isEmpty()) {
            fragment.loadRecordDates();
        } else {
            fragment.loadTimeslots();
        }
    }
}
