/*
 * Handles the answer to the available-dates request from BookingDateFragment. It sorts and stores
 * the dates and attaches the calendar fragment on the first answer. It then either narrows the
 * calendar to those dates or, when there are none, passes control to the activity's showStep. An
 * error closes the dialog, shows the message and returns to the first step.
 */
package app.records.booking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.network.OperationCallback;

class RecordDatesLoader extends OperationCallback<ArrayList<Date>> {

    final BookingDateFragment fragment;

    RecordDatesLoader(BookingDateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onStart() {
        fragment.progressDialog = AppUtils.showProgressDialog(fragment.activity,
                R.string.progress_record_dates_loading, true);
    }

    @Override
    protected void onError(Exception e) {
        AppUtils.dismissSafely(fragment.progressDialog);

        fragment.activity.showError(e.getMessage());
        fragment.activity.showFirstStep();
    }

    @Override
    protected void onCompleted(ArrayList<Date> availableDates) {
        Collections.sort(availableDates);
        fragment.availableDates = availableDates;

        // On the first answer the calendar is added to its container and the dialog stays open
        // until CalendarListener.onCaldroidViewCreated closes it; on later answers the dialog is
        // closed here.
        if (fragment.getChildFragmentManager().findFragmentById(R.id.calendar1) == null) {
            androidx.fragment.app.FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.calendar1, fragment.calendar);
            transaction.commit();
        } else {
            AppUtils.dismissSafely(fragment.progressDialog);
        }

        if (availableDates.isEmpty()) {
            // showStep receives the specialist id and whether the policy has a number.
            fragment.activity.showStep(fragment.viewModel.specialist.getId(),
                    fragment.viewModel.policy.number != null);
            AppUtils.dismissSafely(fragment.progressDialog);
        } else {
            fragment.highlightSelectedRange();
        }
    }
}
