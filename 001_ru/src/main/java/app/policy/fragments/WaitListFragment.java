/*
 * Shows the wait list of the policy currently set on the PolicyActivity host. The list is fetched
 * by a chain of network calls whose callbacks live in separate classes and write back into this
 * fragment's fields. loadWaitList runs first, then loadSpecialists when no specialists are cached,
 * then loadPatientId, which skips its request once the id is known, then loadWaitListForPatient.
 * WaitListCallback stores the entries, links them to specialists and updates the adapter.
 * specialists and patientId are cached across loads, so later refreshes skip those steps. Every
 * end of a load ends in hideProgress, which closes the shared progressDialog and the swipe
 * spinner.
 */
package app.policy.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.base.BaseFragment;
import app.ui.binding.SwipeListBaseBinding;
import app.ui.waitlist.WaitListAdapter;
import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.policy.PolicyActivity;
import ru.galmevia.android.activities.records.RecordsActivity;
import ru.galmevia.android.activities.specialists.SpecialistsActivity;
import ru.galmevia.android.models.Specialist;
import ru.galmevia.android.models.WaitListEntry;
import ru.galmevia.android.network.OperationCallback;

public class WaitListFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        WaitListListener {

    /**
     * Filled by SpecialistsCallback; while null or empty, the next load or add tap fetches it
     * again.
     */
    public ArrayList<Specialist> specialists;
    /**
     * Null until the first WaitListCallback completes.
     */
    public ArrayList<WaitListEntry> waitList;

    /**
     * Shared by the load, specialists and removal paths. Whichever shows a dialog last overwrites
     * it, and hideProgress dismisses what it holds.
     */
    com.afollestad.materialdialogs.MaterialDialog progressDialog;
    PolicyActivity activity;

    /**
     * Set by PatientIdCallback and then reused; nothing here clears it.
     */
    String patientId;
    private WaitListAdapter adapter;
    private SwipeListBaseBinding binding;

    private void loadSpecialists(boolean showProgress) {
        // Without network, warns and hides any progress already shown.
        if (!dialogHelper.isNetworkAvailable()) {
            dialogHelper.showNoInternetWarning();
            hideProgress();
            return;
        }
        // Takes the patient id from the host's current policy, not from the patientId field.
        String policyPatientId = activity.getPolicy().getPatientID();
        OperationCallback<ArrayList<Specialist>> callback = new SpecialistsCallback(this, showProgress);
        callback.start();
        taskExecutor.getSpecialists(policyPatientId, callback);
    }

    /**
     * Without network it returns silently, unlike the load methods.
     */
    void removeEntry(int id) {
        if (!dialogHelper.isNetworkAvailable()) {
            return;
        }
        OperationCallback<Boolean> callback = new WaitListRemoveCallback(this);
        callback.start();
        taskExecutor.removeFromWaitList(id, callback);
    }

    /**
     * true shows a dialog, as on resume; false relies on the swipe spinner or an existing dialog,
     * as on refresh and after removal. The specialists step runs only while the cache is empty,
     * and that request shows no dialog of its own.
     */
    void loadWaitList(boolean showProgress) {
        if (showProgress) {
            progressDialog = AppUtils.showProgressDialog(activity,
                    R.string.progress_waitlist_loading, true);
        }
        if (specialists != null && !specialists.isEmpty()) {
            loadPatientId();
        } else {
            loadSpecialists(false);
        }
    }

    /**
     * Every end of a load chain or a removal comes here.
     */
    final void hideProgress() {
        AppUtils.dismissSafely(progressDialog);
        binding.swipeContainer.setRefreshing(false);
    }

    final void loadPatientId() {
        // if we have patient id, go to load wait list immediately
        if (patientId != null) {
            loadWaitListForPatient();
            return;
        }
        if (!dialogHelper.isNetworkAvailable()) {
            dialogHelper.showNoInternetWarning();
            hideProgress();
            return;
        }
        // PatientIdCallback stores the returned id and continues with loadWaitListForPatient, or
        // hides progress on error.
        taskExecutor.getPatientId(activity.getPolicy(), SessionData.getUserKey(),
                new PatientIdCallback(this));
    }

