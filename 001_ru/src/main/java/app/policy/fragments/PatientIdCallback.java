/*
 * Handles the reply to WaitListFragment.loadPatientId: it stores the returned id on the fragment
 * and moves on to the wait-list request.
 */
package app.policy.fragments;

import java.util.HashMap;

import ru.galmevia.android.network.OperationCallback;

class PatientIdCallback extends OperationCallback<HashMap<String, String>> {

    final WaitListFragment fragment;

    PatientIdCallback(WaitListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onCompleted(HashMap<String, String> result) {
        // key "4" holds the patient id
        fragment.patientId = result.get("4");
        fragment.loadWaitListForPatient();
    }

    @Override
    protected void onError(Exception e) {
        // On failure the load chain stops here, so only progress is hidden.
        fragment.hideProgress();
    }
}
