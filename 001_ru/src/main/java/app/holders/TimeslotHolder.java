/*
 * Shows one bookable time inside an appointment's time grid, with its cost when there is one. A
 * tap books that time for the appointment through the listener.
 */
package app.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.CellTimeRecordBinding;

import ru.galmevia.android.activities.records.RecordsListener;
import ru.galmevia.android.models.Appointment;
import ru.galmevia.android.models.Timeslot;

public class TimeslotHolder extends RecyclerView.ViewHolder implements Bindable {

    private Appointment appointment;
    private Timeslot timeslot;
    private CellTimeRecordBinding binding;
    private RecordsListener listener;

    public TimeslotHolder(CellTimeRecordBinding binding, RecordsListener listener) {
        super(binding.getRoot());

        this.binding = binding;
        this.listener = listener;
    }

    public void attachListeners() {
        itemView.setOnClickListener(view -> {
            // Copies the slot's cost into the shared appointment before confirming, so the
            // listener receives an appointment that carries this slot's price.
            appointment.setCost(timeslot.getCost());
            listener.onAppointmentConfirmed(appointment, timeslot);
        });
    }

    public void detachListeners() {
        itemView.setOnClickListener(null);
    }

    public void bindTimeslot(Timeslot timeslot, Appointment appointment) {
        this.appointment = appointment;
        this.timeslot = timeslot;

        binding.timeText.setText(this.timeslot.getTime());

        // The cost is compared as text, so exactly "0" hides it while "0.00" would still be shown.
        if (this.timeslot.getCost() != null && !this.timeslot.getCost().equals("0")) {
            binding.costText.setText(this.timeslot.getCost());
            binding.costText.setVisibility(View.VISIBLE);
        } else {
            binding.costText.setVisibility(View.GONE);
        }
    }

}
