/*
 * Shows the user's stored policies in a swipe-to-refresh list and sends row actions from
 * PolicyListener to network tasks run by taskExecutor. The chooseMode flag decides which host the
 * fragment serves. newInstance puts the flag in the arguments bundle and setupViews reads it back.
 * In choose mode the fragment uses its own floating button and hands a picked policy to
 * PolicyChooseActivity. Otherwise it borrows the PolicyActivity button and opens the wait list
 * there. The host activity is held in a field that onAttach sets and onDetach clears, and
 * onViewCreated builds views and list before onResume starts a refresh.
 */
package app.policy.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import app.adapter.policy.PolicyAdapter;
import app.base.BaseFragment;
import app.ui.binding.FabListRefreshBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.base.SecureActivity;
import ru.galmevia.android.activities.policy.PolicyActivity;
import ru.galmevia.android.activities.policy.PolicyAddActivity;
import ru.galmevia.android.activities.policy.PolicyChooseActivity;
import ru.galmevia.android.models.Policy;
import ru.galmevia.android.network.OperationCallback;
import ru.galmevia.android.orm.DbQueries;
import ru.galmevia.android.widget.FabBehaviorMove;

public class PolicyFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, PolicyListener {

    /**
     * Built once in setupList from the local database; updateList replaces its contents instead of
     * creating a new adapter.
     */
    PolicyAdapter adapter;
    SecureActivity activity;
    com.afollestad.materialdialogs.MaterialDialog progressDialog;

    /**
     * False unless the arguments carry chooseMode set to true; it changes the fab source, the
     * adapter and the extras sent when adding.
     */
    private boolean chooseMode;
    private FloatingActionButton fab;
    FabListRefreshBinding binding;
    private LinearLayoutManager layoutManager;

    /**
     * Needs binding from onCreateView, and it assigns fab, which onResume and updateList use in
     * choose mode, so it must run before them.
     */
    public void setupViews() {
        // get policy choose mode flag from passed bundle
        if (getArguments() != null) {
            chooseMode = getArguments().getBoolean("chooseMode", false);
        }
        binding.swipeContainer.setOnRefreshListener(this);
        binding.swipeContainer.setColorSchemeResources(R.color.main_blue);
        if (chooseMode) {
            fab = binding.floatingButton;
            fab.setOnClickListener(v -> onFabClicked());

            // attaches move fab behavior to make sure fab will move
            // up when pop-up appear
            ((CoordinatorLayout.LayoutParams)
                    fab.getLayoutParams()).setBehavior(new FabBehaviorMove(
                            activity, null));
        } else {
            // Outside choose mode the host is cast to PolicyActivity, so any other host throws
            // ClassCastException here.
            fab = ((PolicyActivity) activity).getFab();
        }
    }

    /**
     * Opens the add screen for the current user with request code 1.
     */
    public void onFabClicked() {
        Intent i = new Intent(activity, PolicyAddActivity.class)
                .putExtra("curUser", activity.currentUser);
        if (chooseMode) {
            // Only choose mode adds the toSave extra, with an empty string as its value.
            i.putExtra("toSave", "");
        }
        startActivityForResult(i, 1);
    }

    public void setupList() {
        // configure patients list
        layoutManager = new LinearLayoutManager(activity);
        binding.policyList.setLayoutManager(layoutManager);
        // add divider
        DividerItemDecoration decoration = new DividerItemDecoration(
                activity, layoutManager.getOrientation());
        binding.policyList.addItemDecoration(decoration);

        // The adapter gets this fragment as listener, so row taps come back to the PolicyListener
        // methods below, and chooseMode as well.
        adapter = new PolicyAdapter(DbQueries.getAllPolicies(), this, chooseMode);
        binding.policyList.setAdapter(adapter);

        // show tutorial if patients are present
        if (adapter.getItemCount() > 0) {
            if (!chooseMode) {
                showTutorial();
            }
        }
    }

