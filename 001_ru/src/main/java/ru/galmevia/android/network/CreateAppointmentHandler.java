/*
 * MedicineApiClient.createAppointment passes this handler to send(), so the POST to /appointments
 * goes out only after the session's token step. The fields hold what AppointmentBookCallback
 * needs, because it receives this handler.
 */
package ru.galmevia.android.network;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import java.util.HashMap;

import ru.galmevia.android.models.Appointment;

/*
Handler to book an appointment on the schedule master
 */
class CreateAppointmentHandler extends Handler {
    final MedicineApiClient client;
    final HashMap<String, Object> params;
    final Appointment appointment;
    final OperationCallback callback;

    CreateAppointmentHandler(MedicineApiClient client, HashMap<String, Object> params, Appointment appointment, OperationCallback callback) {
        this.client = client;
        this.params = params;
        this.appointment = appointment;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message itself is ignored. params is turned into JSON only at this point, so the
        // map's contents at send time are what get posted.
        client.post(MedicineApiClient.scheduleUrl + "/appointments", new JSONObject(params), new AppointmentBookCallback(this, callback));
    }
}
