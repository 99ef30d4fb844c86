/*
 * Binds a map of day keys to HistoryItem lists into a RecyclerView, one DiaryHolder row per key.
 * Row positions are indexes into the map's key iteration order. updateDays uses DiaryDiffCallback,
 * which orders keys the same way, to dispatch the changes.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.binding.CellDiaryBinding;
import app.ui.cells.DiaryHolder;
import app.diff.DiaryDiffCallback;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.models.HistoryItem;

public class DiaryAdapter extends RecyclerView.Adapter<DiaryHolder> {

    private HashMap<String, ArrayList<HistoryItem>> days;

    public DiaryAdapter(HashMap<String, ArrayList<HistoryItem>> d) {
        days = d;
    }

    public void updateDays (HashMap<String, ArrayList<HistoryItem>> d) {
        // The diff is computed against the old map before days is replaced and dispatched after
        // it, so rebinds triggered by the dispatch read the new map.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiaryDiffCallback(days, d));
        days = d;
        diff.dispatchUpdatesTo(DiaryAdapter.this);

    }

    @Override
    public void onBindViewHolder(@NonNull DiaryHolder holder, int i) {
        // The key array is rebuilt on every bind, and position i is the i-th key in the map's
        // iteration order.
        Object[] keys = days.keySet().toArray();
        String key = (String) keys[i];
        holder.bind(key, days.get(key));
    }

    @NonNull
    @Override
    public DiaryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        CellDiaryBinding diaryBinding = DataBindingUtil.inflate(
                LayoutInflater.from(viewGroup.getContext()), R.layout.cell_diary, viewGroup, false);
        return new DiaryHolder(diaryBinding);
    }

    @Override
    public int getItemCount() {
        return days.keySet().size();
    }
}
