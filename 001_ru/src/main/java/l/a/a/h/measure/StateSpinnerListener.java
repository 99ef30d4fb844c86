/*
 * Forwards each spinner selection, by position, to MeasureListFragment.selectFilter; clearing the
 * selection does nothing, so the last applied filter stays in place.
 */
package l.a.a.h.measure;

import android.view.View;
import android.widget.AdapterView;

class StateSpinnerListener implements AdapterView.OnItemSelectedListener {

    final MeasureListFragment owner;

    StateSpinnerListener(MeasureListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        owner.selectFilter(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}

}
