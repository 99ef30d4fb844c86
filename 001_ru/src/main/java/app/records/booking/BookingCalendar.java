package app.records.booking;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.roomorama.caldroid.CaldroidFragment;

import java.lang.reflect.Field;

/**
 * The date step's Caldroid calendar. Caldroid 3.0.1 clears Fragment.mChildFragmentManager on detach, a
 * work-around for the old support library that AndroidX's Fragment no longer survives (it destroys that
 * manager after onDetach): the manager is put back, so leaving the date step does not crash.
 */
public class BookingCalendar extends CaldroidFragment {

    @Override
    public void onDetach() {
        FragmentManager children = getChildFragmentManager();
        super.onDetach();
        try {
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, children);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
