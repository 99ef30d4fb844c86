/*
 * Screen for one kind of measurement, chosen by the intent's "type" extra: 1 pressure, 2 glucose,
 * 3 cholesterol, 4 medication for a passed Drug. onCreate reads the intent and stops setup when no
 * type was set. Otherwise it adds a header to the list, installs a long-click handler, and creates
 * the matching adapter and fragment. Each adapter is also used as a PageController, both by its
 * fragment and by the remove dialog, which sends the chosen row to selectPage.
 */
package ru.galmevia.android.lifehelpers.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import app.ui.binding.ListErrorFabBinding;
import lib.app.core.databinding.MeasureHeaderBinding;
import app.adapter.CholesterolAdapter;
import app.adapter.GlucoseAdapter;
import app.adapter.MedicationAdapter;
import app.adapter.PressureAdapter;
import app.ui.callbacks.PageController;
import l.a.a.h.measure.CholesterolFragment;
import l.a.a.h.measure.GlucoseFragment;
import l.a.a.h.measure.MedicationFragment;
import l.a.a.h.measure.PressureFragment;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.activities.base.SettingsActivity;
import ru.galmevia.android.lifehelpers.models.Drug;

public class MeasureActivity extends SettingsActivity {
    private ListErrorFabBinding binding;
    public Integer type;
    public Boolean checked;
    public Drug drug;
    /**
     * Taken from the "measureID" extra; it stays null when that extra is absent.
     */
    public String measureId;
    private BaseAdapter adapter;
    private Fragment fragment;
    private MeasureHeaderBinding headerBinding;

    public String getMeasureId() {
        return measureId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_measure);

        readIntent();
        // readIntent calls finish() when "type" is missing, but finish does not end onCreate. This
        // return keeps the remaining setup from running with a null type.
        if (type == null) return;
        addHeader();
        setupItemLongClick();
        setupContent();
    }

    public void readIntent() {
        if (getIntent().hasExtra("type")) {
            // Presence was already checked, so the default 1 is used only if the "type" entry
            // holds no int.
            type = getIntent().getIntExtra("type", 1);
            measureId = getIntent().getStringExtra("measureID");
            if (type == 4) {
                // The drug is read only for type 4, the one case in setupContent that uses it.
                drug = (Drug) getIntent().getSerializableExtra("drug");
            }
        }
        else {
            finish();
        }
    }

    public void addHeader() {
        headerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.layout_measure_header, null, false);
        // The header takes list position 0, so the positions the long-click listener receives are
        // one higher than adapter rows.
        binding.list.addHeaderView(headerBinding.getRoot());
    }

    public void setupContent() {
        // A type outside 1 to 4 leaves adapter and fragment null, so no fragment is added and the
        // list gets a null adapter.
        switch (type) {
            case 1:
                adapter = new PressureAdapter(this);
                fragment = PressureFragment.newInstance((PageController)adapter);
                setToolbarTitleRes(R.string.pressure);
                break;
            case 2:
                adapter = new GlucoseAdapter(this);
                fragment = GlucoseFragment.newInstance((PageController)adapter);
                setToolbarTitleRes(R.string.glucose);
                break;
            case 3:
                adapter = new CholesterolAdapter(this);
                fragment = CholesterolFragment.newInstance((PageController)adapter);
                setToolbarTitleRes(R.string.cholesterol);
                break;
            case 4:
                adapter = new MedicationAdapter(this, drug);
                fragment = MedicationFragment.newInstance(drug, (PageController) adapter);
                // Relies on readIntent having loaded drug for type 4.
                setToolbarTitle(drug.getDrugName());
                Log.d("myLogs", Integer.toString(drug.getId()));
                break;
        }

        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment, fragment);
            transaction.commit();
        }

        binding.list.setAdapter(adapter);
    }

    public void setupItemLongClick() {
        binding.list.setOnItemLongClickListener((adapterView, view, i, l) -> {
            // Positions include the header, so i - 1 is the adapter row. Only position 1, the
            // first row, opens the dialog; for example, long-clicking it sends row 0. Returning
            // true consumes every long click.
            if (i == 1) showRemoveDialog(i - 1);
            Log.d("myLogs", Integer.toString(i - 1));
            return true;
        });
    }

    private void showRemoveDialog(int i) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_message_measure_remove);
        builder.setTitle(R.string.attention);
        builder.setCancelable(true);
        // Confirming passes the row index to the adapter's selectPage; declining does nothing.
        builder.setPositiveButton(R.string.yes, (dialogInterface, i1) -> ((PageController)adapter).selectPage(i));
        builder.setNegativeButton(R.string.no, null);
        builder.create().show();
    }
}
