package l.a.a.f;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the schedule server's available dates: a JSON array of "yyyy-MM-dd" strings.
 */
public final class e_2 {

    private e_2() {
    }

    /**
     * The dates of the answer; an unreadable answer or date gives what was read before it.
     */
    public static ArrayList<Date> d(String json) {
        ArrayList<Date> dates = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                dates.add(format.parse(array.getString(i)));
            }
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        }
        return dates;
    }
}
