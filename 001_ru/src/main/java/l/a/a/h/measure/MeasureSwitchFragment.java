/*
 * Hosts up to four measure input screens (weight, glucose, pressure, cholesterol) in fixed
 * containers, and lets the options menu show or hide each one. Which ones are shown is stored as
 * booleans in the "settingsMenuMeasures" preferences. onCreateOptionsMenu reads them to set check
 * marks and build the screens, and each menu toggle writes its key back. A field holds each shown
 * child and is null while it is hidden. The accept button relies on this: it calls save on every
 * non-null child, then finishes the activity with RESULT_OK.
 */
package l.a.a.h.measure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import androidx.fragment.app.Fragment;

import app.ui.binding.ButtonsBaseBinding;
import app.adapter.CholesterolAdapter;
import app.adapter.GlucoseAdapter;
import app.adapter.PressureAdapter;
import app.adapter.WeightAdapter;
import app.base.BaseFragment;

import ru.galmevia.android.R;

public class MeasureSwitchFragment extends BaseFragment {
    /**
     * References to the shown child screens; each is null while its measure is hidden, which both
     * the save check and toggleMeasure depend on.
     */
    private ButtonsBaseBinding binding;
    private WeightFragment weightFragment;
    private GlucoseFragment glucoseFragment;
    private PressureFragment pressureFragment;
    private CholesterolFragment chFragment;

    public static MeasureSwitchFragment newInstance() {
        return new MeasureSwitchFragment();
    }

