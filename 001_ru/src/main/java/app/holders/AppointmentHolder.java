/*
 * Shows one doctor's appointment offer as an expandable row whose inner grid lists the times that
 * can be booked. The selected holder and its adapter position are static, so they are shared by
 * every instance and at most one row is expanded. A tap on the expand button records this holder,
 * collapses the one selected before, and builds the grid. Each bind compares the holder's position
 * with the shared selection so a recycled view shows the right state without animation.
 * clearSelection resets the shared state to no selection.
 */
package app.holders;

import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.records.TimeRecordAdapter;
import app.ui.binding.AppointmentBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.records.RecordsListener;
import ru.galmevia.android.models.Appointment;
import ru.galmevia.android.widget.ListDividerDecoration;

public class AppointmentHolder extends RecyclerView.ViewHolder implements Bindable {

    private static final int spanCount = 3;
    /**
     * -1 stands for no selected row.
     */
    private static int selectedPosition = -1;
    private static AppointmentHolder selectedHolder = null;

    /**
     * True while the panel is collapsed, so the next button tap expands it; false while it is
     * expanded.
     */
    private boolean expanded;

    private RecordsListener listener;
    private Appointment appointment;
    private AppointmentBinding binding;

    public AppointmentHolder(AppointmentBinding binding, RecordsListener listener) {
        super(binding.getRoot());

        this.binding = binding;
        this.listener = listener;
    }

    public static void clearSelection() {
        selectedHolder = null;
        selectedPosition = -1;
    }

    /**
     * Keeps the three-column grid manager once it is set. It removes every existing divider before
     * adding one vertical and one horizontal divider, so repeated calls do not stack them. It then
     * installs a new adapter built from the current appointment.
     */
    private void setupRecycler() {
        if (binding.recyclerView.getLayoutManager() == null) {
            binding.recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), spanCount));
        }

        while (binding.recyclerView.getItemDecorationCount() > 0) {
            binding.recyclerView.removeItemDecorationAt(0);
        }

        binding.recyclerView.addItemDecoration(new ListDividerDecoration(itemView.getContext(), DividerItemDecoration.VERTICAL));
        binding.recyclerView.addItemDecoration(new ListDividerDecoration(itemView.getContext(), DividerItemDecoration.HORIZONTAL));

        TimeRecordAdapter adapter = new TimeRecordAdapter(appointment, listener);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Matches a recycled view to the shared selection without animation: the selected position
     * gets its grid built and is expanded, and any other position is collapsed.
     */
    private void updateExpansion() {
        if (selectedPosition == getAdapterPosition()) {
            if (!binding.expandView.isExpanded()) {
                setupRecycler();
                binding.expandView.expand(false);
            }

            expanded = false;
        } else {
            if (binding.expandView.isExpanded()) {
                binding.expandView.collapse(false);
            }

            expanded = true;
        }
    }

    public void attachListeners() {
        // When nothing else is selected, or this row is already the selected one, the panel
        // expands at once. Otherwise the previous holder collapses first and is marked collapsed,
        // and this panel expands after a 275 ms delay.
        binding.expandButton.setOnClickListener(view -> {
            if (expanded) {
                setupRecycler();

                if (selectedHolder == null || getAdapterPosition() == selectedPosition) {
                    binding.expandView.expand();
                } else {
                    selectedHolder.binding.expandView.collapse();
                    selectedHolder.expanded = true;

                    // Expand once the previously selected item has collapsed
                    binding.expandView.postDelayed(() -> binding.expandView.expand(), 275);
                }

                // Records this holder as the only selected one, so later taps know which row to
                // collapse and later binds know which position to expand.
                expanded = false;
                selectedHolder = this;
                selectedPosition = getAdapterPosition();
            } else {
                // Collapsing the selected row leaves no row selected.
                binding.expandView.collapse();
                expanded = true;

                clearSelection();
            }
        });
    }

    public void detachListeners() {
        binding.expandButton.setOnClickListener(null);
    }

    public void bindAppointment(Appointment appointment) {
        this.appointment = appointment;

        // The appointment must be stored first, because setupRecycler, called from here for the
        // selected position, builds its adapter from it.
        updateExpansion();

        binding.doctorText.setText(this.appointment.getDoctorFIO());
        binding.orgText.setText(String.format("%s\n%s", this.appointment.getOrgNm(), this.appointment.getOrgAdr()));

        // Same rule as the card: the text after the first 13 characters is parsed, and a null or
        // non-numeric id hides the area line.
        try {
            String areaIdString = this.appointment.getAreaId();

            if (areaIdString.length() > 13) {
                areaIdString = areaIdString.substring(13, areaIdString.length());
            }

            int number = Integer.parseInt(areaIdString);
            binding.areaText.setText(itemView.getContext().getString(R.string.placeholder_area_number, number));
            binding.areaText.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            binding.areaText.setVisibility(View.GONE);
        }

        // The status line is hidden only when the appointment has no cost and is not available.
        binding.statusText.setVisibility(this.appointment.getCost() != null || this.appointment.isAvailable() ? View.VISIBLE : View.GONE);
    }

}
