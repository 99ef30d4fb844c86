/*
 * Handles the Yes button of the cancel dialog from WaitListFragment.confirmCancel. It asks the
 * fragment to remove the held entry by id and logs any exception rather than letting it escape the
 * click.
 */
package app.policy.fragments;

import android.content.DialogInterface;

import ru.galmevia.android.models.WaitListEntry;

class WaitListCancelListener implements DialogInterface.OnClickListener {

    final WaitListFragment fragment;
    final WaitListEntry entry;

    WaitListCancelListener(WaitListFragment fragment, WaitListEntry entry) {
        this.fragment = fragment;
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            fragment.removeEntry(entry.getId());
        } catch (Exception e) {
            fragment.logger.logAppError(toString(),
                    fragment.currentMethodName(), e.toString());
        }
    }
}
