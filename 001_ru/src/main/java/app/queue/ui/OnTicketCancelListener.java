package app.queue.ui;

import ru.galmevia.android.models.queue.Ticket;

/**
 * Listener for ticket cancelling.
 */
public interface OnTicketCancelListener {
    /**
     * Receives the ticket to cancel. QueueListFragment confirms before cancelling it.
     */
    void onCancelTicket(Ticket ticket);
}
