/*
 * Delivers a pressure list request to MeasureListFragment: the status view is shown at the start,
 * the list goes to showPressure on success, and any error sets the status view to state 6.
 */
package l.a.a.h.measure;

import java.util.ArrayList;

import ru.galmevia.android.lifehelpers.models.Pressure;
import ru.galmevia.android.network.OperationCallback;

class PressureListCallback extends OperationCallback<ArrayList<Pressure>> {

    final MeasureListFragment owner;

    PressureListCallback(MeasureListFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onStart() {
        owner.statusView.show();
    }

    @Override
    protected void onCompleted(final ArrayList<Pressure> data) {
        owner.showPressure(data);
    }

    @Override
    protected void onError(Exception ex) {
        owner.statusView.setState(6);
    }

}
