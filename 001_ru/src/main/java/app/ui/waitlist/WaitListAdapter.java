/*
 * Shows WaitListEntry rows from cell_waitlist in a RecyclerView and refreshes them through
 * DiffUtil. updateItems diffs the current list against the new one, copies the new entries into
 * the adapter's own list, then dispatches the computed inserts, removals, moves and changes so
 * only affected rows rebind. As in SpecialistAdapter, holders attach their listeners when entering
 * the window and detach them when leaving.
 */
package app.ui.waitlist;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.holders.WaitListHolder;
import app.policy.fragments.WaitListListener;
import app.ui.binding.CellWaitListBinding;
import app.ui.diff.WaitListDiffCallback;

import ru.galmevia.android.R;
import ru.galmevia.android.models.WaitListEntry;

public class WaitListAdapter extends RecyclerView.Adapter<WaitListHolder> {

    private ArrayList<WaitListEntry> items;
    private WaitListListener listener;

    public WaitListAdapter(ArrayList<WaitListEntry> items, WaitListListener listener) {
        this.listener = listener;
        this.items = items;
    }

    public void updateItems(ArrayList<WaitListEntry> items) {

        // The diff has to run before the list is rewritten, because WaitListDiffCallback holds a
        // reference to this.items, not a snapshot of it.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new WaitListDiffCallback(this.items, items));

        // This mutates the very list given to the constructor, so the caller's original ArrayList
        // changes too.
        this.items.clear();
        this.items.addAll(items);

        // Dispatched after the data swap, so any rebind triggered by these updates reads the new
        // entries.
        result.dispatchUpdatesTo(this);
    }

    @Override
    public void onViewAttachedToWindow(WaitListHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.attachListeners();
    }

    @Override
    public void onBindViewHolder(WaitListHolder holder, int position) {
        holder.bindWaitList(items.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an entry's id changes whenever rows shift.
        return position;
    }

    @Override
    public WaitListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CellWaitListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.cell_waitlist, parent, false);
        return new WaitListHolder(binding, listener);
    }

    @Override
    public void onViewDetachedFromWindow(WaitListHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.detachListeners();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
