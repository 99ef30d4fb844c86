/*
 * Builds the status line for one schedule: a text and a colour telling when the next reminder is
 * due, with that moment also written into a Calendar supplied by the caller. bindStatusView loads
 * the schedules, time entries and pending reminders for a schedule id and picks a branch by period
 * code: 100 is monthly, 200 weekly and 300 daily. In the selection helpers, a time or day counts
 * as upcoming only when it lies strictly after now, and when nothing is upcoming the text rolls
 * over to the next day, week or month. The colour helpers repeat the same selection and return
 * green only when the chosen occurrence falls later today, grey otherwise. Both the text and
 * colour helpers sort the lists they receive in place, so the caller's lists are reordered.
 */
package app.health.measure;

import android.content.Context;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.models.Reminders;
import ru.galmevia.android.lifehelpers.models.Schedule;
import ru.galmevia.android.lifehelpers.models.TimeSchedule;
import ru.galmevia.android.orm.DbQueries;

public class ScheduleTextFormatter {

    /**
     * Green when at least one time entry lies strictly after the current hour and minute; grey
     * when none does or the list is empty. At 14:30, an entry at 14:30 counts as passed, while
     * 14:31 or 15:00 turns the colour green.
     */
    private static int timeColor(List<TimeSchedule> timeScheduleList, Context context) {
        Calendar calendar = Calendar.getInstance();
        int hourNow = calendar.get(Calendar.HOUR_OF_DAY);
        int minuteNow = calendar.get(Calendar.MINUTE);
        TimeSchedule soonest = null;
        int hourMin = 23;
        int minuteMin = 59;
        // Sorting requires TimeSchedule to be Comparable and reorders the list that bindStatusView
        // also hands to the text helper.
        Collections.sort(timeScheduleList);
        int color = 0;
        for (TimeSchedule timeSchedule : timeScheduleList) {
            if (timeSchedule.getHour() <= hourMin) {
                hourMin = timeSchedule.getHour();
                if (timeSchedule.getMinute() <= minuteMin) {
                    minuteMin = timeSchedule.getMinute();
                }
            }
            if (timeSchedule.getHour() > hourNow || (timeSchedule.getMinute() > minuteNow && timeSchedule.getHour().equals(hourNow))) {
                soonest = timeSchedule;
                color = context.getResources().getColor(R.color.measure_green);
            }
        }
        if (soonest == null) {
            color = context.getResources().getColor(R.color.measure_grey);
        }
        return color;
    }

    /**
     * soonest ends as the last schedule, in sorted order, whose day of month is after today, or is
     * today with a time entry still ahead. Only when that schedule's day is today is the colour
     * green; every other case, including no match, gives grey. For example, on the 10th at 09:00,
     * one schedule on day 10 with an entry at 18:00 gives green.
     */
    private static int dayColor(List<TimeSchedule> timeScheduleList, List<Schedule> scheduleList, Context context) {
        Calendar calendar = Calendar.getInstance();
        int dayNow = calendar.get(Calendar.DAY_OF_MONTH);
        Schedule soonest = null;
        Schedule earliest = null;
        Collections.sort(scheduleList);
        for (Schedule schedule : scheduleList) {
            if (schedule.getDayNumber() > dayNow || (schedule.getDayNumber().equals(dayNow) && hasLaterTimeToday(timeScheduleList))) {
                soonest = schedule;
            }
            if (earliest == null) {
                earliest = schedule;
            }
            if (schedule.getDayNumber() < earliest.getDayNumber()) {
                earliest = schedule;
            }
        }
        return (soonest != null ? context.getResources().getColor(soonest.getDayNumber().equals(dayNow) ? R.color.measure_green : R.color.measure_grey) : context.getResources().getColor(R.color.measure_grey));
    }

    /**
     * Left-pads values below 10 with one zero: 7 gives "07" and 12 stays "12". Used for hours,
     * minutes and minute differences.
     */
    public static String twoDigits(Integer value) {
        String result = "";
        if (value < 10) {
            result += ("" + 0);
        }
        result += value;
        return result;
    }

