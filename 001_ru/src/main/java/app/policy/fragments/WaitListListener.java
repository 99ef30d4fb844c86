package app.policy.fragments;

import ru.galmevia.android.models.WaitListEntry;

/**
 * Lets a wait-list row ask its host to cancel its entry.
 */
public interface WaitListListener {
    void confirmCancel(WaitListEntry entry);
}
