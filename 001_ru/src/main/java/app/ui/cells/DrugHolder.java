/*
 * RecyclerView holder that shows a drug's name and schedule status and forwards taps to a
 * DrugActionListener. A click asks to edit and a long click asks to delete the Drug passed to the
 * latest bind.
 */
package app.ui.cells;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

import l.a.a.h.measure.DrugActionListener;
import app.health.measure.ScheduleTextFormatter;
import app.ui.binding.CellDrugBinding;

import ru.galmevia.android.lifehelpers.models.Drug;

public class DrugHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private CellDrugBinding binding;
    private Drug drug;
    private DrugActionListener listener;

    public DrugHolder(CellDrugBinding binding, DrugActionListener listener) {
        super(binding.getRoot());
        this.listener = listener;
        this.binding = binding;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    /**
     * The status view is rebuilt from the schedule id against the current time on each bind.
     */
    public void bind(Drug drug) {
        this.drug = drug;
        binding.drugName.setText(drug.getDrugName());
        ScheduleTextFormatter.bindStatusView(itemView.getContext(), binding.statusView, drug.getScheduleID(), 4, Calendar.getInstance());
    }

    @Override
    public void onClick(View v) {
        listener.onDrugEdit(drug);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so onClick does not also fire.
        listener.onDrugDelete(drug);
        return true;
    }
}
