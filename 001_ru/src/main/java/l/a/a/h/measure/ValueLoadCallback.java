/*
 * Loads the risk score into MeasureSummaryFragment's risk tile, switching riskState between
 * progress, content and messages 5 and 6.
 */
package l.a.a.h.measure;

import java.text.DecimalFormat;

import ru.galmevia.android.lifehelpers.models.RiskScore;
import ru.galmevia.android.network.OperationCallback;

class ValueLoadCallback extends OperationCallback<RiskScore> {
    ValueLoadCallback(MeasureSummaryFragment outer) {
        this.outer = outer;
    }

    private final MeasureSummaryFragment outer;

    @Override
    protected void onStart() {
        outer.riskState.showProgress();
    }

    @Override
    protected void onCompleted(RiskScore result) {
        // A null risk value shows message 5. Otherwise the value is written with one decimal, e.g.
        // 3.14 as "3.1", and passed to updateRiskValue before the content is shown; errors show
        // message 6.
        if (result.getRiskValue() != null) {
            DecimalFormat decimalFormat = new DecimalFormat("#0.0");
            outer.binding.heartIndexTV.setText(decimalFormat.format(result.getRiskValue()));
            outer.updateRiskValue(result.getRiskValue());
            outer.riskState.showContent();
        } else {
            outer.riskState.showMessage(5);
        }
    }

    @Override
    protected void onError(Exception e) {
        outer.riskState.showMessage(6);
    }
}
