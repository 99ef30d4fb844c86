/*
 * Lists SuoMenuItem entries in cell_queue_product rows, each bound by a QueueItemHolder that
 * reports picks to the OnProductSelectedListener. The enabled flag is fixed at construction and
 * passed inverted to every holder. The items are copied once and nothing replaces them, so the
 * rows stay the same for the adapter's life.
 */
package app.adapter.queue;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.holders.QueueItemHolder;
import app.queue.ui.OnProductSelectedListener;
import app.ui.binding.ProductItemBindingBase;

import ru.galmevia.android.R;
import ru.galmevia.android.models.queue.SuoMenuItem;

/**
 * Adapter for queue product items. The holders of a list that is not enabled are read-only.
 */
@SuppressWarnings("unused")
public class SuoMenuAdapter extends RecyclerView.Adapter<QueueItemHolder> {
    private ArrayList<SuoMenuItem> items;
    private OnProductSelectedListener listener;
    private boolean enabled;

    public SuoMenuAdapter(List<SuoMenuItem> items, boolean enabled, OnProductSelectedListener listener) {
        this.listener = listener;
        // A copy, so later edits to the caller's list change neither the rows nor the count.
        this.items = new ArrayList<>(items);
        this.enabled = enabled;
    }

    @Override
    public void onViewAttachedToWindow(QueueItemHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.attachListeners();
    }

    @Override
    public void onBindViewHolder(QueueItemHolder holder, int position) {
        holder.bindQueueItem(items.get(position));
    }

    @Override
    public QueueItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater              inflater = LayoutInflater.from(parent.getContext());
        ProductItemBindingBase      binding = DataBindingUtil.inflate(inflater, R.layout.cell_queue_product, parent, false);
        // The third argument is the inverse of enabled: an adapter built with enabled false gives
        // every holder true.
        return new QueueItemHolder(binding, listener, !enabled);
    }

    @Override
    public void onViewDetachedFromWindow(QueueItemHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.detachListeners();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
