/*
 * Receives the specialists list for WaitListFragment and decides where the flow goes next. With
 * showProgress set, on the add-button path, it shows its own dialog and opens the specialists
 * screen when the list is non-empty. Without it, the wait-list load continues whether the request
 * succeeded or failed.
 */
package app.policy.fragments;

import java.util.ArrayList;

import ru.galmevia.android.R;
import ru.galmevia.android.models.Specialist;
import ru.galmevia.android.network.OperationCallback;
import app.util.AppUtils;

class SpecialistsCallback extends OperationCallback<ArrayList<Specialist>> {

    final WaitListFragment fragment;
    final boolean showProgress;

    SpecialistsCallback(WaitListFragment fragment, boolean showProgress) {
        this.fragment = fragment;
        this.showProgress = showProgress;
    }

    @Override
    protected void onStart() {
        if (showProgress) {
            fragment.progressDialog = AppUtils.showProgressDialog(fragment.activity,
                    R.string.progress_specialists_loading, true);
        }
    }

    @Override
    protected void onCompleted(ArrayList<Specialist> result) {
        fragment.specialists = result;
        // With showProgress, a null or empty result also falls back to loading the patient id.
        if (showProgress && fragment.specialists != null && !fragment.specialists.isEmpty()) {
            fragment.openSpecialists();
        } else {
            fragment.loadPatientId();
        }
    }

    @Override
    protected void onError(Exception e) {
        if (!showProgress) {
            fragment.loadPatientId();
        }
    }

    @Override
    protected void onFinished() {
        if (showProgress) {
            AppUtils.dismissSafely(fragment.progressDialog);
        }
    }
}
