/*
 * Shows a searchable, swipe-to-refresh list of Lpu items and handles picking one. On view
 * creation, setupList builds the adapter and then loadLpus fills it, either from the server
 * through LpuLoadCallback or, when offline, from the DbQueries cache. LpuLoadCallback writes
 * directly into this fragment's lpus, adapter, binding, progressDialog and activity fields. The
 * search menu exists only while lpus is non-empty. A picked item is either returned to the host in
 * feedback mode or opened in DetailLpu.
 */
package lpu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import app.adapter.lpu.LpuAdapter;
import app.base.BaseFragment;
import app.ui.binding.RefreshListBaseBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.base.SecureActivity;
import ru.galmevia.android.activities.lpu.DetailLpu;
import ru.galmevia.android.models.Lpu;
import ru.galmevia.android.network.OperationCallback;
import ru.galmevia.android.orm.DbQueries;

public class LpuListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener, LpuSelectListener {
    /**
     * Host activity, set in onAttach and cleared in onDetach; LpuLoadCallback tests it for null to
     * skip UI work once the fragment has left its activity.
     */
    SecureActivity activity;
    /**
     * When true, a pick returns the item to the caller instead of opening details, and a failed
     * load with an empty cache does not navigate back.
     */
    boolean fromFeedback;
    RefreshListBaseBinding binding;
    /**
     * Current list, replaced wholesale by each load; whether it is empty decides whether the
     * search menu is shown.
     */
    ArrayList<Lpu> lpus = new ArrayList<>();
    LpuAdapter adapter;
    /**
     * Set by LpuLoadCallback.onStart only when a load asks for progress, and dismissed on
     * completion or error.
     */
    MaterialDialog progressDialog;

    public static LpuListFragment newInstance(boolean fromFeedback) {
        Bundle args = new Bundle();
        args.putBoolean("from_feedback", fromFeedback);
        LpuListFragment fragment = new LpuListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SecureActivity; any other host fails this cast.
        activity = (SecureActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle arguments = getArguments();
        // Defaults to false when there are no arguments or the key is absent.
        fromFeedback = arguments != null && arguments.getBoolean("from_feedback", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_lpu, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
        // setupList must run first, because both load paths hand results to the adapter it
        // creates; only this first load shows a progress dialog.
        loadLpus(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is rebuilt from scratch each time; LpuLoadCallback calls invalidateOptionsMenu
        // after a load so the search item can appear once data exists.
        menu.clear();
        if (!lpus.isEmpty()) {
            inflater.inflate(R.menu.search_menu, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Without items the search menu was never inflated, so the searchBar item would not be
        // found.
        if (lpus.isEmpty()) return;
        MenuItem searchItem = menu.findItem(R.id.searchBar);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);
        // Lets the expanded search field use the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        ((ImageView) searchView.findViewById(R.id.search_button)).setImageResource(R.drawable.ic_search);
        ((ImageView) searchView.findViewById(R.id.search_close_btn)).setImageResource(R.drawable.ic_search_close);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Filtering is delegated to the adapter's Filter on every change; returning false keeps
        // the SearchView's default handling.
        adapter.getFilter().filter(query);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onRefresh() {
        loadLpus(false);
    }

    @Override
    public void onLpuSelected(Lpu lpu) {
        // In feedback mode both the name and the Lpu itself go back as the activity result, and
        // the host finishes.
        if (fromFeedback) {
            activity.hideKeyboard();
            Intent i = new Intent().putExtra("lpu_name", lpu.getName()).putExtra("lpu", lpu);
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
        } else if (lpu.getPhone() == null && lpu.getAddress() == null && lpu.getSite() == null) {
            dialogHelper.showToast(R.string.toast_lpu_has_no_details);
        } else {
            Intent intent = new Intent(activity, DetailLpu.class)
                    .putExtra("lpu", lpu);
            startActivityForResult(intent, 1);
        }
    }

    public void loadLpus(boolean showProgress) {
        // Online, the server result arrives through LpuLoadCallback, which also caches it;
        // offline, cached rows are shown, the refresh spinner stops and a warning appears.
        if (dialogHelper.isNetworkAvailable()) {
            OperationCallback<ArrayList<Lpu>> callback = new LpuLoadCallback(this, showProgress);
            // The callback is started before the request is handed to taskExecutor.
            callback.start();
            taskExecutor.getLpuList(callback);
        } else {
            lpus = (ArrayList<Lpu>) DbQueries.getAllLpus();
            adapter.setItems(lpus);
            binding.refreshLayout.setRefreshing(false);
            dialogHelper.showNoInternetWarning();
        }
    }

    public void setupList() {
        if (fromFeedback) activity.setToolbarTitleRes(R.string.title_lpu_select);
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setColorSchemeResources(R.color.main_blue);
        // The adapter starts empty and is filled by loadLpus; this fragment is passed as its
        // selection listener.
        adapter = new LpuAdapter(new ArrayList<>(), fromFeedback, this);

        binding.itemList.setLayoutManager(new LinearLayoutManager(activity));
        binding.itemList.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        binding.itemList.setAdapter(adapter);
    }
}
