/*
 * Shows one queue time slot as HH:mm text. Taps are handled by TextTouchListener, which reads this
 * holder's package-private binding and listener fields directly.
 */
package app.holders;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.TitleTextBinding;
import app.queue.ui.OnTimeSlotSelectedListener;

import ru.galmevia.android.models.queue.SuoScheduleTime;

public class ScheduleHolder extends RecyclerView.ViewHolder implements Bindable {

    TitleTextBinding binding;
    OnTimeSlotSelectedListener listener;

    public ScheduleHolder(TitleTextBinding binding, OnTimeSlotSelectedListener listener) {
        super(binding.getRoot());

        this.binding = binding;
        this.listener = listener;
    }

    /**
     * Pads each part to two digits: 9 and 5 give "09:05", and 14 and 30 give "14:30".
     */
    private String formatTime(int hour, int minutes) {
        String time = "";

        if (String.valueOf(hour).length() == 1) {
            time += ("" + "0" + hour);
        } else {
            time += ("" + String.valueOf(hour));
        }

        if (String.valueOf(minutes).length() == 1) {
            time += (":" + "0" + minutes);
        } else {
            time += (":" + minutes);
        }

        return time;
    }

    public void attachListeners() {
        itemView.setOnTouchListener(new TextTouchListener(this));
    }

    public void detachListeners() {
        itemView.setOnTouchListener(null);
    }

    public void bindSchedule(SuoScheduleTime scheduleTime) {
        // The title is written only for a free slot. The selection check then uses whatever text
        // the title holds, and the row takes focus when the listener reports that text as
        // selected.
        if (scheduleTime.getFree()) {
            binding.title.setText(formatTime(scheduleTime.getHour(), scheduleTime.getMinutes()));
        }

        if (listener.isTimeSlotSelected(binding.title.getText().toString())) {
            itemView.requestFocus();
        }
    }

}
