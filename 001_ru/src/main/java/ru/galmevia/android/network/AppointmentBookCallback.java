/*
 * On a successful booking reply, saves the appointment locally, updates the records refresh time
 * in storage, and hands the caller the id parsed from the response.
 */
package ru.galmevia.android.network;

import ru.galmevia.android.models.Appointment;

/**
 * handler of save result appointment response
 */
class AppointmentBookCallback extends ApiClient2.ByteResponseHandler {

    final CreateAppointmentHandler owner;

    AppointmentBookCallback(CreateAppointmentHandler handler, OperationCallback callback) {
        handler.client.super(callback);
        owner = handler;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);

        Appointment.saveAppointment(owner.appointment);
        owner.client.storage.updateRecordsRefreshTime();
        // The save and the refresh-time update run before the caller is told, so a listener
        // reading storage already finds them.
        owner.callback.notifyCompleted(Appointment.parseAppointmentId(this.responseBody, owner.appointment));
    }
}
