/*
 * Collects two integer inputs. On save it stores a Weight record with Weight.save, hands it to
 * taskExecutor, drops this measure's reminders and clears the fields. listener limits how often
 * saves happen: hasNext gates the save and reset follows it. MeasureSwitchFragment calls hasInput
 * and saveMeasurement from its accept button.
 */
package l.a.a.h.measure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.MeasureInputBindingBase;
import app.ui.callbacks.PageController;
import app.health.measure.ReminderNotifier;
import app.health.measure.UnitInputWatcher;
import app.base.BaseFragment;
import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.base.SecureActivity;
import ru.galmevia.android.lifehelpers.activities.MeasureActivitySwitch;
import ru.galmevia.android.lifehelpers.models.Weight;
import ru.galmevia.android.orm.DbQueries;

public class WeightFragment extends BaseFragment {
    /**
     * Watchers attached to the two fields in initInputs; nothing else in this class reads them.
     */
    private UnitInputWatcher weightInput, girthInput;
    private PageController listener;

    private MeasureInputBindingBase binding;

    public static WeightFragment newInstance(PageController controller) {
        WeightFragment fragment = new WeightFragment();
        fragment.listener = controller;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_weight, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initInputs();
    }

    private void initInputs() {
        weightInput = new UnitInputWatcher(binding.girthWaistInput, 6, true);
        girthInput = new UnitInputWatcher(binding.weightInput, 7, true);
    }

    private void clearInputs() {
        binding.girthWaistInput.setText("");
        binding.weightInput.setText("");
    }

    /**
     * Hiding the keyboard is attempted first; a host that is not a SecureActivity only prints the
     * exception.
     */
    public void saveMeasurement() {
        try {
            ((SecureActivity) getActivity()).hideKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the controller says it is too soon, only a toast appears and the fields keep their
        // text.
        if (listener.hasNext()) {
            Weight weight = new Weight(getActivity());
            // Text from binding.girthWaistInput goes to setWeight and text from
            // binding.weightInput goes to setGirthWaist. Each is set only when it parses as an
            // integer, so a blank field leaves that part unset.
            if (AppUtils.isInteger(binding.girthWaistInput.getText().toString())) {
                weight.setWeight(AppUtils.parseInteger(binding.girthWaistInput.getText().toString()));
            }
            if (AppUtils.isInteger(binding.weightInput.getText().toString())) {
                weight.setGirthWaist(AppUtils.parseInteger(binding.weightInput.getText().toString()));
            }
            Weight.save(weight);
            taskExecutor.addWeight(weight);
            // The cast requires the host to be a MeasureActivitySwitch; notification 1 is
            // cancelled as in PressureFragment.
            DbQueries.deleteRemindersBySchedule(((MeasureActivitySwitch) getActivity()).getMeasureId());
            ReminderNotifier.cancelNotification(getActivity(), Integer.valueOf(1));
            listener.reset();
            logger.setDebugEnabled(true);
            logger.incrementLaunchCount();
            // Clearing last readies the fields for the next entry.
            clearInputs();
        } else {
            dialogHelper.showToast(R.string.toast_measure_too_often);
        }


    }

    /**
     * True when either field holds parseable text; MeasureSwitchFragment uses it to decide whether
     * the accept button may save.
     */
    public boolean hasInput() {
        return AppUtils.isDecimal(binding.girthWaistInput.getText().toString()) || AppUtils.isInteger(binding.weightInput.getText().toString());
    }
}
