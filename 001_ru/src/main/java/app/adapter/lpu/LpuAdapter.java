package app.adapter.lpu;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.holders.LpuHolder;
import app.ui.binding.LpuInfoBaseBinding;
import lpu.LpuSelectListener;

import ru.galmevia.android.R;
import ru.galmevia.android.models.Lpu;

/**
 * Lpu list that can be filtered by text. allItems is the full list and visibleItems the filtered
 * view of it.
 */
public class LpuAdapter extends RecyclerView.Adapter<LpuHolder> implements Filterable {
    String                  query = "";
    private boolean           withAllItem;
    ArrayList<Lpu> visibleItems;
    ArrayList<Lpu> allItems;
    private LpuSelectListener listener;
    private Filter            filter;

    public LpuAdapter(ArrayList<Lpu> items, boolean withAllItem, LpuSelectListener listener) {
        this.withAllItem = withAllItem;
        // Both fields start as the caller's list itself, so they show the same contents until a
        // filter publishes a new list.
        this.visibleItems = items;
        this.allItems = items;
        this.listener = listener;
    }

    /**
     * allItems is replaced by a new list, so the visible list is not changed here. The list is filled before it
     * replaces allItems, since a filter may be reading allItems on its own thread.
     */
    public void setItems(ArrayList<Lpu> items) {
        ArrayList<Lpu> newItems = new ArrayList<>();

        // The default entry is added here only, and not by the constructor.
        if (withAllItem)
            newItems.add(Lpu.createDefault());

        newItems.addAll(items);
        allItems = newItems;
        // The last query is applied again. The visible rows change only when the filter publishes
        // its results.
        getFilter().filter(query);
    }

    @Override
    public void onViewAttachedToWindow(LpuHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.attachListeners();
    }

    @Override
    public void onBindViewHolder(LpuHolder holder, int position) {
        holder.bindLpu(visibleItems.get(position));
    }

    @Override
    public LpuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater          inflater = LayoutInflater.from(parent.getContext());
        LpuInfoBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.cell_lpulist, parent, false);
        return new LpuHolder(binding, listener);
    }

    @Override
    public void onViewDetachedFromWindow(LpuHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.detachListeners();
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public Filter getFilter() {
        // One filter bound to this adapter is shared by all calls, so a newer query replaces a pending one.
        if (filter == null)
            filter = new LpuFilter(this);
        return filter;
    }
}
