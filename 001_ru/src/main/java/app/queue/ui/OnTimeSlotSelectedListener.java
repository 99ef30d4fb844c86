package app.queue.ui;

import android.view.View;

/**
 * Listener for the click on a time in the create ticket fragment.
 */
public interface OnTimeSlotSelectedListener {
    /**
     * Called when a time slot is tapped. view is the tapped item.
     */
    void onTimeSlotSelected(String slotTime, View view);

    /**
     * Reports whether slotTime is the currently chosen time.
     */
    boolean isTimeSlotSelected(String slotTime);
}
