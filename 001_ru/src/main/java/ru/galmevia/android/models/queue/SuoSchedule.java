/*
 * Holds a year of schedule months and turns a list of such schedules into date picker marks.
 * getDateRange finds the earliest and latest scheduled days; buildCalendarMarks walks that range
 * day by day against the slots from ScheduleSlot.toSlots, keying each day in a SparseArray and
 * choosing the first available day as the selection. roundToDay turns a slot time into the
 * midnight the walk compares against.
 */
package ru.galmevia.android.models.queue;

import android.util.Pair;
import android.util.SparseArray;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;

import com.codetroopers.betterpickers.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

@JsonObject
public class SuoSchedule implements Serializable {

    @JsonField(name = "Year")
    Integer year;

    @JsonField(name = "Months")
    List<SuoScheduleMonth> months;

    /**
     * Returns the day map and the first available day; the second value is null when no available
     * slot matched. SparseArray.put replaces an existing key, so key 0 ends up holding the last
     * available day.
     */
    public static Pair<SparseArray<MonthAdapter.CalendarDay>, MonthAdapter.CalendarDay> buildCalendarMarks(List<SuoSchedule> schedules) {
        SparseArray<MonthAdapter.CalendarDay> dates = new SparseArray<>();
        MonthAdapter.CalendarDay selectedDate = null;

        try {
            Pair<MonthAdapter.CalendarDay, MonthAdapter.CalendarDay> range = getDateRange(schedules);
            DateTime rangeStart = new DateTime(range.first.getDateInMillis());
            // One day is added so isBefore still admits the last scheduled day: a range from the
            // 5th to the 7th ends at the 8th and walks the 5th, 6th and 7th.
            DateTime rangeEnd = new DateTime(range.second.getDateInMillis()).plusDays(1);

            List<ScheduleSlot> slots = ScheduleSlot.toSlots(schedules);

            int slotsIdx = 0;
            // Walk the range day by day; a day matching the current slot consumes it.
            // Matching available days share key 0, all other days are keyed by their date.
            while (rangeStart.isBefore(rangeEnd) && slotsIdx < slots.size()) {
                DateTime roundedToDaySlotDateTime = SuoSchedule.roundToDay(new DateTime(slots.get(slotsIdx).dateTime.getMillis()));

                int key;
                // Neither after nor before means the instants are equal; only then is the slot
                // consumed, otherwise the day is marked disabled and the same slot is tried
                // against the next day.
                if (!rangeStart.isAfter(roundedToDaySlotDateTime) && !rangeStart.isBefore(roundedToDaySlotDateTime)) {
                    if (!slots.get(slotsIdx).available) {
                        // Joda months run from 1 to 12, so one is subtracted before the key is
                        // built.
                        key = Utils.formatDisabledDayForKey(rangeStart.getYear(), rangeStart.getMonthOfYear() - 1, rangeStart.getDayOfMonth());
                    } else {
                        if (selectedDate == null) selectedDate = new MonthAdapter.CalendarDay(rangeStart.getMillis());
                        key = 0;
                    }
                    slotsIdx++;
                } else {
                    key = Utils.formatDisabledDayForKey(rangeStart.getYear(), rangeStart.getMonthOfYear() - 1, rangeStart.getDayOfMonth());
                }
                dates.put(key, new MonthAdapter.CalendarDay(rangeStart.getMillis()));
                rangeStart = rangeStart.plusDays(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Pair<>(dates, selectedDate);
    }

    // Times after noon count as the following day.
    public static DateTime roundToDay(DateTime dateTime) {
        DateTime nextDay = dateTime;
        // Example: 13:10 on the 5th becomes 00:00 on the 6th. 12:30 stays on the same day, because
        // the test is hour > 12.
        if (dateTime.getHourOfDay() > 12)
            nextDay = dateTime.plusDays(1);
        return nextDay.withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
    }

    /**
     * Returns CalendarDay values for the earliest and latest day across all schedules, each day
     * taken at 00:00 in the default time zone.
     */
    public static Pair<MonthAdapter.CalendarDay, MonthAdapter.CalendarDay> getDateRange(List<SuoSchedule> schedules) {
        long minDate = 0;
        long maxDate = 0;
        try {
            List<Long> dates = new ArrayList<>();
            for (SuoSchedule schedule : schedules) {
                for (SuoScheduleMonth month : schedule.months) {
                    for (SuoScheduleDay day : month.days) {
                        // Unboxes year, month and day, so a null in any of them throws.
                        DateTime dateTime = new DateTime(schedule.year, month.month, day.day, 0, 0);
                        dates.add(dateTime.getMillis());
                    }
                }
            }
            // With no days at all Collections.min throws, and the catch leaves both bounds at 0.
            minDate = Collections.min(dates);
            maxDate = Collections.max(dates);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair<>(new MonthAdapter.CalendarDay(minDate), new MonthAdapter.CalendarDay(maxDate));
    }

    public List<SuoScheduleMonth> getMonths() {
        return months;
    }

    public Integer getYear() {
        return year;
    }

}
