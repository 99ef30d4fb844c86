/*
 * Fills three panels of the summary page, each with its own StateView. onResume checks the
 * network, asks taskExecutor for all weighings with a mode-3 MeasureListCallback and for the last
 * risk score with a ValueLoadCallback, and reloads the chart only once the spinner has set a
 * period. loadChart turns period and chartDate into the date and period text the request takes.
 * The spinner listener and the date picker both lead to loadChart. The update methods draw the
 * weighings in order and colour the index and risk values by their thresholds.
 */
package l.a.a.h.measure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.base.BaseFragment;
import app.ui.binding.GraphScreenBaseBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.models.RiskScore;
import ru.galmevia.android.lifehelpers.models.Weight;
import ru.galmevia.android.network.OperationCallback;

/**
 * The diary's summary page: the weight chart for a period picked in the spinner (ending on the day picked with
 * the date icon), the body mass index of the last weighing and the last risk score, each panel loaded from the
 * server whenever the page resumes.
 */
public class MeasureSummaryFragment extends BaseFragment {

    /**
     * The periods of R.array.graph_periods as the server names them; the first, all weighings, has none.
     */
    private static final String[] PERIODS = {"", "week", "month", "year"};

    GraphScreenBaseBinding binding;
    /**
     * Package-private like binding; created in onViewCreated, so none exists before the view does.
     */
    StateView chartState;
    StateView imtState;
    StateView riskState;

    /**
     * The spinner's position; -1 until the spinner first reports one.
     */
    private int period = -1;
    /**
     * The last day of the chart's period. It starts as the current time and changes only through
     * the date picker.
     */
    private final Calendar chartDate = Calendar.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_graphs, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The chart has no message view, so StateView keeps the chart shown on any message.
        chartState = new StateView(binding.graphProgress, binding.lifehelperGraph, null);
        imtState = new StateView(binding.weightProgress, binding.weightIndexTV, binding.weightErrorTV);
        riskState = new StateView(binding.heartProgress, binding.heartIndexTV, binding.heartErrorTV);

        ArrayAdapter<CharSequence> periods = ArrayAdapter.createFromResource(getActivity(), R.array.graph_periods,
                android.R.layout.simple_spinner_item);
        periods.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.graphSpinner.setAdapter(periods);
        binding.graphSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A repeated report of the current position does not reload.
                if (position != period) {
                    period = position;
                    loadChart();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        binding.dateRangeIcon.setOnClickListener(v -> pickDate());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a network none of the three panels is requested, the chart included.
        if (!dialogHelper.isNetworkAvailable()) {
            dialogHelper.showNoInternetWarning();
            return;
        }
        OperationCallback<ArrayList<Weight>> imt = new MeasureListCallback(this, 3);
        imt.start();
        taskExecutor.getWeights("", "", imt);
        OperationCallback<RiskScore> risk = new ValueLoadCallback(this);
        risk.start();
        taskExecutor.getLastScore(risk);
        // Until the spinner first reports, period is -1, which loadChart could not use as an index
        // into PERIODS.
        if (period != -1) loadChart();
    }

    private void loadChart() {
        // Mode 2 is used for the whole history, mode 1 for a period.
        OperationCallback<ArrayList<Weight>> callback = new MeasureListCallback(this, period == 0 ? 2 : 1);
        callback.start();
        // Example: period 2 sends chartDate as yyyy-MM-dd together with "month". Period 0 sends
        // two empty strings, like the all-weighings load in onResume. PERIODS[period] requires
        // R.array.graph_periods to have at most four entries, in this order.
        taskExecutor.getWeights(period == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(chartDate.getTime()),
                PERIODS[period], callback);
    }

    private void pickDate() {
        CalendarDatePickerDialogFragment picker = new CalendarDatePickerDialogFragment();
        picker.setOnDateSetListener((dialog, year, monthOfYear, dayOfMonth) -> {
            // monthOfYear is used as given, the same zero-based month that Calendar.MONTH hands
            // the picker as its preselection. When the whole history is shown, setSelection(1)
            // makes the spinner listener set period 1 and load.
            chartDate.set(year, monthOfYear, dayOfMonth);
            // A date means a period ending on it: the whole history becomes its first period.
            if (period == 0) binding.graphSpinner.setSelection(1);
            else loadChart();
        });
        picker.setFirstDayOfWeek(Calendar.MONDAY);
        // The picker opens on the current chartDate, so a second pick starts from the first.
        picker.setPreselectedDate(chartDate.get(Calendar.YEAR), chartDate.get(Calendar.MONTH), chartDate.get(Calendar.DAY_OF_MONTH));
        picker.setDoneText(getString(R.string.ok));
        picker.setCancelText(getString(R.string.cancel));
        picker.setThemeCustom(R.style.Theme_LifehelpersCalendar);
        picker.show(getChildFragmentManager(), "");
    }

    /**
     * The weighings of the picked period.
     */
    void updateWeightChart(ArrayList<Weight> weights) {
        showWeights(weights);
    }

    /**
     * All weighings.
     */
    void updateWeightList(ArrayList<Weight> weights) {
        showWeights(weights);
    }

    private void showWeights(ArrayList<Weight> weights) {
        ArrayList<Entry> entries = new ArrayList<>();
        // The x value is the index, not the date: weighings of 80 and 79.5 become points (0, 80)
        // and (1, 79.5), evenly spaced in list order.
        for (int i = 0; i < weights.size(); i++) {
            entries.add(new Entry(i, weights.get(i).getWeight()));
        }
        CombinedData data = new CombinedData();
        data.setData(new LineData(new LineDataSet(entries, getString(R.string.weight))));
        binding.lifehelperGraph.setData(data);
        // invalidate redraws the chart with the new data.
        binding.lifehelperGraph.invalidate();
    }

    /**
     * Green within the normal body mass index, 18.5 to 25, red outside it.
     */
    void updateImtValue(Double imt) {
        // imt is unboxed, so it must not be null. For example, 18.5 and 24.9 are green and 25.0 is
        // red.
        binding.weightIndexTV.setTextColor(getResources().getColor(imt >= 18.5 && imt < 25 ? R.color.measure_green : R.color.measure_red));
    }

    /**
     * Green below a 5 % risk, red from it.
     */
    void updateRiskValue(Double risk) {
        // risk must not be null, for the same reason; 4.9 is green and 5.0 is red.
        binding.heartIndexTV.setTextColor(getResources().getColor(risk < 5 ? R.color.measure_green : R.color.measure_red));
    }
}
