/*
 * Delivers a glucose list request to MeasureListFragment: the status view is shown at the start,
 * the data goes to showGlucoseList on success, and any error sets the status view to state 6.
 */
package l.a.a.h.measure;

import java.util.ArrayList;

import ru.galmevia.android.lifehelpers.models.Glucose;
import ru.galmevia.android.network.OperationCallback;

class GlucoseListCallback extends OperationCallback<ArrayList<Glucose>> {

    final MeasureListFragment owner;

    GlucoseListCallback(MeasureListFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onStart() {
        owner.statusView.show();
    }

    @Override
    protected void onCompleted(final ArrayList<Glucose> data) {
        owner.showGlucoseList(data);
    }

    @Override
    protected void onError(Exception ex) {
        owner.statusView.setState(6);
    }

}
