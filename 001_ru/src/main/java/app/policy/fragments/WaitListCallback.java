/*
 * Receives the wait list for WaitListFragment, stores it, attaches specialists to its entries and
 * refreshes the adapter.
 */
package app.policy.fragments;

import java.util.ArrayList;

import ru.galmevia.android.models.WaitListEntry;
import ru.galmevia.android.network.OperationCallback;

class WaitListCallback extends OperationCallback<ArrayList<WaitListEntry>> {

    final WaitListFragment fragment;

    WaitListCallback(WaitListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onCompleted(ArrayList<WaitListEntry> result) {
        fragment.waitList = result;
        fragment.linkSpecialists();
        fragment.updateAdapter();
    }

    @Override
    protected void onError(Exception e) {
    }

    /**
     * Progress is hidden here after success and failure alike, since onError does nothing.
     */
    @Override
    protected void onFinished() {
        fragment.hideProgress();
    }
}
