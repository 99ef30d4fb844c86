/*
 * Lists the specialists held by the hosting SpecialistsActivity in a divided vertical list. The
 * adapter gets this fragment as its SpecialistSelectListener, and each selection is passed
 * straight to the activity's onSpecialistSelected. The list is built in onViewCreated, once the
 * binding from onCreateView exists, and the activity reference is only held between attach and
 * detach.
 */
package l.a.a.e.specialists;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import app.ui.specialists.SpecialistAdapter;
import app.client.core.databinding.FragmentSpecialistsBinding;
import app.base.BaseFragment;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.specialists.SpecialistsActivity;
import ru.galmevia.android.models.Specialist;

public class SpecialistListFragment extends BaseFragment implements SpecialistSelectListener {

    private SpecialistsActivity activity;
    private SpecialistAdapter adapter;
    private FragmentSpecialistsBinding binding;
    private ArrayList<Specialist> specialists;

    @Override
    public void onSpecialistSelected(Specialist selected) {
        // Only valid while attached, because onDetach clears activity.
        activity.onSpecialistSelected(selected);
    }

    public void setupList() {
        // Holds the activity's own list object rather than a copy, so it must be filled before the
        // view is created.
        specialists = activity.specialists;
        adapter = new SpecialistAdapter(specialists, this);
        binding.specialistsList.setLayoutManager(new LinearLayoutManager(activity));
        // A fresh binding comes from each onCreateView, so decorations do not pile up across view
        // recreations.
        binding.specialistsList.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        binding.specialistsList.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SpecialistsActivity, otherwise this cast throws ClassCastException.
        activity = (SpecialistsActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (FragmentSpecialistsBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_specialists, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }
}
