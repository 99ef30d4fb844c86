/*
 * Shows a list of Specialist objects in a RecyclerView, one cell_onlytext data-binding row each.
 * Selections are routed to the given SpecialistSelectListener through SpecialistHolder. Each
 * holder attaches its listeners when its view enters the window and detaches them when it leaves,
 * so listener wiring follows attachment rather than binding. The adapter keeps the list exactly as
 * passed, without copying, so outside changes appear only after the caller notifies the adapter.
 */
package app.ui.specialists;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.holders.SpecialistHolder;
import l.a.a.e.specialists.SpecialistSelectListener;
import app.ui.binding.LabelBaseBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.models.Specialist;

public class SpecialistAdapter extends RecyclerView.Adapter<SpecialistHolder> {

    private ArrayList<Specialist> specialists;
    private SpecialistSelectListener listener;

    public SpecialistAdapter(ArrayList<Specialist> specialists, SpecialistSelectListener listener) {
        this.specialists = specialists;
        this.listener = listener;
    }

    @Override
    public void onViewAttachedToWindow(SpecialistHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.attachListeners();
    }

    @Override
    public void onBindViewHolder(SpecialistHolder holder, int position) {
        // Binding only sets the row's data; listeners are wired separately by the attach and
        // detach callbacks.
        holder.bindSpecialist(specialists.get(position));
    }

    @Override
    public SpecialistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LabelBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.cell_onlytext, parent, false);
        return new SpecialistHolder(binding, listener);
    }

    @Override
    public void onViewDetachedFromWindow(SpecialistHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.detachListeners();
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return specialists.size();
    }
}
