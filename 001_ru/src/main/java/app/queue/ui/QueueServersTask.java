/*
 * Callback for the server list request made by QueueListFragment.refreshQueue. Unless a swipe
 * refresh is already showing its spinner, it replaces any previous dialog with a progress dialog.
 * It stores the servers on success and then requests the tickets.
 */
package app.queue.ui;

import java.util.ArrayList;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.models.queue.Server;
import ru.galmevia.android.network.OperationCallback;

class QueueServersTask extends OperationCallback<ArrayList<Server>> {
    final QueueListFragment fragment;

    QueueServersTask(QueueListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onStart() {
        if (!fragment.binding.swipeContainer.isRefreshing()) {
            AppUtils.dismissSafely(fragment.loadingDialog);
            fragment.loadingDialog = AppUtils.showProgressDialog(fragment.activity,
                    R.string.progress_queue_loading, true);
        }
    }

    @Override
    protected void onCompleted(ArrayList<Server> result) {
        fragment.servers = result;
    }

    /**
     * Errors are ignored. servers keeps its earlier content, and tickets are still requested from
     * onFinished.
     */
    @Override
    protected void onError(Exception exception) {

    }

    @Override
    protected void onFinished() {
        fragment.loadTickets();
    }
}
