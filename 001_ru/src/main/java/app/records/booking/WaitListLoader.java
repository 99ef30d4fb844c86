/*
 * Preselects a specialist from the wait list. It finds the entry whose id equals the
 * waitListRecordId argument, takes the specialist whose id equals that entry's specialization id,
 * and refreshes the specialist view. Errors are ignored, and the progress dialog is closed when
 * the request finishes, whatever the outcome.
 */
package app.records.booking;

import java.util.ArrayList;

import app.util.AppUtils;

import ru.galmevia.android.models.Specialist;
import ru.galmevia.android.models.WaitListEntry;
import ru.galmevia.android.network.OperationCallback;

class WaitListLoader extends OperationCallback<ArrayList<WaitListEntry>> {

    final PolicyStepFragment fragment;

    WaitListLoader(PolicyStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onCompleted(ArrayList<WaitListEntry> entries) {
        if (fragment.getArguments() == null) {
            return;
        }

        // A missing key reads as 0, the Bundle default.
        int waitListRecordId = fragment.getArguments().getInt("waitListRecordId");
        for (WaitListEntry entry : entries) {
            if (entry.getId() != waitListRecordId) {
                continue;
            }

            for (Specialist specialist : fragment.specialists) {
                if (entry.getSpecializationId() == specialist.getId()) {
                    fragment.viewModel.specialist = specialist;
                    fragment.updateSpecialistView(true);

                    break;
                }
            }
            // Only the first entry with a matching id is used; if no specialist matches it, the
            // current selection is kept.
            break;
        }
    }

    @Override
    protected void onError(Exception e) {
    }

    @Override
    protected void onFinished() {
        AppUtils.dismissSafely(fragment.progressDialog);
    }
}
