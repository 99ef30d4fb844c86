/*
 * Callback for cancelling a ticket from QueueListFragment, showing a progress dialog while the
 * request runs.
 */
package app.queue.ui;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.models.queue.Ticket;
import ru.galmevia.android.network.OperationCallback;

class QueueTicketRemoveTask extends OperationCallback<Ticket> {
    final QueueListFragment fragment;

    QueueTicketRemoveTask(QueueListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onStart() {
        fragment.loadingDialog = AppUtils.showProgressDialog(fragment.activity,
                R.string.progress_queue_item_removing, true);
    }

    @Override
    protected void onCompleted(Ticket result) {
        // On success refreshQueue reloads the list. On error only the dialog is dismissed.
        fragment.refreshQueue();
    }

    @Override
    protected void onError(Exception exception) {
        AppUtils.dismissSafely(fragment.loadingDialog);
    }
}
