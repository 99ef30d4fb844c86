/*
 * Lists SuoScheduleTime entries as rows built from the cell_stepper_time layout, each bound by a
 * ScheduleHolder that reports picks to the OnTimeSlotSelectedListener. The adapter keeps its own
 * list, filled first by the constructor and later by addTimes. Holders attach listeners when their
 * views enter the window and detach them when they leave.
 */
package app.adapter.queue;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.holders.ScheduleHolder;
import app.queue.ui.OnTimeSlotSelectedListener;
import app.ui.binding.TitleTextBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.models.queue.SuoScheduleTime;

@SuppressWarnings("unused")
public class ScheduleTimeAdapter extends RecyclerView.Adapter<ScheduleHolder> {
    /**
     * Initialised at declaration, which runs before the constructor body, so the addTimes call in
     * the constructor has a list to fill.
     */
    private List<SuoScheduleTime>   times = new ArrayList<>();
    private OnTimeSlotSelectedListener listener;

    public ScheduleTimeAdapter(ArrayList<SuoScheduleTime> times, OnTimeSlotSelectedListener listener) {
        this.listener = listener;
        addTimes(times);
    }

    public void addTimes(List<SuoScheduleTime> times) {
        // Appends references to the adapter's own list, so later changes to the passed list are
        // not seen here.
        this.times.addAll(times);
    }

    @Override
    public void onViewAttachedToWindow(ScheduleHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.attachListeners();
    }

    @Override
    public void onBindViewHolder(ScheduleHolder holder, int position) {
        holder.bindSchedule(times.get(position));
    }

    @Override
    public ScheduleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater          inflater = LayoutInflater.from(parent.getContext());
        TitleTextBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.cell_stepper_time, parent, false);
        return new ScheduleHolder(binding, listener);
    }

    @Override
    public void onViewDetachedFromWindow(ScheduleHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.detachListeners();
    }

    @Override
    public int getItemCount() {
        return times.size();
    }
}
