/*
 * Collects four cholesterol readings from text fields, stores them locally and through the task
 * executor, and posts them to a server when a network is available. save() is the entry point: it
 * asks the PageController whether another entry is allowed, builds a Cholesterol record from the
 * fields that parse as decimals, clears reminders for the current measure and resets the limiter.
 * It then calls sendToServer() and showWarnings() before clearing the inputs. showWarnings() and
 * checkRange() share the message field: showWarnings() empties it, and each checkRange() call
 * appends to it. The UnitInputWatcher fields exist only after onViewCreated, so buildPayload()
 * depends on the view having been created.
 */
package l.a.a.h.measure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.CholesterolBinding;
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
import ru.galmevia.android.lifehelpers.models.Cholesterol;
import ru.galmevia.android.models.CriticalValues;
import ru.galmevia.android.network.OperationCallback;
import ru.galmevia.android.orm.DbQueries;

public class CholesterolFragment extends BaseFragment {

    /**
     * Set only through newInstance; save() asks it whether a new entry is allowed and resets it
     * after storing one, so a fragment built with the plain constructor has it null.
     */
    private PageController limiter;

    /**
     * Wrappers over the four inputs, created in setupInputs(); buildPayload() reads values through
     * them, while save() parses the raw text itself.
     */
    private UnitInputWatcher totalField;
    private UnitInputWatcher lpnpField;
    private UnitInputWatcher lpvpField;
    private UnitInputWatcher triglyceridesField;

    private CholesterolBinding binding;

    public static CholesterolFragment newInstance(PageController limiter) {
        CholesterolFragment fragment = new CholesterolFragment();
        fragment.limiter = limiter;
        return fragment;
    }

    /**
     * Warning text shared by showWarnings() and checkRange(); it must be set to an empty string
     * before the first checkRange() call, because checkRange() reads its length.
     */
    private String message;
    /**
     * Appends one line for each bound crossed, separating lines with a newline. Both bounds are
     * inclusive: with a minimum of 1.0, a reading of 1.0 counts as below the norm. Text that fails
     * isDecimal adds nothing, so an empty field gives no warning.
     */
    private void checkRange(EditText field, Double maxValue, Double minValue, String label) {
        if (AppUtils.isDecimal(field.getText().toString())) {
            if (AppUtils.parseDecimal(field.getText().toString()) <= minValue) {
                if (message.length() != 0) message += "\n";
                message += label + " ниже нормы";
            }
            if (AppUtils.parseDecimal(field.getText().toString()) >= maxValue) {
                if (message.length() != 0) message += "\n";
                message += label + " превышает норму";
            }
        }
    }

    private void setupInputs() {
        totalField = new UnitInputWatcher(binding.total, 4, false);
        lpnpField = new UnitInputWatcher(binding.lpnp, 4, false);
        lpvpField = new UnitInputWatcher(binding.lpvp, 4, false);
        triglyceridesField = new UnitInputWatcher(binding.triglycerides, 4, false);
    }

    private void clearInputs() {
        binding.total.setText("");
        binding.lpnp.setText("");
        binding.lpvp.setText("");
        binding.triglycerides.setText("");
    }

