/*
 * Turns the appointments-list response into Appointment objects bound to the parent's policy and
 * reports them, or an error, to the callback the parent holds.
 */
package ru.galmevia.android.network;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import ru.galmevia.android.models.Appointment;

class AppointmentsResponseCallback extends ApiClient2.ByteResponseHandler {

    final AppointmentsListHandler parent;

    AppointmentsResponseCallback(AppointmentsListHandler parent, OperationCallback callback) {
        // Qualified superclass call: ByteResponseHandler is an inner class of ApiClient2, so the
        // parent's api serves as its enclosing instance.
        parent.api.super(callback);
        this.parent = parent;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        super.onSuccess(statusCode, headers, response);
        // The inherited responseBody is read only after super.onSuccess has run.
        ArrayList<Appointment> appointments = Appointment.parsePolicyAppointments(responseBody, parent.policy);
        parent.callback.notifyCompleted(appointments);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        // Every failure, whatever the status code, reaches the callback as an exception with an
        // empty message.
        parent.callback.notifyError(new Exception(""));
    }
}
