/*
 * Lets the user set when a measurement or a drug dose is due: a period (weekly, monthly or daily),
 * the days within it and one to 24 times of day. It stores that schedule locally and sends a
 * summary to the server. onCreate inflates the layout, readIntent loads the stored schedule for
 * measureId and draws the day grid and time rows, and bindListeners wires the buttons. Day cells
 * keep their Schedule object in the view tag, and the shared schedules list mirrors the selected
 * cells. Each time row keeps its time TextView in the root tag, and that TextView's own tag holds
 * a Date. save reads both structures back, so the views must stay in step with schedules and
 * timeCount.
 */
package ru.galmevia.android.lifehelpers.activities;

import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.ui.binding.MeasureFormBindingBase;
import app.ui.binding.SingleTextBinding2;
import app.ui.binding.TwoTextBinding;
import l.a.a.h.timepicker.TimePickerFragment;
import app.health.measure.MeasureLabels;
import app.health.measure.ScheduleTextFormatter;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.activities.base.SettingsActivity;
import ru.galmevia.android.lifehelpers.models.Drug;
import ru.galmevia.android.lifehelpers.models.Schedule;
import ru.galmevia.android.lifehelpers.models.TimeSchedule;
import ru.galmevia.android.orm.DbQueries;

public class ScheduleActivity extends SettingsActivity {
    /**
     * Period code used throughout: 100 is monthly, 200 weekly and 300 daily. Weekly is the default
     * when no stored schedule says otherwise.
     */
    private Integer periodType = 200;
    /**
     * Number of time rows. The plus and minus buttons keep it between 1 and 24, and buildTimeRows
     * resets it from stored times. save and timesSummary read exactly this many rows, so it must
     * match the number of children in dayCountLayout.
     */
    private Integer timeCount = 1;
    /**
     * Kind of item being scheduled, read from the "type" extra: 4 selects the drug form, and 1 to
     * 3 select a named measurement.
     */
    private Integer measureType;
    /**
     * Screen width in pixels. Monthly rows are displayWidth / 7 tall, e.g. 720 / 7 = 102 px, so
     * their seven cells come out roughly square.
     */
    private Integer displayWidth = 720;
    private String measureId;
    private String measureName;
    /**
     * Only set for drugs (type 4): true updates the passed drug and false inserts a new one.
     */
    private Boolean editMode;
    private Drug drug;
    private boolean drugChecked;

    /**
     * Raised by any edit on the screen. onBackPressed asks whether to save only when it is true.
     */
    private boolean changed;

    private MeasureFormBindingBase binding;
    /**
     * Selected days of the current period. The whole list is replaced whenever the period changes.
     */
    public ArrayList<Schedule> schedules;
    public ArrayList<View> cellViews;

    public void bindListeners()
    {
        binding.periodChange.setOnClickListener(view -> showFrequencyDialog());

        // Adds one time row, up to 24. The counter and the row change together so timeCount keeps
        // matching the rows.
        binding.plusButton.setOnClickListener(view -> {
            if (timeCount < 24) {
                timeCount++;
                binding.dayCountValue.setText(timeCount.toString());
                addTimeRow();
                changed = true;
            }
        });
        // Never goes below one row, and removeTimeRow also refuses to drop the last child.
        binding.minusButton.setOnClickListener(view -> {
            if (timeCount > 1) {
                timeCount--;
                binding.dayCountValue.setText(timeCount.toString());
                removeTimeRow();
                changed = true;
            }
        });

        // Deletes the stored schedule and its reminders right away. It then asks the server to
        // clear the same id when online and closes the screen.
        binding.clearSchedule.setOnClickListener(view -> {
            DbQueries.deleteScheduleById(measureId);
            DbQueries.deleteRemindersBySchedule(measureId);
            deleteRemote();
            finish();
        });
    }

    /**
     * Blocks saving a drug with an empty name and a weekly or monthly schedule with no day picked.
     * The daily period is not checked here.
     */
    public boolean validate()
    {
        if (measureType.equals(4) && binding.valueInput.getText().toString().length() == 0) {
            alerts.showToast(R.string.toast_drug_name_is_empty);
            return false;
        }

        if ((periodType == 200 || periodType == 100) && schedules.isEmpty()) {
            alerts.showToast(R.string.toast_select_notification_days);
            return false;
        }

        return true;
    }

