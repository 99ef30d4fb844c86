/*
 * Static helpers that turn health-reading data into display text: a unit suffix for a measure id,
 * an HH:mm time string, an ordinal label for a measurement or an intake, and a short weekday name.
 * They also keep one identifier per reading type in the "irisPref" SharedPreferences file. Each
 * public get*Id method reads its key, and if nothing is stored it creates a random UUID and saves
 * it through the matching private save* method, so later calls return the same id. The class holds
 * no in-memory state: the preferences file is the only thing its calls share.
 */
package app.health.measure;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.UUID;

public class MeasureLabels {

    // ключи SharedPreferences для хранения id показателей
    private static String cholesterolKey = "CHOLESTEROL";
    private static String pressureKey = "PRESSURE";
    private static String glucoseKey = "GLUCOSE";
    private static String weightKey = "WEIGHT";

    /**
     * Each unit starts with a space so the caller can append it straight after a number. Ids 1 and
     * 4 share the same unit. Any id not listed here, such as 0, 5 or 8, returns an empty string,
     * so nothing is appended.
     */
    public static String getUnit(int measure_uid){
        String unit = "";
        switch (measure_uid){
            case 1:
                unit = " ммоль/л";
                break;
            case 2:
                unit = " мм рт ст";
                break;
            case 3:
                unit = " ударов/мин";
                break;
            case 4:
                unit = " ммоль/л";
                break;
            case 6:
                unit = " кг";
                break;
            case 7:
                unit = " см";
                break;
        }
        return unit;
    }

    /**
     * The hour comes from HOUR_OF_DAY, so it is on a 24-hour clock. Hour and minute are
     * zero-padded by hand: 9:05 gives hour 9 → "09" and minute 5 → "05", which makes "09:05",
     * while 14:30 stays "14:30".
     */
    public static String formatTime(Calendar calendar){
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String hourStr = hour < 10? "0" + String.valueOf(hour) : String.valueOf(hour);
        String minuteStr = minute < 10? "0" + String.valueOf(minute) : String.valueOf(minute);
        return String.format("%s:%s", hourStr, minuteStr);
    }

    // подпись измерения или приема по порядковому номеру
    public static String getReadingLabel(Integer i, boolean isMeasure) {
        String label = "";
        // The switch unboxes the Integer, so a null argument throws NullPointerException before
        // any case is checked. Any value outside 1..31 returns an empty string. isMeasure picks
        // the measurement wording when true and the intake wording when false.
        switch (i) {
            case 1:
                label = isMeasure? "Первое измерение": "Первый прием";
                break;
            case 2:
                label = isMeasure? "Второе измерение": "Второй прием";
                break;
            case 3:
                label = isMeasure? "Третье измерение": "Третий прием";
                break;
            case 4:
                label = isMeasure? "Четвертое измерение": "Четвертый прием";
                break;
            case 5:
                label = isMeasure? "Пятое измерение": "Пятый прием";
                break;
            case 6:
                label = isMeasure? "Шестое измерение": "Шестой прием";
                break;
            case 7:
                label = isMeasure? "Седьмое измерение": "Седьмой прием";
                break;
            case 8:
                label = isMeasure? "Восьмое измерение": "Восьмой прием";
                break;
            case 9:
                label = isMeasure? "Девятое измерение": "Девятый прием";
                break;
            case 10:
                label = isMeasure? "Десятое измерение": "Десятый прием";
                break;
            case 11:
                label = isMeasure? "Одиннадцатое измерение": "Одиннадцатый прием";
                break;
            case 12:
                label = isMeasure? "Двенадцатое измерение": "Двенадцатый прием";
                break;
            case 13:
                label = isMeasure? "Тринадцатое измерение": "Тринадцатый прием";
                break;
            case 14:
                label = isMeasure? "Четырнадцатое измерение": "Четырнадцатый прием";
                break;
            case 15:
                label = isMeasure? "Пятнадцатое измерение": "Пятнадцатый прием";
                break;
            case 16:
                label = isMeasure? "Шестнадцатое измерение": "Шестнадцатый прием";
                break;
            case 17:
                label = isMeasure? "Семнадцатое измерение": "Семнадцатый прием";
                break;
            case 18:
                label = isMeasure? "Восемнадцатое измерение": "Восемнадцатый прием";
                break;
            case 19:
                label = isMeasure? "Девятнадцатое измерение": "Девятнадцатый прием";
                break;
            case 20:
                label = isMeasure? "Двадцатое измерение": "Двадцатый прием";
                break;
            case 21:
                label = isMeasure? "Двадцать первое измерение": "Двадцать первый прием";
                break;
            case 22:
                label = isMeasure? "Двадцать второе измерение": "Двадцать второй прием";
                break;
            case 23:
                label = isMeasure? "Двадцать третье измерение": "Двадцать третий прием";
                break;
            case 24:
                label = isMeasure? "Двадцать четвертое измерение": "Двадцать четвертый прием";
                break;
            case 25:
                label = isMeasure? "Двацать пятое измерение": "Двацать пятый прием";
                break;
            case 26:
                label = isMeasure? "Двадцатьшестое измерение": "Двадцатьшестой прием";
                break;
            case 27:
                label = isMeasure? "Двадцать седьмое измерение": "Двадцать седьмой прием";
                break;
            case 28:
                label = isMeasure? "Двадцать восьмое измерение": "Двадцать восьмой прием";
                break;
            case 29:
                label = isMeasure? "Двадцать девятое измерение": "Двацать девятый прием";
                break;
            case 30:
                label = isMeasure? "Тридцатое измерение": "Тридцатый прием";
                break;
            case 31:
                label = isMeasure? "Тридцать первое измерение": "Тридцать первый прием";
                break;
        }
        return label;
    }

