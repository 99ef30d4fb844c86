/*
 * Feeds a risk score request into MeasureListFragment: the status view is shown at the start, the
 * list goes to showEvents on success, and any error sets the status view to state 6.
 */
package l.a.a.h.measure;

import java.util.ArrayList;

import ru.galmevia.android.lifehelpers.models.RiskScore;
import ru.galmevia.android.network.OperationCallback;

class EventListCallback extends OperationCallback<ArrayList<RiskScore>> {

    final MeasureListFragment owner;

    EventListCallback(MeasureListFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onStart() {
        owner.statusView.show();
    }

    @Override
    protected void onCompleted(final ArrayList<RiskScore> data) {
        owner.showEvents(data);
    }

    @Override
    protected void onError(Exception ex) {
        owner.statusView.setState(6);
    }

}
