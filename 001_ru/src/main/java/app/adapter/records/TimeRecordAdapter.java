/*
 * Lists the timeslots of a single Appointment, one cell_time_record row each. Each row is bound by
 * a TimeslotHolder that gets the slot, its parent appointment and the RecordsListener. Rows and
 * count are read straight from appointment.timeslots on each call, so the adapter holds no copy
 * and shows that list as it is when RecyclerView asks.
 */
package app.adapter.records;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.holders.TimeslotHolder;
import app.ui.binding.CellTimeRecordBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.records.RecordsListener;
import ru.galmevia.android.models.Appointment;

@SuppressWarnings("unused")
public class TimeRecordAdapter extends RecyclerView.Adapter<TimeslotHolder> {
    private Appointment     appointment;
    private RecordsListener callback;

    public TimeRecordAdapter(Appointment appointment, RecordsListener callback) {
        this.appointment = appointment;
        this.callback = callback;
    }

    @Override
    public void onViewAttachedToWindow(TimeslotHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.attachListeners();
    }

    @Override
    public void onBindViewHolder(TimeslotHolder holder, int position) {
        // position indexes appointment.timeslots directly, and getItemCount reads the same list,
        // which keeps the two in step.
        holder.bindTimeslot(appointment.timeslots.get(position), appointment);
    }

    @Override
    public TimeslotHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater               inflater = LayoutInflater.from(parent.getContext());
        CellTimeRecordBinding binding = DataBindingUtil.inflate(inflater, R.layout.cell_time_record, parent, false);
        return new TimeslotHolder(binding, callback);
    }

    @Override
    public void onViewDetachedFromWindow(TimeslotHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.detachListeners();
    }

    @Override
    public int getItemCount() {
        return appointment.timeslots.size();
    }
}