    /**
     * Linear search by day number and period type. If several entries match, the last one wins,
     * and null means the day is unselected.
     */
    public Schedule findSchedule(Integer day, Integer type)
    {
        Schedule schedule = null;
        for (Schedule old:schedules){
            if (old.getDayNumber().equals(day) && type.equals(old.getType())){
                schedule = old;
            }
        }
        return schedule;
    }

    /**
     * Links one grid cell to the schedule state. An existing entry for this day and type goes into
     * the tag, and the tag decides between the circled and the plain border. A click toggles the
     * cell by adding or removing that same object in schedules, which keeps the tag and the list
     * in step.
     */
    public void bindCell(TextView textView, Integer dayNumber, Integer type)
    {
        Schedule schedule = (findSchedule(dayNumber, type));
        if (schedule!=null)
            textView.setTag(schedule);

        // Monthly cells past 31 are the last four of the 35-cell grid (days 32 to 35). They are
        // blank fillers: white, not clickable and not tracked in cellViews.
        if (type == 100 && dayNumber > 31) {
            textView.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            textView.setBackgroundResource(textView.getTag() != null ? R.drawable.red_circle_border : R.drawable.red_border_when_pressed);
            textView.setOnClickListener((dayCell) -> {
                if (dayCell.getTag() != null) {
                    //delete
                    schedules.remove(dayCell.getTag());
                    dayCell.setTag(null);
                    dayCell.setBackgroundResource(R.drawable.red_border_when_pressed);
                } else {
                    //add
                    Schedule schedule1 = new Schedule(measureName, measureType, measureId, dayNumber, type);
                    dayCell.setTag(schedule1);
                    schedules.add(schedule1);
                    dayCell.setBackgroundResource(R.drawable.red_circle_border);
                }
                changed = true;
            });
            cellViews.add(textView);
        }
    }

    /**
     * Rebuilds every time row. With stored times, their count replaces timeCount and each row
     * shows the stored hour and minute, so an empty list leaves no rows. With null, timeCount rows
     * are made on the hour, one hour apart, starting at the current hour: at 09:40 with timeCount
     * 2 the rows get hours 9 and 10, minute 0.
     */
    public void buildTimeRows(List<TimeSchedule> times)
    {
        binding.dayCountLayout.removeAllViews();
        binding.dayCountLayout.setOrientation(LinearLayout.VERTICAL);

        if (times != null) {
            timeCount = times.size();
            binding.dayCountValue.setText(timeCount.toString());
        }

        Calendar defaultTime = Calendar.getInstance();
        int defaultHour = defaultTime.get(Calendar.HOUR_OF_DAY);

        for (int i = 1; i <= timeCount; ++i) {
            final TwoTextBinding b = DataBindingUtil.inflate(getLayoutInflater(), R.layout.cell_time_measure, null, false);
            Calendar time = Calendar.getInstance();

            int hour = 0;
            int minutes = 0;

            if (times != null) {
                hour = times.get(i - 1).getHour();
                minutes = times.get(i - 1).getMinute();
            } else
                hour = defaultHour + binding.dayCountLayout.getChildCount();

            time.set(Calendar.HOUR_OF_DAY, hour);
            time.set(Calendar.MINUTE, minutes);
            b.firstText.setText(MeasureLabels.formatTime(time));
            // The Date in this tag is what save and timesSummary read, not the displayed text.
            b.firstText.setTag(time.getTime());
            b.firstText.setOnClickListener((view) -> {
                // changed is raised as soon as the picker opens, even if it is then cancelled.
                new TimePickerFragment((TextView) view).show(getFragmentManager(), "time");
                changed = true;
            });

            b.secondText.setText(MeasureLabels.getReadingLabel(i, !measureType.equals(4)));
            // The row root points to its time cell, so save and timesSummary reach it through
            // getChildAt(i).getTag().
            b.getRoot().setTag(b.firstText);
            binding.dayCountLayout.addView(b.getRoot());
        }
        binding.dayCountLayout.invalidate();
    }

