/*
 * Shows one wait-list entry with its specialist's name, the date of its last search, and a marker
 * when an empty slot exists. A tap passes the adapter position and item id to the listener's
 * onItemClick with a null parent. A long press asks the listener to confirm cancelling the entry.
 */
package app.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ui.binding.CellWaitListBinding;
import app.policy.fragments.WaitListListener;

import ru.galmevia.android.R;
import ru.galmevia.android.models.Specialist;
import ru.galmevia.android.models.WaitListEntry;

public class WaitListHolder extends RecyclerView.ViewHolder implements
        View.OnLongClickListener, Bindable {

    private WaitListEntry entry;

    private WaitListListener listener;
    private CellWaitListBinding binding;

    public WaitListHolder(CellWaitListBinding binding, WaitListListener listener) {
        super(binding.getRoot());

        this.listener = listener;
        this.binding = binding;
    }

    /**
     * Converts a timestamp in the pattern yyyy-MM-dd'T'HH:mm:ss.SSSZ into HH:mm dd.MM.yyyy. Any
     * failure, including a null argument, returns an empty string.
     */
    private String formatDate(String dateStr) {
        String formattedDate = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
            Date date = format.parse(dateStr);

            format = new SimpleDateFormat("HH:mm dd.MM.yyyy", Locale.getDefault());
            formattedDate = format.format(date);
        } catch (Exception e) {
            // TODO Define exception type
        }

        return formattedDate;
    }

    public void attachListeners() {
        itemView.setOnLongClickListener(this);
        itemView.setOnClickListener(view -> listener.onItemClick(null, view, getAdapterPosition(), getItemId()));
    }

    public void detachListeners() {
        itemView.setOnLongClickListener(null);
        itemView.setOnClickListener(null);
    }

    public void bindWaitList(WaitListEntry entry) {
        this.entry = entry;

        // Without the specialists list (a failed request) the entry has no specialist to name.
        Specialist specialist = this.entry.getSpecialist();
        binding.specialtyText.setText(specialist != null ? specialist.getName() : "");

        String lastSearchDate = this.entry.getLastSearchDate();
        // A missing last-search date hides the status line instead of showing it with an empty
        // date.
        if (lastSearchDate != null) {
            binding.statusText.setVisibility(View.VISIBLE);
            binding.statusText.setText(itemView.getContext().getString(R.string.placeholder_status_on_date, formatDate(lastSearchDate)));
        } else {
            binding.statusText.setVisibility(View.GONE);
        }

        binding.emptySlotIndicator.setVisibility(entry.isExistEmptySlot() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onLongClick(View view) {
        listener.confirmCancel(entry);
        return true;
    }

}
