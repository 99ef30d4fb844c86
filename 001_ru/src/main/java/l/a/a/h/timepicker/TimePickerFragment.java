/*
 * Dialog for picking a time into a TextView. The view's tag carries the chosen Date, which sets
 * the starting time, and onTimeSet writes both the formatted text and a new Date tag back. The
 * dialog runs in 24-hour mode. Its hour and minute pickers get a custom divider drawable through
 * reflection on private platform fields. Without a view, as after the system re-creates the
 * fragment, it closes itself in onCreate.
 */
package l.a.a.h.timepicker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.res.ResourcesCompat;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

import app.health.measure.MeasureLabels;

import ru.galmevia.android.R;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    /**
     * hour and minute start at 0 and are filled from the tag or, in onCreateDialog, from the
     * clock.
     */
    private int hour, minute;
    private TextView timeView;

    /**
     * The system's form, used when it re-creates the dialog (after a rotation, say): the view it wrote to is gone
     * with the old screen, so the dialog closes (onCreate).
     */
    public TimePickerFragment() {
    }

    /**
     * The tag must be a Date or null; any other type throws ClassCastException here.
     */
    @SuppressLint("ValidFragment")
    public TimePickerFragment(TextView text) {
        if (text.getTag() != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime((Date) text.getTag());
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }
        timeView = text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dismissing here keeps onCreateDialog from dereferencing a null timeView.
        if (timeView == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A view without a tag means no time was chosen, so the dialog then opens at the current time.
        if (timeView.getTag() == null) {
            final Calendar c = Calendar.getInstance();
            minute = c.get(Calendar.MINUTE);
            hour = c.get(Calendar.HOUR_OF_DAY);
        }
        // The last argument, true, selects 24-hour display.
        TimePickerDialog tpDialog = new TimePickerDialog(getActivity(), this, hour, minute, true);
        try {
            // Reads the dialog's private mTimePicker field. If it is absent or a picker is not
            // found, the exception is printed and the dialog keeps its default dividers.
            Field field = TimePickerDialog.class.getDeclaredField("mTimePicker");
            field.setAccessible(true);
            TimePicker timePicker = (TimePicker) field.get(tpDialog);
            // The ids are resolved at run time from the android package by name.
            NumberPicker hour_picker = timePicker.findViewById(Resources.getSystem().getIdentifier("hour", "id", "android"));
            NumberPicker minute_picker = timePicker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));

            applyDividerDrawable(hour_picker);
            applyDividerDrawable(minute_picker);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tpDialog;
    }

    // Replaces the picker's selection divider through reflection.
    private void applyDividerDrawable(NumberPicker picker) {
        // Scans the declared fields by name; if mSelectionDivider is absent the loop ends and
        // nothing changes.
        for (Field field : NumberPicker.class.getDeclaredFields()) {
            if (field.getName().equals("mSelectionDivider")) {
                field.setAccessible(true);
                try {
                    field.set(picker, ResourcesCompat.getDrawable(getResources(), R.drawable.date_picker_divider_lifehelpers, null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // The Date is today with the chosen hour and minute; seconds and milliseconds keep the
        // current clock values.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        timeView.setText(MeasureLabels.formatTime(c));
        // The tag lets the next dialog for this view start at this time.
        timeView.setTag(c.getTime());
    }
}
