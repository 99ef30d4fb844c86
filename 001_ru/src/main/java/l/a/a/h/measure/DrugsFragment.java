/*
 * Lists drug schedules and handles their delete and edit actions, acting as the DrugActionListener
 * given to DrugAdapter. The layout manager and divider are set once in onViewCreated, but onResume
 * builds a new adapter each time, so the list reloads whenever the screen comes back. This
 * includes returning from the edit activity. A delete asks for confirmation, then removes the
 * schedule, its reminders and the drug before resetting the adapter.
 */
package l.a.a.h.measure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.binding.ListFabBaseBinding;
import app.adapter.DrugAdapter;
import app.base.BaseFragment;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.activities.MeasureActivity;
import ru.galmevia.android.lifehelpers.activities.NewMainLifeHelperActivity;
import ru.galmevia.android.lifehelpers.models.Drug;
import ru.galmevia.android.orm.DbQueries;

/**
 * Drug schedules screen.
 */
public class DrugsFragment extends BaseFragment implements DrugActionListener {
    /**
     * Set in onAttach and cleared in onDetach; it is the context for the layout manager, the
     * divider and the delete dialog.
     */
    private NewMainLifeHelperActivity activity;

    private DrugAdapter adapter;

    private ListFabBaseBinding binding;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (NewMainLifeHelperActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_drugs, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupList();
    }

    /**
     * The error text is hidden first and shown again only if the new adapter has no items, so it
     * works as the empty-list message.
     */
    private void setupList() {
        binding.errorText.setVisibility(View.GONE);
        adapter = new DrugAdapter(this);
        binding.listView.setAdapter(adapter);
        if (adapter.getItemCount() == 0) binding.errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.logger.setReportEnabled(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        binding.listView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity,
                layoutManager.getOrientation());
        binding.listView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Nothing is removed until the user confirms; the negative button has no listener, so it only
     * closes the dialog.
     */
    @Override
    public void onDrugDelete(Drug drug) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setMessage(R.string.dialog_message_drug_remove);

        alert.setTitle(R.string.attention);
        alert.setCancelable(true);
        alert.setPositiveButton(R.string.yes, (dialog, whichButton) -> {
            // The schedule and its reminders are deleted by the drug's schedule id before the drug
            // itself. The adapter then reloads, and the empty message appears if this was the last
            // item.
            DbQueries.deleteScheduleById(drug.getScheduleID());
            DbQueries.deleteRemindersBySchedule(drug.getScheduleID());
            Drug.delete(drug);
            adapter.reset();
            if (adapter.getItemCount() == 0) binding.errorText.setVisibility(View.VISIBLE);
        });

        alert.setNegativeButton(R.string.no, null);

        alert.create().show();
    }

    /**
     * No result handling for request code 1 appears in this class; the list refreshes through
     * onResume when the user returns.
     */
    @Override
    public void onDrugEdit(Drug drug) {
        startActivityForResult(new Intent(getActivity(), MeasureActivity.class)
                .putExtra("edit", false)
                .putExtra("drug", drug)
                .putExtra("measureID", drug.getScheduleID())
                .putExtra("type", 4), 1);
    }
}