    // список дней
    public static String getWeekdayShort(Integer i){
        String label = "";
        // Numbering starts with 1 for Monday and ends with 7 for Sunday. A raw
        // Calendar.DAY_OF_WEEK value, where 1 is Sunday, has to be converted first or the label is
        // one day off. As in getReadingLabel, a null argument throws on unboxing and any other
        // value returns an empty string.
        switch (i) {
            case 1:
                label = "ПН";
                break;
            case 2:
                label = "ВТ";
                break;
            case 3:
                label = "СР";
                break;
            case 4:
                label = "ЧТ";
                break;
            case 5:
                label = "ПТ";
                break;
            case 6:
                label = "СБ";
                break;
            case 7:
                label = "ВС";
                break;
        }
        return label;
    }

    private static void saveCholesterolId(Context context, String id){
        SharedPreferences pref = context.getSharedPreferences("irisPref", Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getString call that follows in the same process already sees the new id.
        pref.edit().putString(MeasureLabels.cholesterolKey, id).apply();
    }

    /**
     * Returns a fixed string code for ids 1, 2 and 4: typeCode(2), for example, returns "1". Id 5
     * returns a new random UUID on every call, so two calls never match, unlike the stored ids
     * below. All other ids return an empty string.
     */
    public static String typeCode(int measureId){

        switch (measureId){
            case 1:
                return "2";
            case 2:
                return "1";
            case 4:
                return "3";
            case 5:
                return UUID.randomUUID().toString();
            default:
                return "";
        }
    }

    public static String getCholesterolId(Context context){
        SharedPreferences pref = context.getSharedPreferences("irisPref", Context.MODE_PRIVATE);

        String s = pref.getString(MeasureLabels.cholesterolKey, "");
        // An empty stored value, which is also what comes back when the key is missing, counts as
        // "no id yet". A fresh UUID is then generated and saved, and later calls return that UUID
        // for as long as the preferences keep it.
        if(s.length()==0) {

            s = UUID.randomUUID().toString();

            MeasureLabels.saveCholesterolId(context, s);
        }
        return s;
    }

    /**
     * Writes the glucose id under its own key in the same preferences file used for the other ids.
     */
    private static void saveGlucoseId(Context context, String id){
        SharedPreferences pref = context.getSharedPreferences("irisPref", Context.MODE_PRIVATE);
        pref.edit().putString(MeasureLabels.glucoseKey, id).apply();
    }

    /**
     * Same lazy create-and-save flow as getCholesterolId, but under the glucose key. The first
     * call stores a new UUID and later calls read it back.
     */
    public static String getGlucoseId(Context context){
        SharedPreferences pref = context.getSharedPreferences("irisPref", Context.MODE_PRIVATE);

        String s = pref.getString(MeasureLabels.glucoseKey, "");

        if(s.length()==0) {
            s = UUID.randomUUID().toString();

            MeasureLabels.saveGlucoseId(context, s);
        }
        return s;
    }

    /**
     * Writes the pressure id with apply(), so the value is visible in memory straight away.
     */
    private static void savePressureId(Context context, String id){
        SharedPreferences pref = context.getSharedPreferences("irisPref", Context.MODE_PRIVATE);
        pref.edit().putString(MeasureLabels.pressureKey, id).apply();
    }

    /**
     * Same lazy create-and-save flow, under the pressure key. An empty stored string triggers
     * generation of a new UUID.
     */
    public static String getPressureId(Context context){
        SharedPreferences pref = context.getSharedPreferences("irisPref", Context.MODE_PRIVATE);

        String s = pref.getString(MeasureLabels.pressureKey, "");

        if(s.length()==0) {
            s = UUID.randomUUID().toString();

            MeasureLabels.savePressureId(context, s);
        }
        return s;
    }

    /**
     * Writes the weight id under the weight key.
     */
    private static void saveWeightId(Context context, String id){
        SharedPreferences pref = context.getSharedPreferences("irisPref", Context.MODE_PRIVATE);
        pref.edit().putString(MeasureLabels.weightKey, id).apply();
    }

    /**
     * Same lazy create-and-save flow, under the weight key. This id is independent of the other
     * three, because each type has its own key.
     */
    public static String getWeightId(Context context){
        SharedPreferences pref = context.getSharedPreferences("irisPref", Context.MODE_PRIVATE);

        String s = pref.getString(MeasureLabels.weightKey, "");

        if(s.length()==0) {
            s = UUID.randomUUID().toString();

            MeasureLabels.saveWeightId(context, s);
        }
        return s;
    }
}
