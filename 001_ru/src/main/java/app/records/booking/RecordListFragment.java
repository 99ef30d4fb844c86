/*
 * Shows the signed-in user's appointments in a pull-to-refresh list inside the StartIris activity.
 * Once the view exists, setupViews builds the adapter and calls loadRecords, which either hands an
 * AppointmentsLoader to the task executor or, offline, fills the list from the local database.
 * Both paths end in setRecords and hideLoading, which refresh the list, the tutorial dialog and
 * the last-update label. While the label is shown the toolbar elevation is set to 0, and onDetach
 * puts it back to 8.
 */
package app.records.booking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import app.adapter.records.AppointmentAdapter;
import app.client.core.databinding.FragmentRecordListBinding;
import app.base.BaseFragment;
import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.StartIris;
import ru.galmevia.android.activities.records.RecordsActivity;
import ru.galmevia.android.models.Appointment;
import ru.galmevia.android.network.OperationCallback;
import ru.galmevia.android.orm.DbQueries;

public class RecordListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in setupViews only when a user exists; setRecords and updateRecordsView rely on it
     * being set.
     */
    AppointmentAdapter adapter;
    /**
     * Progress dialog that hideLoading dismisses through AppUtils.dismissSafely.
     */
    MaterialDialog recordsHelper;
    private FragmentRecordListBinding binding;
    /**
     * Set in onAttach and cleared in onDetach, so it is only valid while the fragment is attached.
     */
    StartIris activity;

    /**
     * Replaces the adapter contents, then refreshes the tutorial and the last-update label.
     */
    void setRecords(ArrayList<Appointment> records) {
        adapter.setAppointments(records);
        updateRecordsView();
    }

    final void updateRecordsView() {
        // The tutorial is offered only once there is at least one appointment to explain.
        if (adapter.getItemCount() != 0) {
            showTutorialDialog();
        }
        showLastUpdateTime();
    }

    /**
     * Ends both loading indicators (dialog and swipe spinner) and reveals the new-record button.
     */
    final void hideLoading() {
        AppUtils.dismissSafely(recordsHelper);
        binding.swipeRefresh.setRefreshing(false);
        binding.newRecordButton.setVisibility(View.VISIBLE);
    }

    private void showLastUpdateTime() {
        SharedPreferences pref = activity.getSharedPreferences("irisPref", Context.MODE_PRIVATE);
        // A missing key and an empty stored value are handled the same way: the label is hidden.
        String update = pref.getString("records_refresh", "");
        if (TextUtils.isEmpty(update)) {
            binding.lastUpdate.lastUpdateText.setVisibility(View.GONE);
        } else {
            binding.lastUpdate.lastUpdateText.setVisibility(View.VISIBLE);
            binding.lastUpdate.lastUpdateText.setText(getString(R.string.placeholder_last_records_update, update));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Flattens the toolbar so it sits flush with the update label; onDetach restores
                // elevation 8.
                activity.getToolbar().setElevation(0);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A manual pull always asks for fresh data rather than the cached copy.
        loadRecords(false);
    }

    public void loadRecords(boolean shouldGetCached) {
        if (dialogHelper.isNetworkAvailable()) {
            // The loader keeps a reference to this fragment and the cache flag; start() is called
            // before the callback is handed to the executor.
            OperationCallback<ArrayList<Appointment>> callback = new AppointmentsLoader(this, shouldGetCached);
            callback.start();
            taskExecutor.getAppointments(callback);
        } else {
            // Offline: show the records stored locally
            setRecords((ArrayList) DbQueries.getAllAppointments());
            hideLoading();
            dialogHelper.showToast(R.string.warning_records_refresh);
        }
    }

    public void setupViews() {
        activity.currentUser = DbQueries.getUser();
        // Without a stored user the activity switches to section 0, and the list, refresh listener
        // and button are left unset.
        if (activity.currentUser == null) {
            activity.openSection(0);
        } else {
            adapter = new AppointmentAdapter(new ArrayList<Appointment>(), activity);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            binding.recordsList.setLayoutManager(layoutManager);
            binding.recordsList.setAdapter(adapter);
            binding.swipeRefresh.setOnRefreshListener(this);
            binding.swipeRefresh.setColorSchemeResources(R.color.main_blue);
            // The first load accepts cached data; later pulls pass false through onRefresh.
            loadRecords(true);
            setupRecordsButton();
        }
    }


    public void setupRecordsButton() {
        binding.newRecordButton.setOnClickListener(v -> {
            Intent intent = new Intent(activity, RecordsActivity.class);
            // Started from the activity, so request code 4 is delivered to the activity's
            // onActivityResult, not this fragment's.
            activity.startActivityForResult(intent, 4);
        });
    }

    public void showTutorialDialog() {
        // Only the OK button clears the flag; a dialog closed any other way leaves it set, so it
        // appears again on the next update.
        if (dialogHelper.isRecordTutor()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle(R.string.attention);
            dialog.setMessage(R.string.tutorial_records);
            dialog.setPositiveButton(R.string.ok, (dialog1, id) -> {
                dialog1.cancel();
                dialogHelper.setRecordTutor(false);
            });
            dialog.create().show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a StartIris, otherwise this cast throws ClassCastException.
        activity = (StartIris) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        dialogHelper.setupInfoMenu(activity, menu, R.string.info_my_records);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the root view.
        binding = (FragmentRecordListBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_record_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Undoes the zero elevation set by showLastUpdateTime, and has to run before activity
            // is cleared.
            activity.getToolbar().setElevation(8);
        }
        activity = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here because setupViews needs the binding created in onCreateView.
        setupViews();
    }
}
