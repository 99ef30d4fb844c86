package app.queue.ui;

import android.text.TextUtils;
import android.widget.Toast;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.models.queue.Ticket;
import ru.galmevia.android.network.OperationCallback;

/**
 * Submits the ticket. On success the confirmation dialog shows the ticket PIN code and offers a
 * calendar entry.
 */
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
        // The queue server answers in plain text; no answer at all gives an empty message.
        String message = exception.getMessage();
        if (TextUtils.isEmpty(message)) {
            fragment.activity.showError(message);
        } else {
            Toast.makeText(fragment.activity, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onFinished() {
        AppUtils.dismissSafely(fragment.loadingDialog);
    }
}
