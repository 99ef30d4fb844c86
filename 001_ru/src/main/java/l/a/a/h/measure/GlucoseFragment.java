/*
 * Records a glucose reading together with a meal state chosen from a list loaded from the server.
 * The state types live in a static array shared by all instances and filled by
 * StateTypesLoadCallback. onViewCreated starts a silent load, and showStatePicker loads again with
 * a progress dialog if the array is still null. save() checks the limiter, builds the local
 * record, checks the norms, calls the executor, resets the limiter, sends to the server and then
 * resets the fields. selectedIndex links these steps: it sets the picker's checked item, the
 * thresholds used in checkNorms and the state flag in buildPayload.
 */
package l.a.a.h.measure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.afollestad.materialdialogs.MaterialDialog;

import app.ui.binding.ValueInputBaseBinding;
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
import ru.galmevia.android.lifehelpers.models.Glucose;
import ru.galmevia.android.lifehelpers.models.StateType;
import ru.galmevia.android.models.CriticalValues;
import ru.galmevia.android.network.OperationCallback;
import ru.galmevia.android.orm.DbQueries;

public class GlucoseFragment extends BaseFragment {

    private PageController limiter;

    /**
     * Static, so once loaded the list outlives fragment recreation and later instances reuse it;
     * only StateTypesLoadCallback assigns it.
     */
    static StateType[] stateTypes;

    private UnitInputWatcher glucoseField;

    private ValueInputBaseBinding binding;

    /**
     * Set by StateTypesLoadCallback when it shows progress, and dismissed by that same callback.
     */
    MaterialDialog progressDialog;

    /**
     * -1 means no state is chosen; in checkNorms, 0 selects the before-meal thresholds and 1 the
     * after-meal ones.
     */
    private int selectedIndex = -1;
    /**
     * Server id of the chosen state, passed to the executor in save().
     */
    private int selectedStateId = -1;

    public static GlucoseFragment newInstance(PageController limiter) {
        GlucoseFragment fragment = new GlucoseFragment();
        fragment.limiter = limiter;
        return fragment;
    }

    private void setupFields() {
        glucoseField = new UnitInputWatcher(binding.valueInput, 1, false);
        // Loads without progress so the array may already be ready when the picker first opens.
        loadStateTypes(false);
    }

    /**
     * Returns the screen to the placeholder label; because selectedIndex goes back to -1,
     * hasValue() returns false until a state is picked again.
     */
    private void resetFields() {
        binding.valueInput.setText("");
        selectedIndex = -1;
        binding.stateText.setText("Не указано");
    }

    /**
     * The callback is started before the request, so with showProgress true the progress dialog is
     * up before any response can arrive.
     */
    public void loadStateTypes(boolean showProgress) {
        OperationCallback<String> callback = new StateTypesLoadCallback(this, showProgress);
        callback.start();
        taskExecutor.getUserInfo(callback);
    }

