/*
 * Network callback for sending a pressure result: it only writes a log action when the request
 * starts and ignores both completion and errors.
 */
package l.a.a.h.measure;

import ru.galmevia.android.network.OperationCallback;

class PressureAddCallback extends OperationCallback<Boolean> {
    PressureAddCallback(PressureFragment outer) {
        this.outer = outer;
    }

    private final PressureFragment outer;

    @Override
    protected void onStart() {
        outer.logger.logAction(toString(), "Pressure result add");
    }

    @Override
    protected void onCompleted(Boolean result) {

    }

    @Override
    protected void onError(Exception e) {

    }
}
