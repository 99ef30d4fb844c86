/*
 * Shows one booked appointment as a card with its specialty, date, facility, time and an optional
 * area number, and passes the bound appointment to the listener when the card is tapped. The
 * adapter fills the card with bindAppointmentCard and turns tap handling on and off with
 * attachListeners and detachListeners. onClick reports whichever appointment was bound last.
 */
package app.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.RecordDetailsBinding;
import app.records.booking.AppointmentListener;
import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.models.Appointment;

public class AppointmentCardHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener, Bindable {

    private Appointment appointment;
    private RecordDetailsBinding binding;

    private AppointmentListener listener;

    public AppointmentCardHolder(RecordDetailsBinding binding, AppointmentListener listener) {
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

    public void bindAppointmentCard(Appointment appointment) {
        this.appointment = appointment;

        binding.recSpecTV.setText(this.appointment.getSpcName());
        binding.recDateTV.setText(AppUtils.toRussianDate(this.appointment.getDate()));
        binding.recNameLpuTV.setText(this.appointment.getLpuNm());
        binding.recTimeTV.setText(this.appointment.getTime());

        // The area number is parsed from the text after the id's first 13 characters, or from the
        // whole id when it is 13 characters or shorter, so a 15-character id ending in "07" shows
        // area 7. A null id or non-numeric text throws, and the area line is hidden.
        try {
            String areaIdString = this.appointment.getAreaId();
            if (areaIdString.length() > 13) {
                areaIdString = areaIdString.substring(13, areaIdString.length());
            }

            int number = Integer.parseInt(areaIdString);
            binding.recAreaTV.setText(itemView.getContext().getString(R.string.placeholder_area_number, number));
            binding.recAreaTV.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            binding.recAreaTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        listener.onAppointmentSelected(appointment);
    }

}
