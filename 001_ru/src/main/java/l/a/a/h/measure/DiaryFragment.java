/*
 * Shows the measurement history, grouped by key, in a swipe-to-refresh list. onViewCreated calls
 * setupList, which sets up the list and starts the first loadEntries(); swiping calls it again.
 * loadEntries asks the task executor for the grouped measurements, and DiaryLoadCallback passes
 * the result to showEntries. showEntries creates the adapter on the first result and updates it
 * after that.
 */
package l.a.a.h.measure;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.ui.binding.DiaryBinding;
import app.adapter.DiaryAdapter;
import app.base.BaseFragment;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.activities.NewMainLifeHelperActivity;
import ru.galmevia.android.lifehelpers.models.HistoryItem;

public class DiaryFragment extends BaseFragment {
    /**
     * Held between onAttach and onDetach; the host must be a NewMainLifeHelperActivity, or the
     * cast in onAttach throws.
     */
    private NewMainLifeHelperActivity activity;

    private DiaryAdapter adapter;

    /**
     * Package-visible so DiaryLoadCallback can stop the refresh indicator on error.
     */
    DiaryBinding binding;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (NewMainLifeHelperActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_diary, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Later results go through updateDays, and the adapter is reattached only if the list holds
     * another one. An empty map shows the empty view; a non-empty map leaves it hidden, as
     * loadEntries set it.
     */
    final void showEntries(final LinkedHashMap<String, ArrayList<HistoryItem>> groupedHistory) {
        if (adapter == null) {
            adapter = new DiaryAdapter(groupedHistory);
            binding.listView.setAdapter(adapter);
        } else {
            adapter.updateDays(groupedHistory);
            if (binding.listView.getAdapter() != adapter) binding.listView.setAdapter(adapter);
        }

        binding.swipeRefresh.setRefreshing(false);

        if (groupedHistory.isEmpty()) binding.emptyView.setVisibility(View.VISIBLE);
    }

    private void setupList() {
        binding.swipeRefresh.setColorSchemeResources(R.color.measure_red);
        // Pull-to-refresh reuses loadEntries, so a manual refresh goes through the same offline
        // check.
        binding.swipeRefresh.setOnRefreshListener(this::loadEntries);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        binding.listView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity,
                layoutManager.getOrientation());
        binding.listView.addItemDecoration(dividerItemDecoration);

        loadEntries();
    }

    public void loadEntries() {
        // When offline, a warning is shown and no request is made. The refresh indicator is
        // stopped and the empty view keeps its state.
        if (!dialogHelper.isNetworkAvailable()) {
            dialogHelper.showNoInternetWarning();
            binding.swipeRefresh.setRefreshing(false);
            return;
        }

        // Hidden before each request so that showEntries decides afresh whether to show it.
        binding.emptyView.setVisibility(View.GONE);
        // The indicator is turned on through a posted call, and this is skipped when a swipe has
        // already turned it on.
        if (!binding.swipeRefresh.isRefreshing())
            binding.swipeRefresh.post(() -> binding.swipeRefresh.setRefreshing(true));

        taskExecutor.getGroupedMeasurements(new DiaryLoadCallback(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }
}
