/*
 * Receives the result of the list request started by LpuListFragment.loadLpus and writes it
 * straight into that fragment's list, adapter, progress dialog and menu. A success is cached with
 * Lpu.saveAll; a failure falls back to the cached rows.
 */
package lpu;

import java.util.ArrayList;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.models.Lpu;
import ru.galmevia.android.network.OperationCallback;
import ru.galmevia.android.orm.DbQueries;

class LpuLoadCallback extends OperationCallback<ArrayList<Lpu>> {
    final boolean showProgress;
    final LpuListFragment fragment;

    LpuLoadCallback(LpuListFragment fragment, boolean showProgress) {
        this.fragment = fragment;
        this.showProgress = showProgress;
    }

    @Override
    protected void onStart() {
        // Swipe refreshes pass false, since the refresh spinner already shows progress.
        if (!showProgress) return;
        fragment.progressDialog = AppUtils.showProgressDialog(fragment.activity, R.string.progress_lpu_list_loading, false);
    }

    @Override
    protected void onCompleted(ArrayList<Lpu> lpus) {
        fragment.lpus = lpus;
        fragment.adapter.setItems(fragment.lpus);
        // Cached so the offline branch of loadLpus and onError can show this list later.
        Lpu.saveAll(lpus);

        // List state is updated even after detach; only view and menu work needs the activity.
        if (fragment.activity == null) return;
        fragment.binding.refreshLayout.setRefreshing(false);
        AppUtils.dismissSafely(fragment.progressDialog);
        fragment.activity.invalidateOptionsMenu();
    }

    @Override
    protected void onError(Exception e) {
        if (fragment.activity == null) return;
        fragment.binding.refreshLayout.setRefreshing(false);
        AppUtils.dismissSafely(fragment.progressDialog);
        fragment.activity.showError(e.getMessage());

        fragment.lpus = (ArrayList<Lpu>) DbQueries.getAllLpus();
        // Outside feedback mode, an error with nothing cached leaves the screen; otherwise the
        // cached list is shown and the menu rebuilt.
        if (!fragment.fromFeedback && fragment.lpus.isEmpty()) {
            fragment.activity.onBackPressed();
        } else {
            fragment.adapter.setItems(fragment.lpus);
            fragment.activity.invalidateOptionsMenu();
        }
    }
}