    /**
     * The order matters. Validation comes first, then the drug record (which also fixes
     * measureName), then the upload built from the current screen, then the local rewrite. Local
     * rows for measureId are deleted before the new ones are inserted, so the stored schedule is
     * replaced, not merged.
     */
    public void save()
    {
        if (!validate())
            return;

        if (measureType.equals(4)) {

            // For drugs, the typed name becomes the schedule name used by the upload and by every
            // inserted Schedule.
            measureName = binding.valueInput.getText().toString();
            drug.setDrugName(binding.valueInput.getText().toString());
            drug.setMeasureFood(binding.checkFood.isChecked());

            if (editMode)
                Drug.update(drug);
            else
                Drug.insert(drug);
        }

        // Sends the summary built from the current screen state, the drug's name included. Offline
        // it is skipped and the local save still happens.
        uploadRemote();

        DbQueries.deleteScheduleById(measureId);
        DbQueries.deleteRemindersBySchedule(measureId);

        for (Schedule schedule : schedules) {
            // Each entry gets the final name, which covers a drug renamed on this screen.
            schedule.setMeasureName(measureName);
            Schedule.insert(schedule);
        }

        // Writes one TimeSchedule per row, using the Date in each time cell's tag. It assumes the
        // first timeCount children exist.
        for (int i = 0; i < timeCount; ++i) {
            TimeSchedule timeSchedule = new TimeSchedule();
            timeSchedule.setScheduleID(measureId);
            TextView timeCell = (TextView) binding.dayCountLayout.getChildAt(i).getTag();

            Calendar timeCal = Calendar.getInstance();
            timeCal.setTime((Date) timeCell.getTag());
            timeSchedule.setMinute(timeCal.get(Calendar.MINUTE));
            timeSchedule.setHour(timeCal.get(Calendar.HOUR_OF_DAY));
            TimeSchedule.insert(timeSchedule);
        }

        //finish
        alerts.showToast(R.string.toast_schedule_was_saved);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Unsaved edits open a dialog. Yes runs save, which stays on the screen if validation
        // fails, and no discards the edits and closes.
        if (changed) {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle(R.string.dialog_title_schedule_changed);
            adb.setMessage(R.string.dialog_message_save_changes);

            adb.setPositiveButton(R.string.yes, (dialogInterface, i) -> save());
            adb.setNegativeButton(R.string.no, (dialogInterface, i) -> finish());

            adb.create().show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_schedule);
        applyTitle();
        readIntent();
        bindListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.schedule_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the accept item saves, but every item still reaches the superclass.
        if (item.getItemId() == R.id.action_accept)
            save();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Options map by position: 0 is weekly (200), 1 monthly (100) and 2 daily (300). Each choice
     * discards the selected days and redraws the grid. Daily then adds a single entry with day 0,
     * because the daily period has no grid to pick from.
     */
    public void showFrequencyDialog() {
        String[] options = getResources().getStringArray(R.array.period_types);

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.dialog_title_frequency_selection);

        adb.setItems(options, (dialog, item) -> {
            switch(item) {
                case 0:
                    periodType = 200;
                    binding.periodTitle.setText(R.string.period_week);
                    schedules = new ArrayList<>();
                    changed = true;
                    rebuildDayGrid();
                    break;
                case 1:
                    periodType = 100;
                    binding.periodTitle.setText(R.string.period_month);
                    schedules = new ArrayList<>();
                    changed = true;
                    rebuildDayGrid();
                    break;
                case 2:
                    periodType = 300;
                    binding.periodTitle.setText(R.string.period_day);
                    schedules = new ArrayList<>();
                    rebuildDayGrid();
                    changed = true;
                    Schedule schedule = new Schedule(measureName, measureType, measureId, 0, periodType);
                    schedules.add(schedule);
                    break;
            }
        });
        adb.create().show();
    }

    /**
     * Day numbers separated by spaces, in list order, e.g. days 1, 3 and 5 give "1 3 5". An empty
     * list gives an empty string.
     */
    public String daysSummary()
    {
        String q = "";
        for (Schedule schedule : schedules) {
            q += schedule.getDayNumber() + " ";
        }
        return q.trim();
    }

