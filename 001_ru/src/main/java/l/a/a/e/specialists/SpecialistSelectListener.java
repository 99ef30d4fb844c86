/*
 * Callback the specialist list uses to report the specialist a user picks.
 */
package l.a.a.e.specialists;

import ru.galmevia.android.models.Specialist;

public interface SpecialistSelectListener {
    void onSpecialistSelected(Specialist specialist);
}
