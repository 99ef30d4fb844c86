/*
 * Network callback for sending a medication intake: it only writes a log action when the request
 * starts and ignores both completion and errors.
 */
package l.a.a.h.measure;

import ru.galmevia.android.network.OperationCallback;

class MedicationAddCallback extends OperationCallback<Boolean> {
    MedicationAddCallback(MedicationFragment outer) {
        this.outer = outer;
    }

    private final MedicationFragment outer;

    @Override
    protected void onStart() {
        outer.logger.logAction(toString(), "Medication result add");
    }

    @Override
    protected void onCompleted(Boolean result) {

    }

    @Override
    protected void onError(Exception e) {

    }
}
