/*
 * Receives the id of a newly created appointment from createAppointment. A non-empty id completes
 * the view model's appointment with the id, patient, name and cabinet. It then opens
 * DetailRecordActivity in booking mode and closes the booking screen, telling the caller whether
 * the visit is a telemedicine consultation. Errors show the exception's message.
 */
package ru.galmevia.android.activities.records;

import android.app.Activity;
import android.content.Intent;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.models.Timeslot;
import ru.galmevia.android.network.OperationCallback;

class CreateRecordCallback extends OperationCallback<String> {
    final RecordsActivity activity;
    final Timeslot timeslot;

    CreateRecordCallback(RecordsActivity activity, Timeslot timeslot) {
        this.activity = activity;
        this.timeslot = timeslot;
    }

    @Override
    protected void onCompleted(String result) {
        AppUtils.dismissSafely(activity.progressDialog);
        // An empty id counts as no record: only the dialog is dismissed and the booking screen
        // stays as it is.
        if (!result.isEmpty()) {
            activity.viewModel.appointment.setAppId(result);
            activity.viewModel.appointment.setPat(activity.viewModel.policy.patientID);
            activity.viewModel.appointment.setFIO(activity.viewModel.policy.getFullName());
            // The cabinet shown later comes from the timeslot's place, not from the appointment.
            activity.viewModel.appointment.setCabinetName(timeslot.getPlace());

            Intent data = new Intent(activity, DetailRecordActivity.class)
                    .putExtra("record", activity.viewModel.appointment)
                    .putExtra("from_record", true);
            // Request code 4, which RecordsActivity.onActivityResult passes on as its own result.
            activity.startActivityForResult(data, 4);

            // The caller gets RESULT_OK with an empty "result" and the consultation flag, even
            // though this screen finishes right away.
            Intent data_final = new Intent().putExtra("result", "").putExtra("isConsultation", activity.isTelemedicine());
            activity.setResult(Activity.RESULT_OK, data_final);
            activity.finish();
        }
    }

    @Override
    protected void onError(Exception e) {
        AppUtils.dismissSafely(activity.progressDialog);
        activity.showError(e.getMessage());
    }

    @Override
    protected void onStart() {
        activity.progressDialog = AppUtils.showProgressDialog(activity, R.string.progress_record_creating, true);
        activity.logger.logAction(toString(), "Add record");
    }
}
