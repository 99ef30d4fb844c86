/*
 * Routes a cholesterol list request to MeasureListFragment: its status view is shown when the
 * request starts, the list goes to showCholesterolList on success, and any error sets the status
 * view to state 6.
 */
package l.a.a.h.measure;

import java.util.ArrayList;

import ru.galmevia.android.lifehelpers.models.Cholesterol;
import ru.galmevia.android.network.OperationCallback;

class CholesterolListCallback extends OperationCallback<ArrayList<Cholesterol>> {

    final MeasureListFragment owner;

    CholesterolListCallback(MeasureListFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onStart() {
        owner.statusView.show();
    }

    @Override
    protected void onCompleted(final ArrayList<Cholesterol> data) {
        owner.showCholesterolList(data);
    }

    @Override
    protected void onError(Exception ex) {
        owner.statusView.setState(6);
    }

}
