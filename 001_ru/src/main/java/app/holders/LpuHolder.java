/*
 * Shows a medical facility's name with its phone and address, and shows each of those two lines
 * only when its value is non-null and non-empty. A tap reports the last bound facility to the
 * selection listener, and attachListeners and detachListeners turn that on and off.
 */
package app.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.LpuInfoBaseBinding;
import lpu.LpuSelectListener;

import ru.galmevia.android.models.Lpu;

public class LpuHolder extends RecyclerView.ViewHolder implements Bindable {

    private LpuInfoBaseBinding binding;
    private LpuSelectListener listener;

    private Lpu lpu;

    public LpuHolder(LpuInfoBaseBinding binding, LpuSelectListener listener) {
        super(binding.getRoot());
        this.binding = binding;
        this.listener = listener;
    }

    public void attachListeners() {
        itemView.setOnClickListener(view -> {
            listener.onLpuSelected(lpu);
        });
    }

    public void detachListeners() {
        itemView.setOnClickListener(null);
    }

    public void bindLpu(Lpu lpu) {
        // The facility is stored before the try block, so a tap still reports it even if filling
        // the views fails.
        this.lpu = lpu;

        // Any exception while filling the views is caught and ignored, and lines that were already
        // set stay as they are.
        try {
            binding.lpuName.setText(this.lpu.getDescription());

            if (this.lpu.getPhone() != null && !this.lpu.getPhone().isEmpty()) {
                binding.lpuPhone.setText(this.lpu.getPhone());
                binding.lpuPhone.setVisibility(View.VISIBLE);
            } else {
                binding.lpuPhone.setVisibility(View.GONE);
            }

            if (this.lpu.getAddress() != null && !this.lpu.getAddress().isEmpty()) {
                binding.lpuAddress.setText(this.lpu.getAddress());
                binding.lpuAddress.setVisibility(View.VISIBLE);
            } else {
                binding.lpuAddress.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // TODO Define exception type
        }

    }

}
