/*
 * Lets the user enter a supervisor's code and pick the supervisor's type from a string-array
 * dialog, then sends both through feedbackApi.setSupervisor with a SetSupervisorTask as the
 * callback. pickType writes typeIndex and setSupervisor reads it. Nothing is sent until the code
 * is non-blank and a type has been picked.
 */
package ru.galmevia.android.lifehelpers.activities;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.afollestad.materialdialogs.MaterialDialog;

import app.ui.binding.SupervisorFormBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.activities.base.SettingsActivity;
import ru.galmevia.android.network.OperationCallback;

/**
 * The patient's side of supervision: the user types the code a supervisor's screen shows and picks who the
 * supervisor is; SetSupervisorTask reports the server's answer.
 */
public class PatientActivity extends SettingsActivity {

    SupervisorFormBinding binding;
    /**
     * Set and closed by SetSupervisorTask.
     */
    MaterialDialog progressDialog;
    /**
     * Position in R.array.superviser_types; -1 until one is picked.
     */
    private int typeIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before the listeners below are attached, because both of them
        // read it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_patient);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setToolbarTitleRes(R.string.title_patient);

        binding.typeET.setOnClickListener(view -> pickType());
        binding.setSupervisorBTN.setOnClickListener(view -> setSupervisor());
    }

    private void pickType() {
        String[] types = getResources().getStringArray(R.array.superviser_types);
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.dialog_title_superviser_type_selection);
        // Passing typeIndex pre-checks the earlier choice; -1 checks nothing. The item listener is
        // null, so a choice is only read when the dialog is accepted.
        adb.setSingleChoiceItems(types, typeIndex, null);
        adb.setPositiveButton(R.string.accept, (dialog, id) -> {
            ListView lv = ((AlertDialog) dialog).getListView();
            // Accepting without checking an item gives position -1. That leaves the earlier
            // typeIndex and text as they were.
            if (lv.getCheckedItemPosition() != -1) {
                typeIndex = lv.getCheckedItemPosition();
                binding.typeET.setText(types[typeIndex]);
            }
            dialog.cancel();
        });
        adb.setNegativeButton(R.string.cancel, null);
        adb.create().show();
    }

    private void setSupervisor() {
        // Trimming makes a code of only spaces count as empty.
        String code = binding.codeET.getText().toString().trim();
        if (code.isEmpty() || typeIndex == -1) {
            alerts.showToast(R.string.toast_fill_required_fields);
            return;
        }
        OperationCallback<Boolean> callback = new SetSupervisorTask(this);
        callback.start();
        // typeIndex goes to the server as a position in R.array.superviser_types, so reordering
        // that array changes which type is sent.
        feedbackApi.setSupervisor(code, typeIndex, callback);
    }
}
