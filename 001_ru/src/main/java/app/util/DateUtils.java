package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of appointments: "yyyy-MM-dd" and "HH:mm" as the schedule server writes them, "yyyy-MM-dd HH:mm" as the
 * app joins the two, and "yyyy-MM-dd'T'HH:mm", the form the server takes a reminder time in.
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static Date parseDateTime(String dateTime) {
        return parse("yyyy-MM-dd HH:mm", dateTime);
    }

    public static Date parseDate(String date) {
        return parse("yyyy-MM-dd", date);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * "HH:mm" with any seconds dropped ("14:30:00" gives "14:30").
     */
    public static String formatTime(String time) {
        return time.length() > 5 ? time.substring(0, 5) : time;
    }

    private static Date parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a date: " + text, e);
        }
    }
}