    /**
     * Stores the entered values only when the limiter allows another measurement; otherwise a
     * toast is shown and the fields keep their text.
     */
    public void save() {
        try {
            ((SecureActivity) getActivity()).hideKeyboard();
        } catch (Exception ex) {
            // Hiding the keyboard is best effort: a failed cast or other exception is printed and
            // the save continues.
            ex.printStackTrace();
        }

        if (limiter.hasNext()) {
            // Fields that are empty or not decimal are left unset on the record, so a partial
            // entry is still saved.
            Cholesterol cholesterolRecord = new Cholesterol(getActivity());

            if (AppUtils.isDecimal(binding.total.getText().toString()))
                cholesterolRecord.setCholesterolCommon(AppUtils.parseDecimal(binding.total.getText().toString()));

            if (AppUtils.isDecimal(binding.lpnp.getText().toString()))
                cholesterolRecord.setCholesterolLPNP(AppUtils.parseDecimal(binding.lpnp.getText().toString()));

            if (AppUtils.isDecimal(binding.lpvp.getText().toString()))
                cholesterolRecord.setCholesterolLPVP(AppUtils.parseDecimal(binding.lpvp.getText().toString()));

            if (AppUtils.isDecimal(binding.triglycerides.getText().toString()))
                cholesterolRecord.setCholesterolTG(AppUtils.parseDecimal(binding.triglycerides.getText().toString()));

            // The record is inserted locally and handed to the task executor before any network
            // check, so it is kept even when offline.
            Cholesterol.insert(cholesterolRecord);

            taskExecutor.addCholesterol(cholesterolRecord);

            // Deleting reminders by the activity's measure id requires the host activity to be a
            // MeasureActivitySwitch.
            DbQueries.deleteRemindersBySchedule(((MeasureActivitySwitch) getActivity()).getMeasureId());
            ReminderNotifier.cancelNotification(getActivity(), 3);
            limiter.reset();

            // The server call and the warnings both read the fields, so they must run before
            // clearInputs() empties them.
            sendToServer();
            showWarnings();

            logger.setDebugEnabled(true);
            logger.incrementEventCount();

            clearInputs();
        } else {
            dialogHelper.showToast(R.string.toast_measure_too_often);
        }
    }

    /**
     * Compares the LPNP, LPVP and triglyceride fields with the stored critical values and shows
     * every result as one toast.
     */
    public void showWarnings() {
        CriticalValues params = DbQueries.getCriticalValues();

        // Cleared here so warnings from an earlier save don't carry over.
        message = "";

        checkRange(binding.lpnp, params.getLPNP_MAX(), params.getLPNP_MIN(), "ЛПНП");
        checkRange(binding.lpvp, params.getLPVP_MAX(), params.getLPVP_MIN(), "ЛПВП");
        checkRange(binding.triglycerides, params.getTriglycerides_MAX(), params.getTriglycerides_MIN(), "Триглицериды");

        // Example: LPNP at or below its minimum and triglycerides at or above their maximum give
        // two lines under the header; these are logged and then shown together.
        if (message.length() != 0) {
            message = String.format("Показатель: \n%s", message);

            logger.logAction(toString(), message);
            logger.setUploadEnabled(true);

            dialogHelper.showToastText(message);
        }
    }

    /**
     * If put throws, the error is logged and the partly filled object is returned, so callers
     * always get a non-null JSONObject.
     */
    public JSONObject buildPayload() {
        JSONObject sendObject = new JSONObject();

        try {
            sendObject.put("UserID", dialogHelper.getUserId())
                    .put("DeviceID", dialogHelper.getAndroidId())
                    .put("EventID", MeasureLabels.getCholesterolId(getActivity()))
                    .put("\u0421holesterol" + "Level", totalField.getValue())
                    .put("LPNP", lpnpField.getValue())
                    .put("LPVP", lpvpField.getValue())
                    .put("Triglycerides", triglyceridesField.getValue());
        } catch (Exception ex) {
            logger.logAppError(toString(), currentMethodName(), ex.toString());
        }

        return sendObject;
    }

    /**
     * Returns silently when offline; save() has already stored the record locally.
     */
    public void sendToServer() {
        if (!dialogHelper.isNetworkAvailable()) return;

        JSONObject payload = buildPayload();
        // The callback is started before the request is handed to the executor.
        OperationCallback<Boolean> callback = new CholesterolAddCallback(this);
        callback.start();
        taskExecutor.sendRegistration(payload, callback);
    }

    /**
     * True when at least one of the four fields parses as a decimal; if every field is empty, it
     * returns false.
     */
    public boolean hasInput() {
        return AppUtils.isDecimal(binding.total.getText().toString())
                || AppUtils.isDecimal(binding.lpnp.getText().toString())
                || AppUtils.isDecimal(binding.lpvp.getText().toString())
                || AppUtils.isDecimal(binding.triglycerides.getText().toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding created here is used by setupInputs() in onViewCreated, which runs after
        // this method returns.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cholesterol, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupInputs();
    }
}
