/*
 * Callback for the available-days request started by QueueCreateFragment.loadSchedules. It writes
 * a progress dialog into the fragment's shared loadingDialog field and stores the result in
 * schedules on success. Failures go to showError, and afterwards it updates the date step.
 */
package app.queue.ui;

import android.view.View;

import java.util.ArrayList;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.models.queue.SuoSchedule;
import ru.galmevia.android.network.OperationCallback;

class QueueDatesTask extends OperationCallback<ArrayList<SuoSchedule>> {
    final QueueCreateFragment fragment;

    QueueDatesTask(QueueCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onStart() {
        fragment.loadingDialog = AppUtils.showProgressDialog(fragment.activity,
                R.string.progress_queue_dates_loading, true);
    }

    @Override
    protected void onCompleted(ArrayList<SuoSchedule> result) {
        fragment.schedules = result;
    }

    @Override
    protected void onError(Exception exception) {
        fragment.showError(exception);
    }

    @Override
    protected void onFinished() {
        // With no schedules, whether after an error or an empty result, the date button is hidden
        // and the text says there are no dates. Otherwise the empty date label is restored.
        fragment.dateBinding.actionButton.setVisibility(fragment.schedules != null &&
                !fragment.schedules.isEmpty() ? View.VISIBLE : View.GONE);
        fragment.dateBinding.valueText.setText(fragment.schedules != null && !fragment.schedules.isEmpty()
                ? fragment.emptyFieldLabels[3] : fragment.getString(R.string.placeholder_no_queue_dates));
        AppUtils.dismissSafely(fragment.loadingDialog);
    }
}
