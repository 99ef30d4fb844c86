/*
 * Tells DiffUtil how two day-keyed diary maps differ by treating each map's key iteration order as
 * its row order.
 */
package app.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galmevia.android.lifehelpers.models.HistoryItem;

public class DiaryDiffCallback extends DiffUtil.Callback {

    private HashMap<String, ArrayList<HistoryItem>> oldDays;
    private HashMap<String, ArrayList<HistoryItem>> newDays;
    private Object[] oldKeys;
    private Object[] newKeys;

    public DiaryDiffCallback(HashMap<String, ArrayList<HistoryItem>> old, HashMap<String, ArrayList<HistoryItem>> nw) {
        oldDays = old;
        newDays = nw;
        // Keys are snapshotted once, so every position lookup during the diff uses a fixed order.
        oldKeys = oldDays.keySet().toArray();
        newKeys = newDays.keySet().toArray();
    }

    @Override
    public int getNewListSize() {
        return newDays != null ? newDays.size() : 0;
    }

    @Override
    public boolean areContentsTheSame(int i, int i1) {
        // Uses List.equals, so two days match only if their HistoryItem lists have equal elements
        // in the same order.
        return oldDays.get(oldKeys[i]).equals(newDays.get(newKeys[i1]));
    }

    @Override
    public int getOldListSize() {
        return oldDays != null ? oldDays.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int i, int i1) {
        return newKeys[i1].equals(oldKeys[i]);
    }

}
