/*
 * Records that a drug was taken. A tap stores a Medication record locally, drops the reminders of
 * the host's measure and cancels notification 4. When the network is available, it also sends a
 * JSON request with the schedule id through taskExecutor. Drugs flagged measureFood show a yes/no
 * food choice instead of a single take button. listener.hasNext decides whether a new record is
 * allowed at all.
 */
package l.a.a.h.measure;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.mobile.core.databinding.FragmentDrugBinding;
import app.ui.callbacks.PageController;
import app.health.measure.ReminderNotifier;
import app.base.BaseFragment;

import org.json.JSONObject;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.activities.MeasureActivity;
import ru.galmevia.android.lifehelpers.activities.ScheduleActivity;
import ru.galmevia.android.lifehelpers.models.Drug;
import ru.galmevia.android.lifehelpers.models.Medication;
import ru.galmevia.android.network.OperationCallback;
import ru.galmevia.android.orm.DbQueries;

public class MedicationFragment extends BaseFragment {

    /**
     * drug and listener are set only here; updateVisibility and the save methods read them, so
     * they must be non-null before the view is created.
     */
    public static MedicationFragment newInstance(Drug drug, PageController controller) {
        MedicationFragment fragment = new MedicationFragment();
        fragment.drug = drug;
        fragment.listener = controller;
        return fragment;
    }

    private Drug drug;
    private PageController listener;
    private FragmentDrugBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_drug, container, false);
        return binding.getRoot();
    }

    /**
     * measureFood drugs need an answer about food, so they show foodLayout and hide takeButton;
     * other drugs show only takeButton.
     */
    private void updateVisibility() {
        binding.takeButton.setVisibility(drug.isMeasureFood() ? View.GONE : View.VISIBLE);
        binding.foodLayout.setVisibility(drug.isMeasureFood() ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateVisibility();
        setupClickListeners();
    }

    /**
     * Records an intake with the food question answered: the second Medication argument is true
     * and fill carries the yes or no answer; too soon after the last one, only a toast appears.
     */
    public void saveMedication(boolean fill) {
        if (listener.hasNext()) {
            Medication medication = new Medication(drug, true, fill);
            Medication.insert(medication);
            // Both casts in this class require the host to be a MeasureActivity.
            DbQueries.deleteRemindersBySchedule(((MeasureActivity) getActivity()).getMeasureId());
            ReminderNotifier.cancelNotification(getActivity(), Integer.valueOf(4));
            listener.reset();
            // Posting comes after the local insert, so the record is kept even without network.
            postMedication();
        } else {
            dialogHelper.showToast(R.string.toast_medication_too_often);
        }

    }

    /**
     * Same flow as saveMedication but with both flags false, for drugs without a food question.
     */
    public void saveMedicationWithoutFood() {
        if (listener.hasNext()) {
            Medication medication = new Medication(drug, false, false);
            Medication.insert(medication);
            DbQueries.deleteRemindersBySchedule(((MeasureActivity) getActivity()).getMeasureId());
            ReminderNotifier.cancelNotification(getActivity(), Integer.valueOf(4));
            listener.reset();
            postMedication();
        } else {
            dialogHelper.showToast(R.string.toast_medication_too_often);
        }
    }

    /**
     * Only the user, device and schedule ids go out; a failing put is logged and the partly filled
     * object is still returned.
     */
    public JSONObject buildRequestJson() {
        JSONObject request = new JSONObject();
        try {

            request.put("UserID", dialogHelper.getUserId())
                    .put("DeviceID", dialogHelper.getAndroidId())
                    .put("EventID", drug.getScheduleID());
        } catch (Exception e) {
            logger.logAppError(toString(), currentMethodName(), e.toString());
        }
        return request;
    }

    /**
     * Skipped entirely when offline; callback.start runs the onStart logging before the request is
     * handed to taskExecutor.
     */
    public void postMedication() {
        if (dialogHelper.isNetworkAvailable()) {
            JSONObject request = buildRequestJson();
            OperationCallback<Boolean> callback = new MedicationAddCallback(this);
            callback.start();
            taskExecutor.sendRegistration(request, callback);
        }
    }

    public void setupClickListeners() {
        binding.takeButton.setOnClickListener(v -> {
            saveMedicationWithoutFood();
        });
        binding.yesButton.setOnClickListener(v -> {
            saveMedication(true);
        });
        binding.noButton.setOnClickListener(v -> {
            saveMedication(false);
        });
        // Opens ScheduleActivity with the host's type and measureId under request code 1.
        binding.scheduleButton.setOnClickListener(v -> {
            MeasureActivity activity = (MeasureActivity) getActivity();
            Intent intent = new Intent(getActivity(), ScheduleActivity.class)
                    .putExtra("type", activity.type)
                    .putExtra("measureID", activity.measureId);
            // Type 4 also carries the drug and its food flag.
            if (activity.type == 4) {
                intent.putExtra("drug", activity.drug)
                        .putExtra("measureFood", activity.checked);
            }
            startActivityForResult(intent, 1);
        });
    }
}