    // reload patients from cache and update UI
    public void updateList() {
        List<Policy> policies = DbQueries.getAllPolicies();
        adapter.setPolicies((ArrayList<Policy>) policies);
        // show FAB if all items visible on screen
        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0 &&
                layoutManager.findLastCompletelyVisibleItemPosition() == policies.size() - 1) {
            // Reached only when the whole list fits on screen: with three policies the first and
            // last fully visible positions are 0 and 2, matching 0 and size - 1. With an empty
            // list the first position is reported as -1, so no fab is shown.
            if (chooseMode) {
                fab.setVisibility(View.VISIBLE);
            } else {
                ((PolicyActivity) activity).showFab();
            }
        }
    }

    /**
     * The dialog appears only when dialogHelper.isPolicyTutor() returns true; its OK button is
     * handled by MainCancelListener.
     */
    public void showTutorial() {
        if (dialogHelper.isPolicyTutor()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.attention);
            builder.setMessage(R.string.tutorial_policy);
            builder.setPositiveButton(R.string.ok, new MainCancelListener(this));
            builder.create().show();
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Without network the swipe spinner is stopped and a toast is shown instead of sending a
     * request. Otherwise a PolicyListTask is started and passed to taskExecutor.getPolicies. Both
     * swipe and every onResume call this.
     */
    public void refresh() {
        if (!dialogHelper.isNetworkAvailable()) {
            if (binding.swipeContainer.isRefreshing()) {
                binding.swipeContainer.setRefreshing(false);
            }
            dialogHelper.showToast(R.string.warning_policy_refresh);
            return;
        }
        OperationCallback<ArrayList<Policy>> callback = new PolicyListTask(this);
        callback.start();
        taskExecutor.getPolicies(callback);
    }

    /**
     * Casts the host to PolicyChooseActivity, stores the picked policy there and asks it to return
     * it; under any other host the cast throws.
     */
    @Override
    public void select(Policy p) {
        ((PolicyChooseActivity) activity).selectedPolicy = p;
        ((PolicyChooseActivity) activity).returnSelected();
    }

    @Override
    public void disable(Policy p) {
        // The main policy cannot be made primary again, so it only gets a toast.
        if (p.isMain) {
            dialogHelper.showToast(R.string.toast_patient_is_main);
            return;
        }
        // Integer.parseInt throws NumberFormatException when the patient id is not a decimal
        // integer, including null or empty.
        int patientId = Integer.parseInt(p.getPatientID());
        OperationCallback<Boolean> callback = new PolicyChangeTask(this, p);
        callback.start();
        taskExecutor.setPrimaryPatient(patientId, callback);
    }

    @Override
    public void view(Policy p) {
        // TextUtils.isEmpty treats null and "" alike, so a policy without a number is never
        // opened.
        if (!TextUtils.isEmpty(p.getNumber())) {
            openPolicy(p);
        } else {
            dialogHelper.showToast(R.string.toast_need_policy_info);
        }
    }

    /**
     * Deletion runs only on Yes; No or cancelling just closes the dialog.
     */
    @Override
    public void confirmRemove(final Policy p) {
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        adb.setMessage(R.string.dialog_message_patient_remove);
        adb.setTitle(R.string.attention);
        adb.setCancelable(true);
        adb.setPositiveButton(R.string.yes, (dialog, which) -> {
            deletePolicy(p);
        });
        adb.setNegativeButton(R.string.no, null);
        adb.create().show();
    }

    /**
     * Uses the same add screen and request code 1 as onFabClicked, but passes the existing policy
     * and never the toSave extra.
     */
    @Override
    public void edit(Policy p) {
        startActivityForResult(new Intent(activity, PolicyAddActivity.class)
                .putExtra("curUser", activity.currentUser)
                .putExtra("policy", p), 1);
    }

    private void deletePolicy(Policy p) {
        OperationCallback<Boolean> callback = new PolicyDeleteTask(this);
        callback.start();
        taskExecutor.removePatient(p, callback);
    }

    /**
     * Requires a PolicyActivity host. The policy is set there before the wait list is shown,
     * because WaitListFragment reads it back through getPolicy.
     */
    public void openPolicy(Policy p) {
        ((PolicyActivity) activity).setPolicy(p);
        ((PolicyActivity) activity).showWaitList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that is not a SecureActivity throws ClassCastException here.
        activity = (SecureActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu below would not be invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item already in the menu, so the options menu is empty while this fragment
        // is shown.
        menu.clear();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_policy, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // activity stays null until the next attach, so code using it must not run while detached.
        activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads policies when the network is available. In choose mode fab was
        // assigned earlier by setupViews in onViewCreated.
        refresh();
        if (chooseMode) {
            fab.setVisibility(View.VISIBLE);
        }
        else {
            ((PolicyActivity) activity).showFab();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews must come first so chooseMode is read before setupList passes it to the
        // adapter.
        setupViews();
        setupList();
        activity.invalidateOptionsMenu();
    }

    /**
     * Storing the flag in the arguments bundle keeps it across re-creation; setupViews reads it
     * back.
     */
    public static PolicyFragment newInstance(boolean chooseMode) {
        PolicyFragment fragment = new PolicyFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("chooseMode", chooseMode);
        fragment.setArguments(arguments);
        return fragment;
    }
}