    /**
     * Reads each time row's Date and joins its hour and minute, each passed through
     * ScheduleTextFormatter.twoDigits, with a colon. Rows are separated by single spaces and the
     * trailing space is trimmed.
     */
    public String timesSummary()
    {
        String q = "";
        for (int i = 0; i < timeCount; i ++) {
            TextView timeCell = (TextView) binding.dayCountLayout.getChildAt(i).getTag();
            Calendar timeCal = Calendar.getInstance();
            timeCal.setTime((Date) timeCell.getTag());
            q += ScheduleTextFormatter.twoDigits(timeCal.get(Calendar.HOUR_OF_DAY)) + ":" + ScheduleTextFormatter.twoDigits(timeCal.get(Calendar.MINUTE)) +  " ";
        }
        return q.trim();
    }

    /**
     * Maps the period to the code sent by uploadRemote: 300 gives "3", 200 gives "2", 100 gives
     * "1" and any other value gives "0".
     */
    public String periodCode()
    {
        Integer code = 0;
        switch (periodType)
        {
            case 300:
                code = 3;
                break;
            case 200:
                code = 2;
                break;
            case 100:
                code = 1;
                break;
        }
        return String.valueOf(code);
    }

    public void applyTitle()
    {
        setToolbarTitleRes(R.string.title_schedule);
    }

    /**
     * Does nothing unless a "type" extra is present. It then fills the form for a drug or a
     * measurement, loads the stored days and times for measureId and draws them.
     */
    public void readIntent()
    {
        if (getIntent().hasExtra("type")) {
            measureType = getIntent().getIntExtra("type", 1);
            measureId = getIntent().getStringExtra("measureID");

            if (measureType.equals(4)) {
                // Without an "edit" extra the drug is treated as an existing one.
                editMode = getIntent().getBooleanExtra("edit", true);
                if (editMode) {
                    drug = (Drug) getIntent().getSerializableExtra("drug");
                    measureName = drug.getDrugName();
                } else {
                    drug = new Drug();
                    binding.clearSchedule.setVisibility(View.GONE);
                }

                drugChecked = drug.isMeasureFood();
                // The drug's own schedule id replaces the "measureID" extra, so drug schedules are
                // keyed by the drug.
                measureId = drug.getScheduleID();
                binding.measureLayout.setVisibility(View.GONE);
                binding.drugLayout.setVisibility(View.VISIBLE);
                binding.checkFoodLayout.setVisibility(View.VISIBLE);

                binding.checkFood.setChecked(drugChecked);
                binding.valueInput.setText(drug.getDrugName());

                binding.periodText.setText("Частота приемов");
                binding.countText.setText("Количество приемов");

            } else {
                binding.periodText.setText("Частота измерений");
                binding.countText.setText("Количество измерений");
                binding.measureLayout.setVisibility(View.VISIBLE);
                binding.drugLayout.setVisibility(View.GONE);
                binding.checkFoodLayout.setVisibility(View.GONE);

                switch (measureType) {
                    case 1:
                        binding.measureTitle.setText(R.string.pressure);
                        measureName = getString(R.string.pressure);
                        break;
                    case 2:
                        binding.measureTitle.setText(R.string.glucose);
                        measureName = getString(R.string.glucose);
                        break;
                    case 3:
                        binding.measureTitle.setText(R.string.cholesterol);
                        measureName = getString(R.string.cholesterol);
                        break;
                }
            }

            // The period comes from the first stored entry. With no entries, periodType keeps its
            // current value.
            schedules = new ArrayList<>(DbQueries.getSchedulesBySchedule(measureId));
            cellViews = new ArrayList<>();

            if (schedules!=null && !schedules.isEmpty())
                periodType = schedules.get(0).getType();

            switch (periodType) {
                case 100:
                    binding.periodTitle.setText(R.string.period_month);
                    break;
                case 200:
                    binding.periodTitle.setText(R.string.period_week);
                    break;
                case 300:
                    binding.periodTitle.setText(R.string.period_day);
                    break;
            }

            // The width must be known before rebuildDayGrid sizes the monthly rows.
            Display display = getWindowManager().getDefaultDisplay();
            displayWidth = display.getWidth();  // deprecated

            rebuildDayGrid();
            buildTimeRows(DbQueries.getTimeSchedulesBySchedule(measureId));
        }
    }

