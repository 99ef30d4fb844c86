/*
 * Tells DiffUtil how an old and a new Policy list differ, so a RecyclerView can update only the
 * rows that changed. A null list counts as empty, so DiffUtil never asks for a position in it. Two
 * Policy objects are the same item when equals holds, and their contents match when their
 * getPatientID values are equal.
 */
package app.ui.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import ru.galmevia.android.models.Policy;

public class PolicyDiffCallback extends DiffUtil.Callback {

    private List<Policy> oldList;
    private List<Policy> newList;

    /**
     * Arguments are old then new; swapping them makes DiffUtil report the reverse changes.
     */
    public PolicyDiffCallback(List<Policy> oldPersons, List<Policy> newPersons) {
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
        return oldList.get(oldItemPosition).getPatientID().equals(newList.get(newItemPosition).getPatientID());
    }
}
