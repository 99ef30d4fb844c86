/*
 * Feeds one finished part of an appointment load back into its AppointmentsLoadTask. A successful
 * batch is first reported as progress, then added to the shared list, and then the part is closed.
 */
package ru.galmevia.android.network;

import java.util.ArrayList;

import ru.galmevia.android.models.Appointment;

class AppointmentsCallback extends OperationCallback<ArrayList<Appointment>> {
    final AppointmentsLoadTask parent;
    AppointmentsCallback(AppointmentsLoadTask parent) {
        this.parent = parent;
    }

    @Override
    protected void onCompleted(ArrayList<Appointment> appointments) {
        parent.callback.notifyProgress(appointments);
        parent.appointments.addAll(appointments);
        parent.finishPart();
    }

    @Override
    protected void onError(Exception e) {
        // A failed part is counted down too, so the latch can still reach zero and the final save
        // and completion still run.
        parent.finishPart();
    }
}
