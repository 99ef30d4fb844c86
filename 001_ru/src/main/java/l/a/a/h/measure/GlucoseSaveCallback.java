/*
 * Callback for posting a glucose reading: it logs an action on the fragment's logger when started,
 * and it ignores both the result and any error.
 */
package l.a.a.h.measure;

import ru.galmevia.android.network.OperationCallback;

class GlucoseSaveCallback extends OperationCallback<Boolean> {

    final GlucoseFragment owner;

    GlucoseSaveCallback(GlucoseFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onStart() {
        owner.logger.logAction(toString(), "Glucose result add");
    }

    @Override
    protected void onCompleted(final Boolean result) {}

    @Override
    protected void onError(Exception ex) {}

}
