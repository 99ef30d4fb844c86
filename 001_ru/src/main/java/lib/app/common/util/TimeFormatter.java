package lib.app.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Time texts of the session.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /**
     * The moment a session started now ends after the given minutes, as "yyyy-MM-dd HH:mm".
     */
    public static String formatTimeout(Integer minutes) {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MINUTE, minutes);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(end.getTime());
    }
}
