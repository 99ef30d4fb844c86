/*
 * Lists the saved drugs by name and offers a "new" action that opens ScheduleActivity for a new
 * drug. The list is rebuilt from Drug.getAll() in every onResume, so an entry added in
 * ScheduleActivity appears on return without any result handling. The screen reuses the
 * activity_measure layout through ListErrorFabBinding.
 */
package ru.galmevia.android.lifehelpers.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.ListErrorFabBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.activities.base.SettingsActivity;
import ru.galmevia.android.lifehelpers.models.Drug;

public class DrugsActivity extends SettingsActivity {

    private ListErrorFabBinding binding;
    private TextView addButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must be set before setupViews and refresh, which both read its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_measure);

        logger.setReportEnabled(true);

        setupViews();
    }

    private void setupViews() {
        setToolbarTitleRes(R.string.title_drugs);
        binding.fab.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A single item with id 0 and no title; its look comes entirely from the custom action
        // view set below.
        MenuItem addItem = (androidx.core.internal.view.SupportMenuItem) menu.add(0, 0, 0, null);
        addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        addItem.setActionView(R.layout.layout_ab_onlytext_item);

        addButton = addItem.getActionView().findViewById(R.id.login_button);
        addButton.setText(R.string.placeholder_new);
        addButton.setTextColor(getResources().getColor(R.color.white));
        addButton.setBackgroundColor(Color.TRANSPARENT);
        // Type 4 with edit false asks ScheduleActivity for a new drug. Request code 1 is not read
        // back here, because onResume refreshes the list anyway.
        addButton.setOnClickListener(view -> startActivityForResult(new Intent(this, ScheduleActivity.class)
                .putExtra("type", 4).putExtra("edit", false), 1));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        // The drugs by name, newest first; the empty list's text when there are none.
        List<String> names = new ArrayList<>();
        for (Drug drug : Drug.getAll()) names.add(drug.getDrugName());
        binding.list.setAdapter(new ArrayAdapter<>(this, R.layout.cell_onlytext, names));
        // With no drugs the error text view is shown; otherwise it is hidden.
        binding.errorTV.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
