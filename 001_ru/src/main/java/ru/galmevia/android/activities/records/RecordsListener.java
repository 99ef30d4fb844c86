/*
 * Calls the booking steps make to their host activity: a confirmed timeslot, a missing choice, and
 * the first timeslots shown.
 */
package ru.galmevia.android.activities.records;

import ru.galmevia.android.models.Appointment;
import ru.galmevia.android.models.Timeslot;

public interface RecordsListener {
    void onAppointmentConfirmed(Appointment appointment, Timeslot timeslot);
    void showSelectionError();
    void onFirstLoad();
}
