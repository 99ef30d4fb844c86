/*
 * Screen titled for adding a measurement that hosts a MeasureSwitchFragment. onCreate sets the
 * layout, title and up arrow. It then reads the "type" and "measureID" extras, plus the "drug"
 * extra for type 4, and shows the fragment. getMeasureId exposes the id that was read.
 */
package ru.galmevia.android.lifehelpers.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import l.a.a.h.measure.MeasureSwitchFragment;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.activities.base.SettingsActivity;
import ru.galmevia.android.lifehelpers.models.Drug;

public class MeasureActivitySwitch extends SettingsActivity {
    public Integer type;
    /**
     * Taken from the "measureID" extra; it stays null when the extra is absent or "type" is
     * missing.
     */
    public String measureId;
    private MeasureSwitchFragment fragment;
    private Drug drug;

    public String getMeasureId() {
        return measureId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_measure_switch);
        setToolbarTitleRes(R.string.title_measure_add);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        readIntent();
        // The fragment is shown even after readIntent has called finish(), because finish only
        // schedules the close.
        showFragment();
    }

    public void readIntent() {
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", 1);
            measureId = getIntent().getStringExtra("measureID");
            if (type == 4) {
                drug = (Drug) getIntent().getSerializableExtra("drug");
            }
        }
        else {
            finish();
        }
    }

    public void showFragment() {
        fragment = MeasureSwitchFragment.newInstance();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment, fragment);
        transaction.commit();
    }
}
