/*
 * Coordinates an appointment load in parts. The task first receives a string map, then asks the
 * API to load appointments with it, and each part reports back through finishPart. The shared list
 * and the latch come from the caller. When the latch reaches zero, the refresh time is stored, the
 * list is saved and the caller is notified.
 */
package ru.galmevia.android.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import ru.galmevia.android.models.Appointment;
import ru.galmevia.android.models.Policy;

class AppointmentsLoadTask extends OperationCallback<HashMap<String, String>> {

    private HashMap<String, String> results;
    final MedicineApiClient api;
    final Policy policy;
    final OperationCallback callback;
    final ArrayList appointments;
    final CountDownLatch latch;

    AppointmentsLoadTask(MedicineApiClient api, Policy policy, OperationCallback callback, ArrayList appointments, CountDownLatch latch) {
        this.api = api;
        this.policy = policy;
        this.callback = callback;
        this.appointments = appointments;
        this.latch = latch;
    }

    @Override
    protected void onCompleted(HashMap<String, String> result) {
        results = result;
    }

    @Override
    protected void onError(Exception e) {
        // An error still yields an empty map, so onFinished goes on with the appointment request
        // rather than passing null.
        results = new HashMap<String, String>();
    }

    @Override
    protected void onFinished() {
        // Reads results set by onCompleted or onError, so it expects one of them to have run
        // first.
        api.loadAppointments(policy, results, api.getDoctorId(policy), new AppointmentsCallback(this));
    }

    final void finishPart() {
        latch.countDown();
        // With a latch created for two parts, the first call leaves a count of 1 and does nothing
        // more. The second call brings it to 0 and triggers the save and the completion.
        if (latch.getCount() == 0) {
            api.storage.updateRecordsRefreshTime();
            Appointment.saveAppointments(appointments);
            callback.notifyCompleted(appointments);
        }
    }
}