    /**
     * getWeekdays() is indexed by Calendar.DAY_OF_WEEK (1 = Sunday) and leaves index 0 empty,
     * which the length check skips. Each name gets an upper-case first letter because locale
     * weekday names may start in lower case.
     */
    private static String weekdayName(Calendar calendar) {
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
        String[] dayArray = symbols.getWeekdays();
        for (int i = 0; i < dayArray.length; i++) {
            if (dayArray[i].length() > 0) {
                dayArray[i] = Character.toString(dayArray[i].charAt(0)).toUpperCase() + dayArray[i].substring(1);
            }
        }
        return dayArray[calendar.get(Calendar.DAY_OF_WEEK)];
    }

    /**
     * Every entry strictly after now overwrites statusText and the hour and minute of
     * calendarNext, so the last match in sorted order decides the result. In the same hour the
     * text gives the minutes remaining: at 14:20, an entry at 14:45 gives "Через 25 минут". A
     * later hour gives, for example, "Сегодня в 16:05".
     */
    private static String nextTimeText(List<TimeSchedule> timeScheduleList, Calendar calendarNext) {
        Calendar calendarNow = Calendar.getInstance();
        int hourNow = calendarNow.get(Calendar.HOUR_OF_DAY);
        int minuteNow = calendarNow.get(Calendar.MINUTE);
        TimeSchedule soonest = null;
        // These start at 23:59 and are only ever lowered, by entries whose hour is at or below the
        // current hourMin. With a single entry at 08:30, the tomorrow fallback reads 08:30.
        int hourMin = 23;
        int minuteMin = 59;
        String statusText = "";
        Collections.sort(timeScheduleList);
        for (TimeSchedule timeSchedule : timeScheduleList) {
            if (timeSchedule.getHour() <= hourMin) {
                hourMin = timeSchedule.getHour();
                if (timeSchedule.getMinute() <= minuteMin) {
                    minuteMin = timeSchedule.getMinute();
                }
            }
            if (timeSchedule.getHour() > hourNow || (timeSchedule.getMinute() > minuteNow && timeSchedule.getHour().equals(hourNow))) {
                soonest = timeSchedule;
                if (hourNow == timeSchedule.getHour()) {
                    statusText = "Через " + twoDigits(timeSchedule.getMinute() - minuteNow) + " минут";
                } else {
                    statusText = "Сегодня в " + twoDigits(timeSchedule.getHour()) + ":" + twoDigits(timeSchedule.getMinute());
                }
                calendarNext.set(Calendar.HOUR_OF_DAY, timeSchedule.getHour());
                calendarNext.set(Calendar.MINUTE, timeSchedule.getMinute());
            }
        }
        // When no entry is later today, the text and calendarNext move to tomorrow. An empty list
        // gives "Завтра в 23:59", with calendarNext one day ahead at 23:59.
        if (soonest == null) {
            statusText = String.format("Завтра в %s:%s", twoDigits(hourMin), twoDigits(minuteMin));
            calendarNext.add(Calendar.DAY_OF_MONTH, 1);
            calendarNext.set(Calendar.HOUR_OF_DAY, hourMin);
            calendarNext.set(Calendar.MINUTE, minuteMin);
        }
        return statusText;
    }

