/*
 * Fills MeasureSummaryFragment from a list of Weight records, with the int type picking the
 * target: 1 redraws the weight chart, 2 the weight list and 3 the imt tile. Progress, content and
 * messages are switched on chartState for types 1 and 2 and on imtState for any other type.
 */
package l.a.a.h.measure;

import java.text.DecimalFormat;
import java.util.ArrayList;

import ru.galmevia.android.lifehelpers.models.Weight;
import ru.galmevia.android.network.OperationCallback;

class MeasureListCallback extends OperationCallback<ArrayList<Weight>> {
    private final MeasureSummaryFragment outer;
    private final int type;

    MeasureListCallback(MeasureSummaryFragment outer, int type) {
        this.outer = outer;
        this.type = type;
    }

    @Override
    protected void onStart() {
        (type == 1 || type == 2 ? outer.chartState : outer.imtState).showProgress();
    }

    @Override
    protected void onCompleted(ArrayList<Weight> result) {
        // Types other than 1 to 3 change nothing here, so the progress shown by onStart for them
        // stays on screen.
        switch (type) {
            case 1:
                outer.updateWeightChart(result);
                outer.chartState.showContent();
                break;
            case 2:
                outer.updateWeightList(result);
                outer.chartState.showContent();
                break;
            case 3:
                // Only the last record counts; an empty list, a null imt or an imt of 0 shows
                // message 5 instead of a value.
                if (result.isEmpty() || result.get(result.size() - 1).getImt() == null || result.get(result.size() - 1).getImt() == 0) {
                    outer.imtState.showMessage(5);
                } else {
                    // The pattern gives one decimal and at least one integer digit, e.g. 23.46
                    // becomes "23.5" and 0.04 becomes "0.0".
                    DecimalFormat decimalFormat = new DecimalFormat("#0.0");
                    outer.binding.weightIndexTV.setText(decimalFormat.format(result.get(result.size() - 1).getImt()));
                    outer.updateImtValue(result.get(result.size() - 1).getImt());
                    outer.imtState.showContent();
                }
                break;
        }
    }

    @Override
    protected void onError(Exception e) {
        (type == 1 || type == 2 ? outer.chartState : outer.imtState).showMessage(6);
    }
}
