/*
 * Collects systolic, diastolic and pulse input. On save it stores a Pressure record locally, hands
 * it to taskExecutor, warns about values outside the stored critical ranges and, when online,
 * sends a JSON request through taskExecutor. listener limits how often this happens: hasNext must
 * be true, and reset follows each save. checkNormRanges reads the typed text from the fields, so
 * clearing them comes last.
 */
package l.a.a.h.measure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.InputFieldsBinding;
import app.ui.callbacks.PageController;
import app.health.measure.MeasureLabels;
import app.health.measure.ReminderNotifier;
import app.health.measure.UnitInputWatcher;
import app.base.BaseFragment;
import app.util.AppUtils;

import org.json.JSONObject;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.base.SecureActivity;
import ru.galmevia.android.lifehelpers.activities.MeasureActivitySwitch;
import ru.galmevia.android.lifehelpers.models.Pressure;
import ru.galmevia.android.models.CriticalValues;
import ru.galmevia.android.network.OperationCallback;
import ru.galmevia.android.orm.DbQueries;

public class PressureFragment extends BaseFragment {
    /**
     * Watchers bound to the three fields in initInputs; buildRequestJson takes its numbers from
     * them, so they must exist before a save.
     */
    private UnitInputWatcher pulseInput, systolicInput, diastolicInput;
    private PageController listener;
    private InputFieldsBinding binding;

    public static PressureFragment newInstance(PageController controller) {
        PressureFragment fragment = new PressureFragment();
        fragment.listener = controller;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pressure, container, false);


