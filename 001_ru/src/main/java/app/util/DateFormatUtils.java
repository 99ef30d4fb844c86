package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A date as the schedule server takes it in a query: "yyyy-MM-dd".
 */
public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    public static String formatForApi(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
