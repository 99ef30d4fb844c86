/*
 * Handles the specialist list for the policy step. It stores the list and closes the progress
 * dialog unless a wait-list lookup takes over. It also keeps the specialist with id 2 in
 * viewModel.therapist and opens the picker when asked. An error whose message is exactly "exit"
 * closes the activity; any other error is shown.
 */
package app.records.booking;

import java.util.ArrayList;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.models.Specialist;
import ru.galmevia.android.network.OperationCallback;

class SpecialistsLoader extends OperationCallback<ArrayList<Specialist>> {

    final PolicyStepFragment fragment;
    final boolean openSpecialistsOnLoad;

    SpecialistsLoader(PolicyStepFragment fragment, boolean openSpecialistsOnLoad) {
        this.fragment = fragment;
        this.openSpecialistsOnLoad = openSpecialistsOnLoad;
    }

    @Override
    protected void onStart() {
        fragment.progressDialog = AppUtils.showProgressDialog(fragment.activity,
                R.string.progress_specialists_loading, true);
    }

    @Override
    protected void onError(Exception e) {
        AppUtils.dismissSafely(fragment.progressDialog);

        // The constant is on the left, so a null message does not throw and goes to showError.
        if ("exit".equals(e.getMessage())) {
            fragment.activity.finish();
        } else {
            fragment.activity.showError(e.getMessage());
        }
    }

    @Override
    protected void onCompleted(ArrayList<Specialist> specialists) {
        fragment.specialists = specialists;

        // When a waitListRecordId argument is present, the wait list is fetched next to preselect
        // its specialist; once that request is sent, WaitListLoader closes the dialog.
        if (fragment.getArguments() == null || !fragment.getArguments()
                .containsKey("waitListRecordId") || !fragment.loadWaitListEntries()) {
            AppUtils.dismissSafely(fragment.progressDialog);
        }

        // The first specialist with id 2 is stored; if there is none, viewModel.therapist keeps
        // its earlier value.
        for (Specialist specialist : fragment.specialists) {
            if (specialist.getId() == 2) {
                fragment.viewModel.therapist = specialist;
                break;
            }
        }

        if (openSpecialistsOnLoad) {
            fragment.openSpecialistsScreen();
        }
    }
}
