package ru.galmevia.android.activities.records;

import java.util.HashMap;

import ru.galmevia.android.network.OperationCallback;

/**
 * Stores patient ids keyed by information system id, which buildAppointmentParams reads.
 */
class PatientIdsCallback extends OperationCallback<HashMap<String, String>> {
    final RecordsActivity activity;

    PatientIdsCallback(RecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCompleted(HashMap<String, String> result) {
        activity.viewModel.params = result;
        // a wait-list entry (a push's) is looked up by these ids once the specialists are here too
        if (activity.getIntent().hasExtra("waitListRecordId")) {
            activity.firstStep.loadWaitListEntries();
        }
    }

    @Override
    protected void onError(Exception e) {
        // On failure the empty map set in onStart stays in place
    }

    @Override
    protected void onStart() {
        activity.viewModel.params = new HashMap<>();
    }
}
