/*
 * Callback for the ticket creation started by QueueCreateFragment.createTicket. A progress dialog
 * is shown while it runs. On success the ticket's PIN code goes into the confirmation message, on
 * failure the error goes to showError, and onFinished dismisses the dialog.
 */
package app.queue.ui;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.models.queue.Ticket;
import ru.galmevia.android.network.OperationCallback;

class QueueTicketCreateTask extends OperationCallback<Ticket> {
    final QueueCreateFragment fragment;

    QueueTicketCreateTask(QueueCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onStart() {
        fragment.loadingDialog = AppUtils.showProgressDialog(fragment.activity,
                R.string.progress_queue_record_creating, true);
    }

    @Override
    protected void onCompleted(Ticket result) {
        fragment.showConfirmDialog(fragment.getString(R.string.dialog_message_ticket_created,
                result.getPinCode()));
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