    // load wait list for patient
    final void loadWaitListForPatient() {
        if (!dialogHelper.isNetworkAvailable()) {
            dialogHelper.showNoInternetWarning();
            hideProgress();
            return;
        }
        // load wait list
        taskExecutor.getWaitList(patientId,
                new WaitListCallback(this));
    }

    /**
     * Passes the cached specialists, wait list and patient id to the specialists screen with
     * request code 1.
     */
    final void openSpecialists() {
        Intent i = new Intent(activity, SpecialistsActivity.class)
                .putExtra("specialists", specialists)
                .putExtra("waitList", waitList)
                .putExtra("patientId", patientId);
        activity.startActivityForResult(i, 1);
    }

    /**
     * Each entry gets the first specialist whose id equals its specialization id. Entries without
     * a match keep their previous specialist. waitList must be non-null; a null specialists list
     * links nothing.
     */
    final void linkSpecialists() {
        if (specialists == null) {
            return;
        }
        for (WaitListEntry entry : waitList) {
            for (Specialist specialist : specialists) {
                if (specialist.getId() == entry.getSpecializationId()) {
                    entry.setSpecialist(specialist);
                    break;
                }
            }
        }
    }

    private void setupViews() {
        binding.swipeContainer.setColorSchemeResources(R.color.main_blue);
        binding.swipeContainer.setOnRefreshListener(this);

        LinearLayoutManager lm = new LinearLayoutManager(activity);
        binding.specialistList.setLayoutManager(lm);

        // add divider
        DividerItemDecoration decoration = new DividerItemDecoration(
                activity, lm.getOrientation());
        binding.specialistList.addItemDecoration(decoration);

        activity.showFab();
    }

    /**
     * The first call creates and attaches the adapter; later calls keep it and only pass the new
     * list.
     */
    final void updateAdapter() {
        if (adapter == null) {
            adapter = new WaitListAdapter(waitList, this);
            binding.specialistList.setAdapter(adapter);
        } else {
            adapter.updateItems(waitList);
        }
    }

    @Override
    public void onRefresh() {
        // Swipe refresh reuses the load chain without a dialog; hideProgress stops the spinner.
        loadWaitList(false);
    }

    @Override
    public void confirmCancel(WaitListEntry entry) {
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        adb.setMessage(R.string.dialog_message_waitlist_cancel);
        adb.setTitle(R.string.attention);
        adb.setCancelable(true);
        adb.setPositiveButton(R.string.yes, new WaitListCancelListener(this, entry));
        adb.setNegativeButton(R.string.no, null);
        adb.create().show();
    }

    /**
     * With no cached specialists it fetches them with a dialog, and SpecialistsCallback opens the
     * picker. Otherwise the picker opens only below five entries: four opens it, five shows the
     * size-limit toast.
     */
    public void onAddClicked() {
        if (specialists == null || specialists.isEmpty()) {
            loadSpecialists(true);
        } else {
            if (waitList.size() < 5) {
                openSpecialists();
            } else {
                dialogHelper.showToast(R.string.toast_waitlist_size_limit);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host other than PolicyActivity throws ClassCastException here; the field is null
        // again after onDetach.
        activity = (PolicyActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_wait_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Only entries reporting an empty slot open the records screen, with request code 2,
        // passing the entry's specialist and id.
        if (waitList.get(position).isExistEmptySlot()) {
            Intent intent = new Intent(activity, RecordsActivity.class)
                    .putExtra("specialist", waitList.get(position).getSpecialist())
                    .putExtra("itemId", waitList.get(position).getId());
            activity.startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads with a dialog, reusing cached specialists and patient id.
        loadWaitList(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews prepares the list and shows the host's fab before onResume starts loading.
        setupViews();
        activity.invalidateOptionsMenu();
    }
}
