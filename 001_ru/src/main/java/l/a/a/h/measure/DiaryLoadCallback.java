/*
 * Passes the grouped history from a diary request to DiaryFragment.showEntries; on failure it only
 * stops the fragment's refresh indicator and shows no message, so the list and empty view stay as
 * they were.
 */
package l.a.a.h.measure;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import ru.galmevia.android.lifehelpers.models.HistoryItem;
import ru.galmevia.android.network.OperationCallback;

class DiaryLoadCallback extends OperationCallback<LinkedHashMap<String, ArrayList<HistoryItem>>> {

    final DiaryFragment owner;

    DiaryLoadCallback(DiaryFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onCompleted(final LinkedHashMap<String, ArrayList<HistoryItem>> groupedHistory) {
        owner.showEntries(groupedHistory);
    }

    @Override
    protected void onError(Exception ex) {
        owner.binding.swipeRefresh.setRefreshing(false);
    }

}
