/*
 * Lists appointments grouped under name headers, keeping rows as one flat list in which a String
 * is a header and an Appointment is a card. getItemViewType picks the type by the element's class,
 * onCreateViewHolder builds a TextHolder or an AppointmentCardHolder for it, and onBindViewHolder
 * casts the same element back. setAppointments rebuilds all rows. addAppointments appends a
 * further batch and joins it to the last group when the names match.
 */
package app.adapter.records;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.holders.AppointmentCardHolder;
import app.holders.TextHolder;
import app.records.booking.AppointmentListener;
import app.ui.binding.LayoutRecordsHeaderBinding;
import app.ui.binding.RecordDetailsBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.models.Appointment;

@SuppressWarnings("unused")
public class AppointmentAdapter extends RecyclerView.Adapter {
    /**
     * Type 0 is a header and type 1 an appointment; getItemViewType returns only these two values.
     */
    private final int headerViewType = 0;
    private final int itemViewType = 1;
    private ArrayList<Object> rows;
    private AppointmentListener listener;

    public AppointmentAdapter(ArrayList<Appointment> appointments, AppointmentListener listener) {
        this.listener = listener;
        this.rows = buildRows(appointments);
    }

    // Inserts an upper-cased name header before the first appointment of each name
    private ArrayList<Object> buildRows(ArrayList<Appointment> appointments) {
        ArrayList<Object>   buildRows = new ArrayList<>();

        for (Appointment appointment : appointments) {
            // Upper-casing makes names that differ only by case share a header: "Ivanov" and
            // "IVANOV" both give "IVANOV".
            String fio = appointment.getFIO().toUpperCase();

            // The check covers only the list being built. Appointments a1, b1, a2 give [A, a1, B,
            // b1, a2], with no regrouping. A header already in rows is added again by
            // addAppointments, unless it heads the last shown group.
            if (!buildRows.contains(fio))
                buildRows.add(fio);
            buildRows.add(appointment);
        }
        return buildRows;
    }

    public void addAppointments(ArrayList<Appointment> appointments) {
        ArrayList<Object> buildRows = buildRows(appointments);
        // Walks back to the last header in rows. The first element of a non-empty batch is always
        // a header, so when it equals that header it is dropped. Example: rows [A, a1] plus a
        // batch a2, b1 builds [A, a2, B, b1], which loses its leading A and gives [A, a1, a2, B,
        // b1]. With no header in rows the loop ends with no change.
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i) instanceof String) {
                if (!buildRows.isEmpty() && rows.get(i).equals(buildRows.get(0)))
                    buildRows.remove(0);
                break;
            }
        }
        rows.addAll(buildRows);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == headerViewType) {
            LayoutInflater               inflater = LayoutInflater.from(parent.getContext());
            LayoutRecordsHeaderBinding binding = DataBindingUtil.inflate(inflater, R.layout.layout_records_header, parent, false);
            return new TextHolder(binding);
        }

        LayoutInflater          inflater = LayoutInflater.from(parent.getContext());
        RecordDetailsBinding binding = DataBindingUtil.inflate(inflater, R.layout.cell_record, parent, false);
        return new AppointmentCardHolder(binding, listener);
    }

    /**
     * Only card holders have listeners; header holders are left alone on attach and detach.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof AppointmentCardHolder)
            ((AppointmentCardHolder) holder).attachListeners();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == itemViewType) {
            Appointment appointment = (Appointment) rows.get(position);
            ((AppointmentCardHolder) holder).bindAppointmentCard(appointment);
        } else
            ((TextHolder) holder).bindText(rows.get(position).toString());
    }

    public void setAppointments(ArrayList<Appointment> appointments) {
        // The new rows are built before the clear, and the same rows list object is then refilled.
        ArrayList<Object> buildRows = buildRows(appointments);
        this.rows.clear();
        this.rows.addAll(buildRows);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (rows.get(position) instanceof Appointment) ? itemViewType : headerViewType;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof AppointmentCardHolder)
            ((AppointmentCardHolder) holder).detachListeners();
    }

    public void clear() {
        rows.clear();
        notifyDataSetChanged();
    }
}
