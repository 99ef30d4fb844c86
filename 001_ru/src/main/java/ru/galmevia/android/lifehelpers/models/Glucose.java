/*
 * Database row for one blood glucose reading: a value, state text, unit, schedule id and date. The
 * context constructor supplies the unit, schedule id and current time. fromJson then overwrites
 * the value and date from a server object, and fromJsonList applies fromJson to each element of a
 * JSON array. Static insert, delete and getAll go through the DBManager DAO and catch
 * SQLException, so callers never receive a database exception.
 */
package ru.galmevia.android.lifehelpers.models;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.health.measure.MeasureLabels;
import app.ui.callbacks.PageMarker;
import ru.galmevia.android.orm.DBManager;

import org.json.JSONArray;
import org.json.JSONObject;

@DatabaseTable(tableName = "glucose")
public class Glucose implements PageMarker {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private Double glucoseValue;

    @DatabaseField
    private String scheduleID;

    @DatabaseField
    public String measureType;

    @DatabaseField
    private String glucoseState;

    @DatabaseField
    private Date glucoseDate;

    public Glucose() {
    }

    /**
     * Uses the same getUnit(1) label as Cholesterol; these defaults remain if JSON parsing in
     * fromJson fails.
     */
    public Glucose(Context context) {
        measureType = MeasureLabels.getUnit(1);
        scheduleID = MeasureLabels.getGlucoseId(context);
        glucoseDate = new Date();
    }

    /**
     * A malformed array prints the trace and returns only the readings parsed before the failure.
     */
    public static ArrayList<Glucose> fromJsonList(Context context, String result) {
        ArrayList<Glucose> glucoseItems = new ArrayList<>();

        try {
            JSONArray itemList = new JSONArray(result);
            for (int i = 0; i < itemList.length(); i++) {
                glucoseItems.add(fromJson(context, itemList.getJSONObject(i)));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return glucoseItems;
    }

    public static Glucose fromJson(Context context, JSONObject jsonObject) {
        Glucose glucose = new Glucose(context);

        // Only the value and date come from JSON; glucoseState stays null unless setGlucoseState
        // is called. A missing or non-numeric value key also skips the date, which keeps the
        // construction time.
        try {
            // Deserialize json into object fields
            glucose.setGlucoseValue(jsonObject.getDouble("value"));
            // Parsed with the pattern yyyy-MM-dd HH:mm:ss in the default time zone; text that does
            // not match keeps the current-time date.
            glucose.setGlucoseDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(jsonObject.getString("date")));
        } catch (Exception e) {
        }

        return glucose;
    }

    public static List<Glucose> getAll() {
        List<Glucose> glucoseList = new ArrayList<>();

        try {
            // Descending id order returns the latest inserted reading first; on an exception the
            // empty list created above is returned.
            glucoseList = DBManager.getHelper().getGlucoseDao().queryBuilder()
                    .orderBy("id", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return glucoseList;
    }

    /**
     * Delete and insert swallow SQLException without printing anything.
     */
    public static void delete(Glucose obj) {
        try {
            DBManager.getHelper().getGlucoseDao().delete(obj);
        } catch (SQLException ignored) {

        }
    }

    public static void insert(Glucose glucose) {
        try {
            DBManager.getHelper().getGlucoseDao().create(glucose);
        } catch (SQLException ignored) {

        }
    }

    public void setGlucoseValue(Double glucoseValue) {
        this.glucoseValue = glucoseValue;
    }

    public void setGlucoseState(String glucoseState) {
        this.glucoseState = glucoseState;
    }

    public void setGlucoseDate(Date glucoseDate) {
        this.glucoseDate = glucoseDate;
    }

    public Date getGlucoseDate() {
        return glucoseDate;
    }

    public Date getDateValue() {
        return glucoseDate;
    }

    public String getGlucoseState() {
        return glucoseState;
    }

    public Double getGlucoseValue() {
        return glucoseValue;
    }
}
