/*
 * Turns a successful free-slots reply into appointments for the date held by the
 * AvailableTimesHandler that sent the request, then passes them to that handler's callback;
 * failures go to the inherited handling.
 */
package ru.galmevia.android.network;

import ru.galmevia.android.models.Appointment;

/**
 * results of request of appointments
 */
class AppointmentSlotsCallback extends ApiClient2.ByteResponseHandler {

    final AvailableTimesHandler owner;

    AppointmentSlotsCallback(AvailableTimesHandler owner, OperationCallback callback) {
        owner.api.super(callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);

        owner.callback.notifyCompleted(Appointment.parseDoctorAppointments(this.responseBody, owner.date));
    }
}
