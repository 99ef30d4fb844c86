/*
 * Flattens the nested year, month and day schedules into one list holding a slot per listed day,
 * stamped at midnight with that day's free flag.
 */
package ru.galmevia.android.models.queue;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class ScheduleSlot {

    public DateTime dateTime;
    public boolean available;

    public ScheduleSlot(DateTime dateTime, boolean available) {
        this.dateTime = dateTime;
        this.available = available;
    }

    public static List<ScheduleSlot> toSlots(List<SuoSchedule> schedules) {
        List<ScheduleSlot> slots = new ArrayList<>();

        for (SuoSchedule sch : schedules) {
            for (SuoScheduleMonth smn : sch.months) {
                for (SuoScheduleDay sdy : smn.days) {
                    // Joda throws if the year, month and day form no real date.
                    slots.add(new ScheduleSlot(new DateTime(sch.year, smn.month, sdy.day, 0, 0), sdy.free));
                }
            }
        }
        return slots;
    }
}
