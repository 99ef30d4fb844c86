/*
 * Shows a specialist's name as a single label and reports that specialist to the selection
 * listener on tap. bindSpecialist stores the specialist that onClick passes on, and
 * attachListeners and detachListeners turn tap handling on and off.
 */
package app.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.LabelBaseBinding;
import l.a.a.e.specialists.SpecialistSelectListener;

import ru.galmevia.android.models.Specialist;

public class SpecialistHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Bindable {

    private Specialist specialist;
    private LabelBaseBinding binding;
    private SpecialistSelectListener listener;

    public SpecialistHolder(LabelBaseBinding binding, SpecialistSelectListener listener) {
        super(binding.getRoot());

        this.binding = binding;
        this.listener = listener;
    }

    public void attachListeners() {
        itemView.setOnClickListener(this);
    }

    public void detachListeners() {
        itemView.setOnClickListener(null);
    }

    public void bindSpecialist(Specialist specialist) {
        this.specialist = specialist;

        binding.labelText.setText(this.specialist.getName());
    }

    /**
     * Reports the last bound specialist, which is null if the row has not been bound yet.
     */
    @Override
    public void onClick(View view) {
        listener.onSpecialistSelected(specialist);
    }

}
