package app.ui.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import ru.galmevia.android.models.queue.Ticket;

/**
 * Tells DiffUtil how an old and a new Ticket list differ, so only the changed rows of a
 * RecyclerView are updated. A null list is treated as size zero, so no position in it is ever
 * requested. Items count as the same when Ticket.equals holds, and as having the same contents
 * when their getUid values are equal.
 */
public class TicketDiffCallback extends DiffUtil.Callback {

    private List<Ticket> oldList;
    private List<Ticket> newList;

    /**
     * Old list first, new list second; passing them in the other order inverts every reported
     * insert and removal.
     */
    public TicketDiffCallback(List<Ticket> oldPersons, List<Ticket> newPersons) {
        this.newList = newPersons;
        this.oldList = oldPersons;
    }

    @Override
    public int getOldListSize() {
        return oldList != null ? oldList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Override
    public int getNewListSize() {
        return newList != null ? newList.size() : 0;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).getUid().equals(newList.get(newItemPosition).getUid());
    }
}
