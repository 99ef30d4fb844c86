/*
 * Converts a JSON array of mixed measurement records into display rows grouped by day. groupByDate
 * reads the records in order and parses each one with the matching model's fromJson. Every
 * non-zero value becomes a label/value HistoryItem, and the value carries its unit string. A group
 * is a run of consecutive records with the same formatted day, and the LinkedHashMap keeps the
 * groups in insertion order. Records of other measurement types still take part in grouping but
 * add no rows.
 */
package ru.galmevia.android.lifehelpers.models;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryItem {
    private String title;
    private String value;

    public HistoryItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    /**
     * Reformats a full timestamp to day.month.year. A null, unparsable or differently patterned
     * input yields "", so all such records group together under an empty key.
     */
    private static String formatDate(String dateStr) {
        try {
            SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat outFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            Date date = inFormat.parse(dateStr);
            return outFormat.format(date);
        }
        catch (Exception ex) {
            return "";
        }
    }

    /**
     * An empty array gives an empty map. On any parse failure the groups closed so far are
     * returned, and the group in progress is dropped.
     */
    public static LinkedHashMap<String, ArrayList<HistoryItem>> groupByDate(Context context, String result) {
        LinkedHashMap<String, ArrayList<HistoryItem>> historyItems = new LinkedHashMap<>();
        String lastDate = null;

        try {
            JSONArray jsonItems = new JSONArray(result);
            ArrayList<HistoryItem> items = null;

            for (int i = 0; i < jsonItems.length(); i++) {
                JSONObject jsonItem = jsonItems.getJSONObject(i);
                String measurementType = jsonItem.getString("measurementType");

                //группировка по дате
                if (null != lastDate) {
                    // A change of day closes the previous group, even one that collected no rows,
                    // and starts a fresh list.
                    if (!formatDate(jsonItem.getString("date")).equals(lastDate)) {
                        historyItems.put(lastDate, items);
                        lastDate = formatDate(jsonItem.getString("date"));
                        items = new ArrayList<>();
                    }
                }
                else {
                    // The first record opens the first group.
                    lastDate = formatDate(jsonItem.getString("date"));
                    items = new ArrayList<>();
                }

                if (measurementType.equals("cholesterol")) {
                    Cholesterol cholesterol = Cholesterol.fromJson(context, jsonItem);
                    // hasValue treats zero like null, so a stored zero reading produces no row.
                    if (hasValue(cholesterol.getCholesterolCommon()))
                        items.add(new HistoryItem("Общий холестерин:", cholesterol.getCholesterolCommon() + cholesterol.measureType));
                    if (hasValue(cholesterol.getCholesterolLPVP()))
                        items.add(new HistoryItem("ЛПВП:", cholesterol.getCholesterolLPVP() + cholesterol.measureType));
                    if (hasValue(cholesterol.getCholesterolLPNP()))
                        items.add(new HistoryItem("ЛПНП:", cholesterol.getCholesterolLPNP() + cholesterol.measureType));
                    if (hasValue(cholesterol.getCholesterolTG()))
                        items.add(new HistoryItem("Триглицериды:", cholesterol.getCholesterolTG() + cholesterol.measureType));
                }

                if (measurementType.equals("pressure")) {
                    Pressure pressure = Pressure.fromJson(context, jsonItem);
                    // Blood pressure shows as high/low with the high-value unit. It appears only
                    // when the high value is non-zero, and the low value is printed whatever it
                    // is.
                    if (hasValue(pressure.getHighValue()))
                        items.add(new HistoryItem("Давление:", pressure.getHighValue() + "/" + pressure.getLowValue() + pressure.getHigherType()));
                    if (hasValue(pressure.getPulseValue()))
                        items.add(new HistoryItem("Пульс:", pressure.getPulseValue() + pressure.getPulseType()));
                }

                if (measurementType.equals("glucose")) {
                    Glucose glucose = Glucose.fromJson(context, jsonItem);
                    if (hasValue(glucose.getGlucoseValue()))
                        items.add(new HistoryItem("Глюкоза:", glucose.getGlucoseValue() + glucose.measureType));
                }

                if (measurementType.equals("weight")) {
                    Weight weight = Weight.fromJson(context, jsonItem);
                    // Weight's int getters are boxed here, so the Integer overload of hasValue is
                    // used.
                    if (hasValue(weight.getWeight()))
                        items.add(new HistoryItem("Вес:", String.valueOf(weight.getWeight()) + weight.getWeightType()));
                    if (hasValue(weight.getGirthWaist()))
                        items.add(new HistoryItem("Обхват талии:", String.valueOf(weight.getGirthWaist()) + weight.getWaistType()));
                }

                // The final group is flushed only after the last record and only if it has rows.
                // If the loop ends early through an exception, this never runs.
                if (i == jsonItems.length() - 1) {
                    if (!items.isEmpty())
                        historyItems.put(lastDate, items);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return historyItems;
    }

    /**
     * Both overloads treat an absent value and a zero value the same.
     */
    private static boolean hasValue(Double value) {
        return null != value && (0.0 != value.doubleValue());
    }

    private static boolean hasValue(Integer value) {
        return null != value && (0 != value);
    }
}