    /**
     * Appends a row whose hour is the current hour plus the existing row count, wrapped at 24: at
     * 22:xx with three rows the new one gets hour 1, minute 0. Its label number is the new row's
     * position, 4 in that case.
     */
    public void addTimeRow()
    {
        final TwoTextBinding b = DataBindingUtil.inflate(getLayoutInflater(), R.layout.cell_time_measure, null, false);
        Calendar time = Calendar.getInstance();
        Calendar someTime = Calendar.getInstance();
        int defaultHour = someTime.get(Calendar.HOUR_OF_DAY);
        time.set(Calendar.HOUR_OF_DAY, (defaultHour +  binding.dayCountLayout.getChildCount()) % 24);
        time.set(Calendar.MINUTE, 0);
        b.firstText.setText(MeasureLabels.formatTime(time));
        b.firstText.setTag(time.getTime());
        b.firstText.setOnClickListener((view) -> {
            changed = true;
            new TimePickerFragment((TextView) view).show(getFragmentManager(), "time");
        });
        b.secondText.setText(MeasureLabels.getReadingLabel(binding.dayCountLayout.getChildCount() + 1, !measureType.equals(4)));
        b.getRoot().setTag(b.firstText);
        binding.dayCountLayout.addView(b.getRoot());
        binding.dayCountLayout.invalidate();
    }

    /**
     * Clears and redraws the day picker for periodType. Monthly is five rows of seven cells
     * numbered 1 to 35, weekly is one row of seven weekday cells numbered 1 to 7, and daily hides
     * the picker. Every cell goes through bindCell, so days already in schedules show as selected
     * again.
     */
    public void rebuildDayGrid()
    {
        binding.periodLayout.removeAllViews();
        switch (periodType) {
            case 100:
                binding.periodLayout.setVisibility(View.VISIBLE);
                binding.periodLayout.setOrientation(LinearLayout.VERTICAL);
                for (int k = 0; k < 5; ++k) {
                    LinearLayout week = new LinearLayout(this);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            displayWidth / 7);
                    week.setLayoutParams(param);
                    week.setOrientation(LinearLayout.HORIZONTAL);
                    for (int i = 0; i < 7; ++i) {
                        final SingleTextBinding2 b = DataBindingUtil.inflate(getLayoutInflater(), R.layout.cell_schedule, null, false);

                        // Day numbers come from k * 7 + i + 1. In the last row, cells from i = 3
                        // on (day 32 and up) stay without text.
                        if (!(k == 4 && i > 2))
                            b.text.setText(String.valueOf((k * 7 + i + 1)));

                        bindCell(b.text, k * 7 + i + 1, 100);
                        b.text.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                1));
                        week.addView(b.text);
                    }
                    binding.periodLayout.addView(week);
                }
                break;
            case 200:
                binding.periodLayout.setVisibility(View.VISIBLE);
                binding.periodLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 0; i < 7; ++i) {
                    SingleTextBinding2 b = DataBindingUtil.inflate(getLayoutInflater(), R.layout.cell_schedule, null, false);
                    b.text.setText(MeasureLabels.getWeekdayShort(i + 1));
                    bindCell(b.text, i + 1, 200);
                    b.text.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height),
                            1));
                    binding.periodLayout.addView(b.text);
                }
                break;
            case 300:
                binding.periodLayout.setVisibility(View.GONE);
                break;
        }
        binding.periodLayout.invalidate();
    }

    /**
     * Drops the last row but always keeps at least one.
     */
    public void removeTimeRow()
    {
        if (binding.dayCountLayout.getChildCount() > 1) {
            binding.dayCountLayout.removeViewAt(binding.dayCountLayout.getChildCount() - 1);
            binding.dayCountLayout.invalidate();
        }
    }

//////////////////////////
//////////Network

    public void deleteRemote(){
        // Only attempted when a network is available. Offline, the remote data is left as it is.
        if (alerts.isNetworkAvailable()) feedbackApi.clearPatientData(measureId);
    }

    public void uploadRemote()
    {
        if (alerts.isNetworkAvailable())
            feedbackApi.submitFeedback(measureId, daysSummary(), timesSummary(), periodCode(), measureName);
    }
}
