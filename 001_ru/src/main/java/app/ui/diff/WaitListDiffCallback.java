package app.ui.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import ru.galmevia.android.models.WaitListEntry;

/**
 * Compares an old and a new WaitListEntry list for DiffUtil, which WaitListAdapter.updateItems
 * uses to animate changes. A null list reports size zero, so no position in it is ever requested.
 * Entries are the same item when equals holds, and their contents match when getId returns equal
 * values under ==.
 */
public class WaitListDiffCallback extends DiffUtil.Callback {

    private List<WaitListEntry> oldList;
    private List<WaitListEntry> newList;

    public WaitListDiffCallback(List<WaitListEntry> oldPersons, List<WaitListEntry> newPersons) {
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
        // Compared with ==, unlike the equals checks in the other callbacks; for a primitive id
        // this is a numeric comparison.
        return oldList.get(oldItemPosition).getId() == newList.get(newItemPosition).getId();
    }
}
