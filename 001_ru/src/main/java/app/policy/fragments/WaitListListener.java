package app.policy.fragments;

import android.view.View;
import android.widget.AdapterView;

import ru.galmevia.android.models.WaitListEntry;

/**
 * Lets a wait-list row ask its host to cancel its entry, or to open it when tapped.
 */
public interface WaitListListener {
    void confirmCancel(WaitListEntry entry);

    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
