/*
 * Shows a queue service item's name with its average wait, or a progress bar while no wait value
 * is known, and reports the item to the listener on tap. In read-only mode attachListeners adds no
 * tap handler, so the row only displays.
 */
package app.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import app.ui.binding.ProductItemBindingBase;
import app.queue.ui.OnProductSelectedListener;

import ru.galmevia.android.models.queue.SuoMenuItem;

public class QueueItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Bindable {

    private SuoMenuItem item;

    private OnProductSelectedListener listener;
    private ProductItemBindingBase binding;

    private boolean readOnly;

    public QueueItemHolder(ProductItemBindingBase binding,
                           OnProductSelectedListener listener,
                           boolean readOnly) {
        super(binding.getRoot());

        this.listener = listener;
        this.binding = binding;
        this.readOnly = readOnly;
    }

    /**
     * A timestamp of 0 means there is no value yet, so the text is hidden and the progress bar
     * shown. Any other value hides the bar and sets the text, and the text is made visible only
     * when that value is not -1.
     */
    private void updateWaitTime() {

        binding.productNameText.setText(item.getName());

        if (item.getTimestamp() != 0) {
            binding.productAwaitingText.setText(String.format(Locale.getDefault(), "Среднее время ожидания: %d", item.getTimestamp()));

            if (item.getTimestamp() != -1) {
                binding.productAwaitingText.setVisibility(View.VISIBLE);
            }
            binding.progressBar.setVisibility(View.GONE);
        } else {
            binding.productAwaitingText.setVisibility(View.GONE);
            binding.progressBar.setVisibility(View.VISIBLE);
        }

    }

    public void attachListeners() {
        if (!readOnly) {
            itemView.setOnClickListener(this);
        }
    }

    public void detachListeners() {
        itemView.setOnClickListener(null);
    }

    public void bindQueueItem(SuoMenuItem item) {
        this.item = item;

        updateWaitTime();
    }

    @Override
    public void onClick(View view) {
        listener.onProductSelected(item);
    }
}
