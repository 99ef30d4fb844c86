/*
 * A ViewModel for the booking flow that holds public mutable fields and no logic. Screens sharing
 * the instance read and write the fields directly, and each stays null or false until set.
 */
package app.viewmodels;

import androidx.lifecycle.ViewModel;

import java.util.Date;
import java.util.HashMap;

import ru.galmevia.android.models.Appointment;
import ru.galmevia.android.models.Banner;
import ru.galmevia.android.models.Policy;
import ru.galmevia.android.models.Specialist;
import ru.galmevia.android.models.Timeslot;

public class BookingViewModel extends ViewModel {

    public boolean loading;

    public Banner banner;

    public Policy policy;

    public String title;

    public HashMap<String, String> params;

    public Date date;

    public Specialist therapist, consultant, specialist;

    public Timeslot timeslot;

    public Appointment appointment;
}
