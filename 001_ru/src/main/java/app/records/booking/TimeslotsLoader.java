/*
 * Loads the slots for the chosen date into BookingDateFragment. onStart clears the old slots and
 * opens a dialog. onCompleted sorts the new slots, keeps them in timeslots and fills the adapter
 * with the state of the commercial switch. onFinished closes the dialog.
 */
package app.records.booking;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.models.Appointment;
import ru.galmevia.android.network.OperationCallback;

class TimeslotsLoader extends OperationCallback<ArrayList<Appointment>> {

    final BookingDateFragment fragment;

    /**
     * Reset on each start so that onFinished can tell a failed request from an empty successful
     * one.
     */
    private boolean failed;

    TimeslotsLoader(BookingDateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onStart() {
        failed = false;
        fragment.progressDialog = AppUtils.showProgressDialog(fragment.activity,
                R.string.progress_record_timeslots_loading, true);
        fragment.timeslots.clear();
        fragment.adapter.clear();
    }

    @Override
    protected void onError(Exception e) {
        failed = true;
        fragment.activity.showError(e.getMessage());
    }

    @Override
    protected void onCompleted(ArrayList<Appointment> appointments) {

        // Sorted by getDoctorFIO ignoring case, so slots with the same value sit next to each
        // other.
        Collections.sort(appointments, (object1, object2) ->
                object1.getDoctorFIO().compareToIgnoreCase(object2.getDoctorFIO()));

        fragment.timeslots.addAll(appointments);

        fragment.adapter.addAppointments(appointments,
                fragment.calendarBinding.commercialSwitch);

        // The doctor list is visible only when at least one slot arrived.
        fragment.calendarBinding.chooseDoctorView
                .setVisibility(!fragment.timeslots.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onFinished() {
        // An empty slot list from a successful request shows a toast and goes back one step.
        // The dialog is closed either way.
        if (!failed && fragment.timeslots.isEmpty()) {
            fragment.dialogHelper.showToast(R.string.toast_no_timeslots_for_this_date);
            fragment.activity.showFirstStep();
        }

        AppUtils.dismissSafely(fragment.progressDialog);
    }
}