    // Saves every shown measure unless all of them are shown and left empty.
    public void setupSaveClick() {
        binding.acceptButton.setOnClickListener(v -> {
            // A null child counts as satisfied, so the toast appears only when all four are shown
            // and none reports input; with pressure hidden, for example, the block runs even if
            // the other three are empty.
            if ((weightFragment == null || weightFragment.hasInput())
                    || (glucoseFragment == null || glucoseFragment.hasValue())
                    || (chFragment == null || chFragment.hasInput())
                    || (pressureFragment == null || pressureFragment.isInputValid())) {

                // Each shown child writes its own record; WeightFragment and PressureFragment
                // first ask their controller and may show a toast instead of saving.
                if (weightFragment != null)
                    weightFragment.saveMeasurement();
                if (glucoseFragment != null)
                    glucoseFragment.save();
                if (chFragment != null)
                    chFragment.save();
                if (pressureFragment != null)
                    pressureFragment.saveMeasurement();

                // Sets RESULT_OK with a "changed" extra for the caller and closes the activity,
                // even if a child declined to save.
                getActivity().setResult(Activity.RESULT_OK
                        , new Intent().putExtra("changed", true));
                getActivity().finish();
            } else {
                dialogHelper.showToast(R.string.toast_fill_required_fields);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.measure_menu, menu);

        // Every key defaults to true, so on a first run all four measures are shown and checked.
        SharedPreferences preferences = getActivity().getSharedPreferences("settingsMenuMeasures", Context.MODE_PRIVATE);

        menu.findItem(R.id.item_menu_weight).setChecked(preferences.getBoolean("weight", true));
        menu.findItem(R.id.item_menu_glucose).setChecked(preferences.getBoolean("glucose", true));
        menu.findItem(R.id.item_menu_cholesterol).setChecked(preferences.getBoolean("cholesterol", true));
        menu.findItem(R.id.item_menu_pressure).setChecked(preferences.getBoolean("pressure", true));
        // The children are built here rather than in onCreateView, so they appear once the menu is
        // created; each call makes new instances that replace whatever the containers held. Note
        // that the argument order is weight, glucose, pressure, cholesterol.
        showMeasureFragments(preferences.getBoolean("weight", true),
                preferences.getBoolean("glucose", true),
                preferences.getBoolean("pressure", true),
                preferences.getBoolean("cholesterol", true)
        );
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_measure_switch, container, false);
        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Animates the layout change caused by adding or removing a child inside rootLayout.
        androidx.transition.TransitionManager.beginDelayedTransition(binding.rootLayout);
        BaseFragment fragment;
        int id;
        String key;
        switch (item.getItemId()) {
            case R.id.item_menu_weight:
                // The check mark still holds the state before the tap. Unchecked means the measure
                // is about to be shown, so a new child is built. Checked means it is being hidden,
                // and the existing child is passed on for removal.
                if (!item.isChecked()) {
                    weightFragment = WeightFragment.newInstance(new WeightAdapter(getActivity()));
                }
                fragment = weightFragment;
                id = R.id.fragment_weight;
                key = "weight";
                break;
            case R.id.item_menu_glucose:
                if (!item.isChecked()) {
                    glucoseFragment = GlucoseFragment.newInstance(new GlucoseAdapter(getActivity()));
                }
                fragment = glucoseFragment;
                id = R.id.fragment_glucose;
                key = "glucose";
                break;
            case R.id.item_menu_pressure:
                if (!item.isChecked()) {
                    pressureFragment = PressureFragment.newInstance(new PressureAdapter(getActivity()));
                }
                fragment = pressureFragment;
                id = R.id.fragment_pressure;
                key = "pressure";
                break;
            case R.id.item_menu_cholesterol:
                if (!item.isChecked()) {
                    chFragment = CholesterolFragment.newInstance(new CholesterolAdapter(getActivity()));
                }
                fragment = chFragment;
                id = R.id.fragment_cholesterol;
                key = "cholesterol";
                break;
            default:
                // Unknown items return false so the host or other fragments can handle them.
                return false;

        }

        toggleMeasure(item, fragment, id, key);
        return true;
    }

    /**
     * Flips the check mark, then adds or removes the child and saves the new state under key.
     * Example: tapping an unchecked pressure item sets it checked, puts a new PressureFragment
     * into R.id.fragment_pressure and stores pressure=true.
     */
    private void toggleMeasure(MenuItem item, Fragment fragment, int id, String key) {
        item.setChecked(!item.isChecked());
        if (item.isChecked()) {
            androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(id, fragment);
            transaction.commit();
        } else if (fragment != null) {
            androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
            // Clearing the matching field keeps the accept button from calling a removed child.
            if (fragment == weightFragment) weightFragment = null;
            if (fragment == glucoseFragment) glucoseFragment = null;
            if (fragment == pressureFragment) pressureFragment = null;
            if (fragment == chFragment) chFragment = null;
        }
        // apply writes the preference asynchronously; the next onCreateOptionsMenu reads it to
        // restore the same set of screens.
        getActivity().getSharedPreferences("settingsMenuMeasures", Context.MODE_PRIVATE)
                .edit()
                .putBoolean(key, item.isChecked())
                .apply();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The accept listener needs binding, which exists only after onCreateView.
        setupSaveClick();
    }

    /**
     * All replacements go into one transaction, so the chosen screens appear together; a false
     * flag leaves that measure's field and container untouched.
     */
    public void showMeasureFragments(boolean showWeight, boolean showGlucose
            , boolean showPressure, boolean showCholesterol) {
        androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (showWeight) {
            weightFragment = WeightFragment.newInstance(new WeightAdapter(getActivity()));
            transaction.replace(R.id.fragment_weight, weightFragment);
        }
        if (showGlucose) {
            glucoseFragment = GlucoseFragment.newInstance(new GlucoseAdapter(getActivity()));
            transaction.replace(R.id.fragment_glucose, glucoseFragment);
        }
        if (showPressure) {
            pressureFragment = PressureFragment.newInstance(new PressureAdapter(getActivity()));
            transaction.replace(R.id.fragment_pressure, pressureFragment);
        }
        if (showCholesterol) {
            chFragment = CholesterolFragment.newInstance(new CholesterolAdapter(getActivity()));
            transaction.replace(R.id.fragment_cholesterol, chFragment);
        }
        transaction.commit();
    }

}
