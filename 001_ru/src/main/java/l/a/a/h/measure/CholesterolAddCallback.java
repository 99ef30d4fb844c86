/*
 * Network callback for sending a cholesterol result: it only writes a log action when the request
 * starts and ignores both completion and errors.
 */
package l.a.a.h.measure;

import ru.galmevia.android.network.OperationCallback;

class CholesterolAddCallback extends OperationCallback<Boolean> {
    CholesterolAddCallback(CholesterolFragment outer) {
        this.outer = outer;
    }

    private final CholesterolFragment outer;

    @Override
    protected void onStart() {
        outer.logger.logAction(toString(), "Cholesterol result add");
    }

    @Override
    protected void onCompleted(Boolean result) {

    }

    @Override
    protected void onError(Exception e) {

    }
}
