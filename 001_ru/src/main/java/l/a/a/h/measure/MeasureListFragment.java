/*
 * Shows one list of the user's measurements, chosen by the spinner's position. The spinner's
 * StateSpinnerListener is given this fragment. selectFilter stores a new position and calls load,
 * which checks the network, starts a typed callback and asks taskExecutor for that kind of
 * measurement. The answers reach the four show methods. show puts a list into the shared adapter
 * only if it still matches the current filter, then switches statusView between the list and a
 * no-data message. onResume repeats the load for the filter already chosen.
 */
package l.a.a.h.measure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.base.BaseFragment;
import app.ui.cells.CholesterolCell;
import app.ui.cells.GlucoseCell;
import app.ui.cells.PressureCell;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.models.Cholesterol;
import ru.galmevia.android.lifehelpers.models.Glucose;
import ru.galmevia.android.lifehelpers.models.Pressure;
import ru.galmevia.android.lifehelpers.models.RiskScore;
import ru.galmevia.android.network.OperationCallback;

/**
 * The diary's measurement lists: the spinner's filter (R.array.measure_filters: pressure, glucose, cholesterol,
 * risk scores) picks which of the user's measurements the server lists; the list is loaded again whenever the
 * page resumes.
 */
public class MeasureListFragment extends BaseFragment {

    StateView statusView;
    private ListView listView;
    private Spinner filterSpinner;
    /**
     * Created with the fragment and kept across views; show replaces its item list whole.
     */
    private final MeasuresAdapter adapter = new MeasuresAdapter();
    /**
     * The spinner's position; -1 until the spinner first reports one.
     */
    private int filter = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_measure_list, container, false);
        listView = view.findViewById(R.id.measureList);
        filterSpinner = view.findViewById(R.id.filterSpinner);
        // The list is the state view's content, so a message hides it.
        statusView = new StateView(view.findViewById(R.id.measureProgress), listView, view.findViewById(R.id.measureMessage));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setAdapter(adapter);
        ArrayAdapter<CharSequence> filters = ArrayAdapter.createFromResource(getActivity(), R.array.measure_filters,
                android.R.layout.simple_spinner_item);
        filters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filterSpinner.setAdapter(filters);
        filterSpinner.setOnItemSelectedListener(new StateSpinnerListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first position is known there is nothing to reload; the first load comes
        // through selectFilter.
        if (filter != -1) load();
    }

    void selectFilter(int position) {
        // the filter shown is not loaded again (the spinner may report the same choice twice)
        if (position == filter) return;
        filter = position;
        load();
    }

    private void load() {
        // Without a network no request is started, and the list keeps whatever it showed.
        if (!dialogHelper.isNetworkAvailable()) {
            dialogHelper.showNoInternetWarning();
            return;
        }
        // All of the user's measurements: no date, no period
        switch (filter) {
            // Position 0 loads pressure, 1 glucose, 2 cholesterol, and any other position risk
            // scores. Each callback gets start() before taskExecutor receives it.
            case 0:
                OperationCallback<ArrayList<Pressure>> pressure = new PressureListCallback(this);
                pressure.start();
                taskExecutor.getPressures("", "", pressure);
                break;
            case 1:
                OperationCallback<ArrayList<Glucose>> glucose = new GlucoseListCallback(this);
                glucose.start();
                taskExecutor.getGlucoses("", "", glucose);
                break;
            case 2:
                OperationCallback<ArrayList<Cholesterol>> cholesterol = new CholesterolListCallback(this);
                cholesterol.start();
                taskExecutor.getCholesterols("", "", cholesterol);
                break;
            default:
                OperationCallback<ArrayList<RiskScore>> events = new EventListCallback(this);
                events.start();
                taskExecutor.getScores("", "", events);
                break;
        }
    }

    /**
     * Each show method tags its list with the position of the switch case that requested it.
     */
    void showPressure(ArrayList<Pressure> items) {
        show(0, items);
    }

    void showGlucoseList(ArrayList<Glucose> items) {
        show(1, items);
    }

    void showCholesterolList(ArrayList<Cholesterol> items) {
        show(2, items);
    }

    void showEvents(ArrayList<RiskScore> items) {
        show(3, items);
    }

    /**
     * An answer for a filter no longer chosen is dropped.
     */
    private void show(int answered, List<?> items) {
        // Example: pressure (0) is pending and the user picks glucose (1). The late pressure list
        // calls show(0, …), 0 differs from 1, so it is dropped and the glucose answer decides the
        // list.
        if (answered != filter) return;
        adapter.items = items;
        adapter.notifyDataSetChanged();
        // State 5 is StateView's "nothing to show" message.
        if (items.isEmpty()) statusView.setState(5);
        else statusView.showContent();
    }

    /**
     * One row per measurement: the measurement's own cell, a risk score as its value and date.
     */
    private final class MeasuresAdapter extends BaseAdapter {
        /**
         * Empty until the first answer, so getCount is 0 before then.
         */
        List<?> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new view is built on every call, and the item's type decides which kind.
            Object item = items.get(position);
            if (item instanceof Pressure) return new PressureCell(getActivity(), (Pressure) item);
            if (item instanceof Glucose) return new GlucoseCell(getActivity(), (Glucose) item);
            if (item instanceof Cholesterol) return new CholesterolCell(getActivity(), (Cholesterol) item);
            // Anything that is not a pressure, glucose or cholesterol item is taken as a
            // RiskScore; an item of any other type would fail this cast.
            RiskScore score = (RiskScore) item;
            TextView row = (TextView) LayoutInflater.from(getActivity()).inflate(android.R.layout.simple_list_item_1, parent, false);
            // %% prints a literal percent sign and #0.0 keeps one decimal. A risk of 4.56 shows as
            // "4.6 %", then three spaces, then the date as day, month name and hours:minutes. A
            // null date leaves only the value.
            row.setText(String.format("%s %%   %s", new DecimalFormat("#0.0").format(score.getRiskValue()),
                    score.getDate() == null ? "" : new SimpleDateFormat("dd MMMM HH:mm", Locale.getDefault()).format(score.getDate())));
            return row;
        }
    }
}
