/*
 * Callback that hands a chosen appointment to its handler.
 */
package app.records.booking;

import ru.galmevia.android.models.Appointment;

public interface AppointmentListener {

    /** Событие выбора записи. */
    void onAppointmentSelected(Appointment appointment);

}