    public void save() {
        try {
            ((SecureActivity) getActivity()).hideKeyboard();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // An entry made too soon only gets a toast; the value and the chosen state stay as
        // entered.
        if (limiter.hasNext()) {
            Glucose glucoseRecord = new Glucose(getActivity());

            if (AppUtils.isDecimal(binding.valueInput.getText().toString()))
                glucoseRecord.setGlucoseValue(AppUtils.parseDecimal(binding.valueInput.getText().toString()));

            // The state is stored as the displayed label, so with no choice the record gets the
            // placeholder text.
            glucoseRecord.setGlucoseState(binding.stateText.getText().toString());

            DbQueries.deleteRemindersBySchedule(((MeasureActivitySwitch) getActivity()).getMeasureId());
            ReminderNotifier.cancelNotification(getActivity(), 2);
            // checkNorms reads the field and selectedIndex, so it must run before resetFields()
            // clears them.
            checkNorms();
            Glucose.insert(glucoseRecord);

            taskExecutor.addGlucose(glucoseRecord, selectedStateId);

            limiter.reset();
            sendToServer();

            logger.setDebugEnabled(true);
            logger.incrementActionCount();

            resetFields();
        } else {
            dialogHelper.showToast(R.string.toast_measure_too_often);
        }
    }

    /**
     * Each bound is inclusive and applies only to its state. Index 0 compares the value with the
     * before-meal minimum and maximum, index 1 with the after-meal pair, and -1 produces no
     * warning. Example: with index 1 and an after-meal maximum of 8.0, an entry of 8.0 gives the
     * exceeds message.
     */
    public void checkNorms() {
        CriticalValues params = DbQueries.getCriticalValues();

        String message = "";
        if (AppUtils.isDecimal(binding.valueInput.getText().toString())) {
            if (AppUtils.parseDecimal(binding.valueInput.getText().toString()) <= params.getGlucoseLevelAfterMeal_MIN() && selectedIndex == 1 ||
                    AppUtils.parseDecimal(binding.valueInput.getText().toString()) <= params.getGlucoseLevelBeforeMeal_MIN() && selectedIndex == 0)
                message += "глюкоза ниже нормы";

            if (AppUtils.parseDecimal(binding.valueInput.getText().toString()) >= params.getGlucoseLevelAfterMeal_MAX() && selectedIndex == 1 ||
                    AppUtils.parseDecimal(binding.valueInput.getText().toString()) >= params.getGlucoseLevelBeforeMeal_MAX() && selectedIndex == 0) {
                if (message.length() != 0) message += "\n";
                message += "глюкоза превышает норму";
            }
        }

        // A non-empty message is logged, turns on upload in the logger and is shown as a toast.
        if (message.length() != 0) {
            message = "Показатель: \n" + message;

            logger.logAction(toString(), message);
            logger.setUploadEnabled(true);

            dialogHelper.showToastText(message);
        }
    }

    /**
     * GlucoseState is "1" only when index 0 (before meal) is chosen; after-meal and no choice both
     * send "0". If put throws, the error is logged and the partly filled object is returned.
     */
    public JSONObject buildPayload() {
        JSONObject sendObject = new JSONObject();

        try {
            sendObject.put("UserID", dialogHelper.getUserId())
                    .put("DeviceID", dialogHelper.getAndroidId())
                    .put("EventID", MeasureLabels.getGlucoseId(getActivity()))
                    .put("GlucoseLevel", glucoseField.getValue())
                    .put("GlucoseState", selectedIndex == 0 ? "1" : "0");
        } catch (Exception ex) {
            logger.logAppError(toString(), currentMethodName(), ex.toString());
        }

        return sendObject;
    }

    /**
     * Does nothing when offline; the local record from save() is kept.
     */
    public void sendToServer() {
        if (!dialogHelper.isNetworkAvailable()) return;

        JSONObject payload = buildPayload();
        OperationCallback<Boolean> callback = new GlucoseSaveCallback(this);
        callback.start();
        taskExecutor.sendRegistration(payload, callback);
    }

    public void setupStateClick() {
        binding.stateText.setOnClickListener(v -> showStatePicker());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_glucose, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupFields();
        setupStateClick();
    }

    /**
     * If the types aren't loaded yet, it starts a load with progress and returns; the callback
     * calls this method again after a successful parse.
     */
    void showStatePicker() {
        if (stateTypes == null) {
            loadStateTypes(true);
            return;
        }

        String[] stateTypeNames = new String[stateTypes.length];

        for (int index = 0; index < stateTypes.length; index++) {
            stateTypeNames[index] = stateTypes[index].name;
        }

        AlertDialog.Builder singleChoiceAlert =
                new AlertDialog.Builder(getActivity());
        singleChoiceAlert.setTitle(R.string.dialog_title_state_selection);
        // The current selectedIndex pre-checks an item, and -1 leaves all unchecked. The choice is
        // read only when Accept is pressed.
        singleChoiceAlert.setSingleChoiceItems(stateTypeNames, selectedIndex, null);
        singleChoiceAlert.setPositiveButton(R.string.accept, (dialog, whichButton) -> {
            ListView dialogListView = ((AlertDialog) dialog).getListView();

            // Accepting with nothing checked closes the dialog and keeps the stored choice.
            if (dialogListView.getCheckedItemPosition() == -1) {
                dialog.cancel();
                return;
            }

            selectedIndex = dialogListView.getCheckedItemPosition();
            selectedStateId = stateTypes[selectedIndex].id;

            // The label comes from StateType.toString(), while the dialog list used the name
            // field.
            binding.stateText.setText(stateTypes[selectedIndex].toString());

            dialog.cancel();
        });

        singleChoiceAlert.setNegativeButton(R.string.cancel, null);

        singleChoiceAlert.create().show();
    }

    /**
     * Needs both a chosen state and a decimal value; an empty field or an unpicked state gives
     * false.
     */
    public boolean hasValue() {
        if (selectedIndex == -1) return false;

        return AppUtils.isDecimal(binding.valueInput.getText().toString());
    }

}
