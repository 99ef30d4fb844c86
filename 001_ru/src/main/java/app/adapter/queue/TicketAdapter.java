/*
 * Lists queue Ticket rows in cell_queue layouts and pairs each ticket with the Server whose id
 * matches the ticket's server uid, found by a linear search at bind time. setTickets diffs the old
 * and new tickets and refills the same list in place. Holders get the OnTicketCancelListener and
 * attach or detach listeners as their views enter or leave the window.
 */
package app.adapter.queue;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.holders.TicketHolder;
import app.queue.ui.OnTicketCancelListener;
import app.ui.binding.ReceiptItemBindingBase;
import app.ui.diff.TicketDiffCallback;

import ru.galmevia.android.R;
import ru.galmevia.android.models.queue.Server;
import ru.galmevia.android.models.queue.Ticket;

@SuppressWarnings("unused")
public class TicketAdapter extends RecyclerView.Adapter<TicketHolder> {
    private ArrayList<Ticket> tickets;
    private ArrayList<Server> servers;
    private OnTicketCancelListener listener;

    public TicketAdapter(ArrayList<Ticket> tickets, ArrayList<Server> servers, OnTicketCancelListener listener) {
        this.listener = listener;
        this.tickets = tickets;
        this.servers = servers;
    }

    /**
     * Returns the first server whose id equals uid, or null when none does; the holder is then
     * bound with a null server.
     */
    private Server findServer(String uid) {
        for (Server server : servers)
            if (server.getId().equals(uid)) return server;
        return null;
    }

    public void setTickets(ArrayList<Ticket> tickets) {
        TicketDiffCallback callback = new TicketDiffCallback(this.tickets, tickets);
        // The diff is computed before the clear below, while this.tickets still holds the old
        // rows.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
        this.tickets.clear();
        this.tickets.addAll(tickets);
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public void onViewAttachedToWindow(TicketHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.attachListeners();
    }

    @Override
    public void onBindViewHolder(TicketHolder holder, int position) {
        Ticket ticket = tickets.get(position);
        holder.bindTicket(ticket, findServer(ticket.getServerUid()));
    }

    /**
     * Ids are plain positions, so a row's id changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public TicketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater          inflater = LayoutInflater.from(parent.getContext());
        ReceiptItemBindingBase binding =
                DataBindingUtil.inflate(inflater, R.layout.cell_queue, parent, false);
        return new TicketHolder(binding, listener);
    }

    @Override
    public void onViewDetachedFromWindow(TicketHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.detachListeners();
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    /**
     * Each position is its own view type, so a holder is reused only for the same position, and a
     * position not shown before gets a freshly created holder.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
