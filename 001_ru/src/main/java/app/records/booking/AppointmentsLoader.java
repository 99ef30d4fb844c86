/*
 * Feeds appointments from a loading operation into a record list fragment. With reload set, it
 * clears the adapter, shows a progress dialog, appends each progress batch as it arrives and then
 * refreshes the view. Without reload, the whole result is handed over at once through setRecords.
 * Loading is hidden in onFinished in both modes.
 */
package app.records.booking;

import java.util.ArrayList;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.models.Appointment;
import ru.galmevia.android.network.OperationCallback;

class AppointmentsLoader extends OperationCallback<ArrayList<Appointment>> {

    final RecordListFragment fragment;
    final boolean reload;

    AppointmentsLoader(RecordListFragment fragment, boolean reload) {
        this.fragment = fragment;
        this.reload = reload;
    }

    @Override
    protected void onStart() {
        if (reload) {
            fragment.recordsHelper = AppUtils.showProgressDialog(fragment.activity,
                    R.string.progress_record_list_loading, false);
            fragment.adapter.clear();
        }
    }

    @Override
    protected void onProgress(ArrayList<Appointment> progress) {
        if (reload) {
            fragment.adapter.addAppointments(progress);
        }
    }

    @Override
    protected void onError(Exception e) {
        // When no exception is given, the error text falls back to an empty string.
        fragment.activity.showError(e != null ? e.getMessage() : "");
    }

    @Override
    protected void onCompleted(ArrayList<Appointment> records) {
        if (!reload) {
            fragment.setRecords(records);
        } else {
            fragment.updateRecordsView();
        }
    }

    @Override
    protected void onFinished() {
        fragment.hideLoading();
    }
}
