/*
 * Shows a calendar view as the first row, followed by appointment rows that can leave out paid
 * ones. setAppointments and addAppointments choose rows by the showPaid setting, clear the
 * selection kept statically in AppointmentHolder and redraw. They then call
 * RecordsListener.onFirstLoad the first time the list holds rows. Row 0 always comes from the
 * CalendarViewProvider, so appointment positions are shifted by one.
 */
package app.adapter.records;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.github.zagum.switchicon.SwitchIconView;

import java.util.ArrayList;

import app.holders.AppointmentHolder;
import app.holders.SimpleHolder;
import app.ui.binding.AppointmentBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.records.CalendarViewProvider;
import ru.galmevia.android.activities.records.RecordsListener;
import ru.galmevia.android.models.Appointment;

@SuppressWarnings("unused")
public class TimeslotAdapter extends RecyclerView.Adapter {
    private ArrayList<Appointment>  appointments;
    private RecordsListener         callback;
    private CalendarViewProvider    emptyStateSource;

    /**
     * Set false after the first onFirstLoad call, and neither clear nor setAppointments sets it
     * back, so the callback fires at most once per adapter.
     */
    private boolean                 firstLoad = true;

    public TimeslotAdapter(ArrayList<Appointment> appointments, RecordsListener callback, CalendarViewProvider emptyStateSource) {
        this.callback = callback;
        this.emptyStateSource = emptyStateSource;
        // The caller's list is kept by reference until the first setAppointments, so
        // addAppointments and clear before then change that list.
        this.appointments = appointments;
    }

    private ArrayList<Appointment> filterAvailable(ArrayList<Appointment> appointments) {
        ArrayList<Appointment>  filtered = new ArrayList<>();

        for (Appointment appointment : appointments) {
            // Keeps only appointments whose cost is null or the exact string "0"; a cost of "0.00"
            // or "150" is left out.
            if (appointment.getCost() == null || appointment.getCost().equals("0"))
                filtered.add(appointment);
        }
        return filtered;
    }

    private void dispatchFirstLoad() {
        if (!appointments.isEmpty() && firstLoad) {
            callback.onFirstLoad();
            firstLoad = false;
        }
    }

    public void addAppointments(ArrayList<Appointment> appointments, SwitchIconView showPaid) {
        this.appointments.addAll(showPaid.isIconEnabled() ? appointments : filterAvailable(appointments));

        // With paid rows hidden, the switch is clicked if nothing is shown yet and the whole
        // incoming batch was paid. Example: an empty list and a batch of three paid rows filter to
        // none, so the list stays empty and performClick runs; this method does not add those paid
        // rows itself.
        if (!showPaid.isIconEnabled() && this.appointments.isEmpty() && !appointments.isEmpty())
            showPaid.performClick();

        AppointmentHolder.clearSelection();
        notifyDataSetChanged();
        dispatchFirstLoad();
    }

    public void setAppointments(ArrayList<Appointment> appointments, boolean showPaid) {
        // The adapter keeps its own copy, so later addAppointments and clear leave the caller's
        // list alone.
        this.appointments = showPaid ? new ArrayList<>(appointments) : filterAvailable(appointments);

        AppointmentHolder.clearSelection();
        notifyDataSetChanged();
        dispatchFirstLoad();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            LayoutInflater      inflater = LayoutInflater.from(parent.getContext());
            AppointmentBinding  binding = DataBindingUtil.inflate(inflater, R.layout.cell_timeslot, parent, false);
            return new AppointmentHolder(binding, callback);
        }
        // Any other type, which getItemViewType gives only to position 0, wraps the provider's
        // calendar view; onBindViewHolder leaves this row unbound.
        return new SimpleHolder(emptyStateSource.getCalendarView());
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (holder instanceof AppointmentHolder)
            ((AppointmentHolder) holder).attachListeners();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Row 0 is the view supplied by the activity, so appointments start at position 1
        if (holder instanceof AppointmentHolder)
            ((AppointmentHolder) holder).bindAppointment(appointments.get(position - 1));
    }

    @Override
    public int getItemCount() {
        // The extra one is the calendar row, so an empty list still gives one row.
        return appointments.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? 1 : 0;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof AppointmentHolder)
            ((AppointmentHolder) holder).detachListeners();
    }

    public void clear() {
        appointments.clear();
        notifyDataSetChanged();
    }
}
