/*
 * Callback for the ticket list request of QueueListFragment. On success it sorts the tickets,
 * saves them through Ticket.saveTickets and shows them through the fragment's adapter. On error it
 * shows the database copy instead. onFinished dismisses the dialog and stops the swipe spinner.
 */
package app.queue.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.adapter.queue.TicketAdapter;

import ru.galmevia.android.R;
import ru.galmevia.android.models.queue.Ticket;
import ru.galmevia.android.network.OperationCallback;

import app.util.AppUtils;

class QueueTicketsTask extends OperationCallback<ArrayList<Ticket>> {
    final QueueListFragment fragment;

    QueueTicketsTask(QueueListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onStart() {
        if (!fragment.binding.swipeContainer.isRefreshing()) {
            AppUtils.dismissSafely(fragment.loadingDialog);
            fragment.loadingDialog = AppUtils.showProgressDialog(fragment.activity,
                    R.string.progress_queue_loading, true);
        }
    }

    @Override
    protected void onCompleted(ArrayList<Ticket> result) {
        // Tickets in state 3 go last, the rest are ordered by time, newest first
        Collections.sort(result, (o1, o2) -> {
            // A new formatter is built for each comparison. The pattern has no zone part, so times
            // are read in the default time zone.
            SimpleDateFormat sdf =
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                            Locale.getDefault());
            if (o1.getState() != 3 && o2.getState() == 3) {
                return -1;
            }
            if (o2.getState() != 3 && o1.getState() == 3) {
                return 1;
            }
            try {
                // Parsing o2 before o1 reverses the natural order, so a 10:00 ticket sorts ahead
                // of a 09:00 ticket on the same day. An unparseable time prints the trace and
                // returns 0, treating the pair as equal.
                return sdf.parse(o2.getTime()).compareTo(sdf.parse(o1.getTime()));
            } catch (ParseException exception) {
                exception.printStackTrace();
            }
            return 0;
        });
        Ticket.saveTickets(result);
        // An existing adapter is updated and reattached. Otherwise a new one is built with the
        // current servers.
        if (fragment.adapter != null) {
            fragment.adapter.setTickets(result);
        } else {
            fragment.adapter = new TicketAdapter(result, fragment.servers, fragment);
        }
        fragment.binding.queueList.setAdapter(fragment.adapter);
        // fragment.tickets keeps its list object and is refilled in sorted order.
        fragment.tickets.clear();
        fragment.tickets.addAll(result);
    }

    @Override
    protected void onError(Exception exception) {
        fragment.loadCachedTickets();
    }

    @Override
    protected void onFinished() {
        AppUtils.dismissSafely(fragment.loadingDialog);
        fragment.binding.swipeContainer.setRefreshing(false);
    }
}