    /**
     * Returns true as soon as one entry lies strictly after the current hour and minute. An empty
     * list, or only past or current-minute entries, give false. The weekly and monthly selection
     * use this to decide whether today itself still counts.
     */
    private static boolean hasLaterTimeToday(List<TimeSchedule> timeScheduleList) {
        Calendar calendar = Calendar.getInstance();
        int hourNow = calendar.get(Calendar.HOUR_OF_DAY);
        int minuteNow = calendar.get(Calendar.MINUTE);
        for (TimeSchedule timeSchedule : timeScheduleList) {
            if (timeSchedule.getHour() > hourNow || (timeSchedule.getMinute() > minuteNow && timeSchedule.getHour().equals(hourNow))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles monthly schedules. scheduleList must not be empty, because the fallback reads
     * earliest.getDayNumber(). bindStatusView checks this.
     */
    private static String nextDateText(List<TimeSchedule> timeScheduleList, List<Schedule> scheduleList, Calendar calendarNext) {
        String statusText;
        Calendar calendar = Calendar.getInstance();
        int monthDay = calendar.get(Calendar.DAY_OF_MONTH);
        Schedule soonest = null;
        Schedule earliest = null;
        Collections.sort(scheduleList);
        for (Schedule schedule : scheduleList) {
            // A schedule counts as upcoming if its day is after today, or is today while some time
            // entry is still ahead. The same time list is tested for every day.
            if (schedule.getDayNumber() > monthDay || (schedule.getDayNumber().equals(monthDay) && hasLaterTimeToday(timeScheduleList))) {
                soonest = schedule;
            }
            if (earliest == null) {
                earliest = schedule;
            }
            if (schedule.getDayNumber() < earliest.getDayNumber()) {
                earliest = schedule;
            }
        }
        if (soonest != null) {
            // For today with a time still ahead, the daily text is used, and it also sets the hour
            // and minute of calendarNext.
            if (soonest.getDayNumber().equals(monthDay)) {
                statusText = nextTimeText(timeScheduleList, calendarNext);
            } else {
                // Only the day of month changes here, and calendarNext keeps the caller's hour and
                // minute.
                calendar.set(Calendar.DAY_OF_MONTH, soonest.getDayNumber());
                calendarNext.set(Calendar.DAY_OF_MONTH, soonest.getDayNumber());
                String dayName = weekdayName(calendar);
                String monthName = monthName(calendar);
                statusText = dayName + ", " + soonest.getDayNumber() + " " + monthName;
            }
        } else {
            // With nothing left this month, the date moves to the earliest scheduled day of next
            // month. For example, on the 20th with days 5 and 15, the result is the 5th of next
            // month.
            calendar.add(Calendar.MONTH, 1);
            calendar.set(Calendar.DAY_OF_MONTH, earliest.getDayNumber());
            calendarNext.add(Calendar.MONTH, 1);
            calendarNext.set(Calendar.DAY_OF_MONTH, earliest.getDayNumber());
            String dayName = weekdayName(calendar);
            String monthName = monthName(calendar);
            statusText = String.format("%s, %s %s", dayName, earliest.getDayNumber(), monthName);
        }
        return statusText;
    }

    /**
     * Uses the same selection as nextDateText, on day numbers from Monday. The fallback reads
     * earliest.getDayNumber(), so scheduleList must not be empty; bindStatusView only calls this
     * with a non-empty list.
     */
    private static String nextWeekText(List<TimeSchedule> timeScheduleList, List<Schedule> scheduleList, Calendar calendarNext) {
        String statusText;
        Calendar calendar = Calendar.getInstance();
        // Day of week counted from Monday (1) to Sunday (7)
        int dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) - 1) % 7;
        // Sunday is Calendar day 1, and (1-1)%7 = 0 becomes 7; Monday, day 2, gives 1.
        if(dayOfWeek == 0) {
            dayOfWeek = 7;
        }
        Schedule soonest = null;
        Schedule earliest = null;
        Collections.sort(scheduleList);
        for (Schedule schedule : scheduleList) {
            if (schedule.getDayNumber() > dayOfWeek || (schedule.getDayNumber().equals(dayOfWeek) && hasLaterTimeToday(timeScheduleList))) {
                soonest = schedule;
            }
            if (earliest == null) {
                earliest = schedule;
            }
            if (schedule.getDayNumber() < earliest.getDayNumber()) {
                earliest = schedule;
            }
        }
        if (soonest != null) {
            if (soonest.getDayNumber().equals(dayOfWeek)) {
                statusText = nextTimeText(timeScheduleList, calendarNext);
            } else {
                // Back to Calendar's Sunday-based numbering
                int nextDayOfWeek =(soonest.getDayNumber()+1) % 7;
                // Monday 1 gives 2. Saturday 6 gives 7%7 = 0, which is mapped back to 7. Sunday 7
                // gives 8%7 = 1.
                if(nextDayOfWeek == 0) {
                    nextDayOfWeek = 7;
                }
                // Setting DAY_OF_WEEK picks that weekday within the Calendar's current week, which
                // begins on the locale's first day of week. The day of month shown in the text is
                // read back from the result.
                calendar.set(Calendar.DAY_OF_WEEK, nextDayOfWeek);
                calendarNext.set(Calendar.DAY_OF_WEEK, nextDayOfWeek);
                String dayName = weekdayName(calendar);
                String monthName = monthName(calendar);
                statusText = String.format("%s, %s %s", dayName, "" + calendar.get(Calendar.DAY_OF_MONTH), monthName);
            }
        } else {
            int nextDayOfWeek =(earliest.getDayNumber()+1) % 7;
            if(nextDayOfWeek == 0) {
                nextDayOfWeek = 7;
            }
            // With nothing left this week, adding one WEEK_OF_MONTH moves seven days ahead, and
            // the earliest scheduled weekday of that week is then set.
            calendar.add(Calendar.WEEK_OF_MONTH, 1);
            calendar.set(Calendar.DAY_OF_WEEK, nextDayOfWeek);
            calendarNext.add(Calendar.WEEK_OF_MONTH, 1);
            calendarNext.set(Calendar.DAY_OF_WEEK, nextDayOfWeek);
            String dayName = weekdayName(calendar);
            String monthName = monthName(calendar);
            statusText = dayName + ", " + calendar.get(Calendar.DAY_OF_MONTH) + " " + monthName;
        }
        return statusText;
    }

    /**
     * getMonths() is indexed by Calendar.MONTH, so 0 is January.
     */
    private static String monthName(Calendar calendar) {
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
        String[] monthNames = symbols.getMonths();
        return monthNames[calendar.get(Calendar.MONTH)];
    }

    /**
     * Pending reminders take priority and show red "urgent" text: take for typeM 4, measure for
     * any other type. An unknown period code returns without touching the view. With no schedule,
     * the view gets grey text saying that nothing is taken or measured.
     */
    public static void bindStatusView(Context context, TextView statusView, String scheduleID, Integer typeM, Calendar calendarNext) {
        List<Schedule> scheduleList = DbQueries.getSchedulesBySchedule(scheduleID);
        List<Reminders> remindersList = DbQueries.getRemindersBySchedule(scheduleID);
        String statusText;
        int statusColor;
        if (remindersList != null && !remindersList.isEmpty()) {
            statusText = "Срочно "+(typeM .equals(4) ? "принять" : "измерить");
            statusColor = context.getResources().getColor(R.color.measure_red);
        }
        else if (scheduleList != null && !scheduleList.isEmpty()) {
            // Only the first schedule's type is read, and it decides the branch for the whole
            // list.
            Integer type = scheduleList.get(0).getType();
            List<TimeSchedule> timeScheduleList = DbQueries.getTimeSchedulesBySchedule(scheduleID);
            switch (type) {
                case 100:
                    statusText = nextDateText(timeScheduleList, scheduleList, calendarNext);
                    statusColor = dayColor(timeScheduleList, scheduleList, context);
                    break;
                case 200:
                    statusText = nextWeekText(timeScheduleList, scheduleList, calendarNext);
                    statusColor = weekColor(timeScheduleList, scheduleList, context);
                    break;
                case 300:
                    statusText = nextTimeText(timeScheduleList, calendarNext);
                    statusColor = timeColor(timeScheduleList, context);
                    break;
                default:
                    return;
            }
        } else {
            statusText = typeM.equals(4) ? "Нет приемов" : "Не измеряется";
            statusColor = context.getResources().getColor(R.color.measure_grey);
            statusView.setTextColor(statusColor);
            statusView.setText(statusText);
            return;
        }
        statusView.setTextColor(statusColor);
        statusView.setText(statusText);
    }

    /**
     * Uses the same day selection as nextWeekText. When the chosen day is today, the colour comes
     * from timeColor; otherwise it is grey, including when no day matches or the list is empty.
     */
    private static int weekColor(List<TimeSchedule> timeScheduleList, List<Schedule> scheduleList, Context context) {
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) - 1) % 7;
        if(dayOfWeek == 0) {
            dayOfWeek = 7;
        }
        Schedule soonest = null;
        Schedule earliest = null;
        Collections.sort(scheduleList);
        for (Schedule schedule : scheduleList) {
            if (schedule.getDayNumber() > dayOfWeek || (schedule.getDayNumber().equals(dayOfWeek) && hasLaterTimeToday(timeScheduleList))) {
                soonest = schedule;
            }
            if (earliest == null) {
                earliest = schedule;
            }
            if (schedule.getDayNumber() < earliest.getDayNumber()) {
                earliest = schedule;
            }
        }
        return (soonest != null ? (soonest.getDayNumber().equals(dayOfWeek) ?
                timeColor(timeScheduleList, context) :
                context.getResources().getColor(R.color.measure_grey)) :
                context.getResources().getColor(R.color.measure_grey));
    }
}
