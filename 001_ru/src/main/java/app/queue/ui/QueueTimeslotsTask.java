/*
 * Callback for the time slot request started by QueueCreateFragment.loadTimeslots. It shows a
 * progress dialog while loading, stores and displays the slots on success, reports failures
 * through showError, and onFinished dismisses the dialog.
 */
package app.queue.ui;

import java.util.ArrayList;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.models.queue.SuoScheduleTime;
import ru.galmevia.android.network.OperationCallback;

class QueueTimeslotsTask extends OperationCallback<ArrayList<SuoScheduleTime>> {
    final QueueCreateFragment fragment;

    QueueTimeslotsTask(QueueCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onStart() {
        fragment.loadingDialog = AppUtils.showProgressDialog(fragment.activity,
                R.string.progress_queue_timeslots_loading, true);
    }

    @Override
    protected void onCompleted(ArrayList<SuoScheduleTime> result) {
        // The slots are stored before showTimeslots runs, because it reads this field.
        fragment.timeslots = result;
        fragment.showTimeslots();
    }

    @Override
    protected void onError(Exception exception) {
        fragment.showError(exception);
    }

    @Override
    protected void onFinished() {
        AppUtils.dismissSafely(fragment.loadingDialog);
    }
}
