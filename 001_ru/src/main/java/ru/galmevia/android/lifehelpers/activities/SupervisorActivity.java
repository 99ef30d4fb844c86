/*
 * Shows the supervisor's patient list and lets a long press rename or remove a patient through the
 * feedback API. onCreate puts the user id in the header, attaches an adapter that starts empty and
 * begins loading the patients. Every server call follows the same pattern. A task implementing
 * OperationCallback is created, start() is called on it, and it is then handed to the API method
 * as its callback.
 */
package ru.galmevia.android.lifehelpers.activities;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import app.ui.binding.PatientListBindingBase;
import app.adapter.PatientAdapter;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.activities.base.SettingsActivity;
import ru.galmevia.android.lifehelpers.models.Patient;
import ru.galmevia.android.network.OperationCallback;

public class SupervisorActivity extends SettingsActivity {

    PatientAdapter patientAdapter;
    MaterialDialog progressDialog;

///////////////////////
////////Callbacks
///////////////////////

    private void renamePatient(final int position, final String newName) {
        // The patient is looked up by list position when the request is made, and the task also
        // gets that position and the new name.
        Patient patient = (Patient) patientAdapter.getItem(position);

        OperationCallback<Boolean> callback = new RenamePatientTask(this, position, newName);
        callback.start();
        feedbackApi.bindPolicy(patient.getPatientId(), newName, callback);
    }

    /**
     * Sends the removal through verifyPolicy with the patient id right after the menu choice.
     * RemovePatientTask keeps the position.
     */
    private void deletePatient(final int position) {
        Patient patient = (Patient) patientAdapter.getItem(position);

        OperationCallback<Boolean> callback = new RemovePatientTask(this, position);
        callback.start();
        feedbackApi.verifyPolicy(patient.getPatientId(), callback);
    }

    /**
     * Position 0 of patient_actions renames and position 1 deletes. Any other position does
     * nothing.
     */
    private void showPatientActions(final int position) {
        String[] patientOptions = getResources().getStringArray(R.array.patient_actions);
        AlertDialog.Builder adb = new AlertDialog.Builder(this);

        adb.setTitle(R.string.dialog_title_patient_action_selection);
        adb.setItems(patientOptions, (dialog, item) -> {
            switch(item) {
                case 0:
                    promptRename(position);
                    break;
                case 1:
                    deletePatient(position);
                    break;
            }
        });
        adb.create().show();
    }

/////////////////////////
/////////Helpers
/////////////////////////

    private void promptRename(final int position) {
        final EditText nameInput = new EditText(this);

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setMessage(R.string.dialog_message_enter_patient_name);
        adb.setView(nameInput);
        adb.setPositiveButton(R.string.accept, (dialog, which) -> {
            String newName = nameInput.getText().toString();
            // An empty name sends no request, but a name of only spaces is still sent.
            if (!newName.equals(""))
                renamePatient(position, newName);
        });
        adb.setNegativeButton(R.string.cancel, null);
        adb.create().show();
    }

//////////////////////////
////////UI
//////////////////////////

    private void loadPatients() {
        OperationCallback<ArrayList<Patient>> callback = new LoadPatientsTask(this);
        callback.start();
        feedbackApi.getPatients(callback);
    }

    private void updateHeader() {
        setToolbarTitleRes(R.string.title_superviser);
        // Shows the value of alerts.getUserId() in the code field.
        binding.codeTV.setText(alerts.getUserId());
    }

    private void setupList() {
        // The list starts empty. LoadPatientsTask, started by loadPatients, is the callback that
        // receives the patients.
        patientAdapter = new PatientAdapter(this, new ArrayList<>());

        // Returning true consumes the long press so that no click follows it.
        binding.patientsLV.setOnItemLongClickListener((parent, view, position, id) -> {
            showPatientActions(position);
            return true;
        });

        binding.patientsLV.setAdapter(patientAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_supervisor);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        updateHeader();
        setupList();
        loadPatients();
    }

    /**
     * Assigned in onCreate before any view is touched.
     */
    private PatientListBindingBase binding;
}