        return binding.getRoot();
    }


    /**
     * Created in onViewCreated because they need the inflated binding fields.
     */
    private void initInputs() {
        systolicInput = new UnitInputWatcher(binding.highInput, 2, true);
        diastolicInput = new UnitInputWatcher(binding.lowInput, 2, true);
        pulseInput = new UnitInputWatcher(binding.pulseInput, 3, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initInputs();
    }

    private void clearInputs() {
        binding.highInput.setText("");
        binding.lowInput.setText("");
        binding.pulseInput.setText("");
    }

    public void saveMeasurement() {
        // Hiding the keyboard is best effort: a host that is not a SecureActivity throws
        // ClassCastException, which is printed and ignored.
        try {
            ((SecureActivity) getActivity()).hideKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the controller says it is too soon for another measure, nothing is stored and the
        // fields keep their text.
        if (listener.hasNext()) {
            Pressure pressure = new Pressure(getActivity());
            // Each part is set only when its text parses, so a blank field leaves that part unset
            // on the record; pressures accept decimals, pulse only integers.
            if (AppUtils.isDecimal(binding.highInput.getText().toString())) {
                pressure.setHighValue(AppUtils.parseDecimal(binding.highInput.getText().toString()));
            }
            if (AppUtils.isDecimal(binding.lowInput.getText().toString())) {
                pressure.setLowValue(AppUtils.parseDecimal(binding.lowInput.getText().toString()));
            }
            if (AppUtils.isInteger(binding.pulseInput.getText().toString())) {
                pressure.setPulseValue(AppUtils.parseInteger(binding.pulseInput.getText().toString()));
            }

            Pressure.insert(pressure);
            taskExecutor.addPressure(pressure);
            // Must run before clearInputs because it re-reads the field text.
            checkNormRanges();
            // Removes reminders for the host's measure id and cancels notification 1; the cast
            // requires the host to be a MeasureActivitySwitch.
            DbQueries.deleteRemindersBySchedule(((MeasureActivitySwitch) getActivity()).getMeasureId());
            ReminderNotifier.cancelNotification(getActivity(), Integer.valueOf(1));
            listener.reset();
            postPressure();
            logger.setDebugEnabled(true);
            logger.incrementErrorCount();
            // Cleared only after every step that reads the fields.
            clearInputs();
        } else {
            dialogHelper.showToast(R.string.toast_measure_too_often);
        }


    }

    /**
     * True when both pressures are decimals or the pulse is an integer; e.g. systolic 120, a blank
     * diastolic and pulse 70 passes on the pulse alone.
     */
    public boolean isInputValid() {
        return (AppUtils.isDecimal(binding.highInput.getText().toString())
                && AppUtils.isDecimal(binding.lowInput.getText().toString()))
                || AppUtils.isInteger(binding.pulseInput.getText().toString());
    }

    /**
     * Compares each entered value with the limits from DbQueries.getCriticalValues and collects
     * one line per breach. Limits are inclusive: with a pulse minimum of 50, a pulse of exactly 50
     * already counts as too low.
     */
    public void checkNormRanges() {
        CriticalValues calculator = DbQueries.getCriticalValues();
        String temp = "";
        if (AppUtils.isDecimal(binding.pulseInput.getText().toString())) {
            if (AppUtils.parseInteger(binding.pulseInput.getText().toString()) <= calculator.getPulse_MIN()) {
                temp += "Пульс ниже нормы";
            }
            if (AppUtils.parseInteger(binding.pulseInput.getText().toString()) >= calculator.getPulse_MAX()) {
                // A newline is added only before the second and later lines, so a single breach
                // gives a message with no blank line.
                if (temp.length() != 0) temp += "\n";
                temp += "Пульс превышает норму";
            }
        }

        if (AppUtils.isDecimal(binding.lowInput.getText().toString())) {
            if (AppUtils.parseInteger(binding.lowInput.getText().toString()) <= calculator.getPressureBottom_MIN()) {
                if (temp.length() != 0) temp += "\n";
                temp += "Нижнее давление ниже нормы";
            }

            if (AppUtils.parseInteger(binding.lowInput.getText().toString()) >= calculator.getPressureBottom_MAX()) {
                if (temp.length() != 0) temp += "\n";
                temp += "Нижнее давление превышает норму";
            }
        }

        if (AppUtils.isDecimal(binding.highInput.getText().toString())) {
            if (AppUtils.parseInteger(binding.highInput.getText().toString()) <= calculator.getPressureTop_MIN()) {
                if (temp.length() != 0) temp += "\n";
                temp += "Верхнее давление ниже нормы";
            }

            if (AppUtils.parseInteger(binding.highInput.getText().toString()) >= calculator.getPressureTop_MAX()) {
                if (temp.length() != 0) temp += "\n";
                temp += "Верхнее давление превышает норму";
            }
        }
        // When any line was collected, a heading line is put in front. The text is then logged,
        // upload is enabled on the logger and it is shown as a toast. No breach means no message.
        if (temp.length() != 0) {
            temp = "Показатель: " + "\n" + temp;
            logger.logAction(toString(), temp);
            logger.setUploadEnabled(true);
            dialogHelper.showToastText(temp);
        }
    }

    /**
     * A failing put is logged and the partly filled object is still returned and sent.
     */
    public JSONObject buildRequestJson() {
        JSONObject request = new JSONObject();
        try {
            request.put("UserID", dialogHelper.getUserId())
                    .put("DeviceID", dialogHelper.getAndroidId())
                    .put("EventID", MeasureLabels.getPressureId(getActivity()))
                    .put("PressureBottom", diastolicInput.getValue())
                    .put("PressureTop", systolicInput.getValue())
                    .put("Pulse", pulseInput.getValue());
        } catch (Exception e) {
            logger.logAppError(toString(), currentMethodName(), e.toString());
        }
        return request;
    }

    /**
     * Offline, the request is skipped; the record already inserted and passed to taskExecutor
     * stays as it is.
     */
    public void postPressure() {
        if (dialogHelper.isNetworkAvailable()) {
            JSONObject request = buildRequestJson();
            OperationCallback<Boolean> callback = new PressureAddCallback(this);
            callback.start();
            taskExecutor.sendRegistration(request, callback);
        }
    }
}
