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

/**
 * Database row for one blood pressure reading: upper and lower values, an optional pulse, their
 * unit labels, a schedule id and a date. The context constructor fills in the units, schedule id
 * and current time. fromJson then overwrites the numbers and the date from a server object, and
 * fromJsonList applies it to each array element. Static insert, delete and getAll use the
 * DBManager DAO and catch SQLException.
 */
@DatabaseTable(tableName = "pressure")
public class Pressure implements PageMarker {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String scheduleID;
    @DatabaseField
    private Date pressureDate;

    @DatabaseField
    private Double highValue;
    @DatabaseField
    private String higherType;

    @DatabaseField
    private Double lowValue;
    @DatabaseField
    private String lowerType;

    @DatabaseField
    private Integer pulseValue;
    @DatabaseField
    private String pulseType;

    public Pressure() { }

    public Pressure(Context context)
    {
        // Upper and lower values share the getUnit(2) label; the pulse uses getUnit(3).
        higherType = MeasureLabels.getUnit(2);
        lowerType = MeasureLabels.getUnit(2);
        pulseType = MeasureLabels.getUnit(3);
        scheduleID = MeasureLabels.getPressureId(context);
        pressureDate = new Date();
    }


    /**
     * Nothing is printed on failure. Readings parsed before the failure are still returned, and
     * invalid array text gives an empty list.
     */
    public static ArrayList<Pressure> fromJsonList(Context context, String result) {
        ArrayList<Pressure> items = new ArrayList<>();

        try
        {
            JSONArray itemList = new JSONArray(result);
            for (int i = 0; i < itemList.length(); i++) {
                items.add(fromJson(context, itemList.getJSONObject(i)));
            }
        }
        catch (Exception e)
        {
        }

        return items;
    }

    public static List<Pressure> getAll() {
        List<Pressure> pressureList = new ArrayList<Pressure>();

        try {
            // Descending id puts the newest inserted reading first; the list is empty if the query
            // fails.
            pressureList = DBManager.getHelper().getPressureDao().queryBuilder()
                    .orderBy("id", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return pressureList;
    }

    public static Pressure fromJson(Context context, JSONObject jsonObject) {
        Pressure pressure = new Pressure(context);

        // Values are read in the order high, low, date, pulse, and the first failure stops the
        // rest: a missing lowValue leaves low and pulse null and the date at construction time.
        // getInt turns a fractional pulse such as 72.9 into 72.
        try {
            pressure.setHighValue(jsonObject.getDouble("highValue"));
            pressure.setLowValue(jsonObject.getDouble("lowValue"));
            // Uses the pattern yyyy-MM-dd HH:mm:ss in the default time zone; the pulse is read
            // only after this succeeds.
            pressure.setPressureDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(jsonObject.getString("date")));

            // данные по пульсу
            if(jsonObject.get("pulse") != null)
                pressure.setPulseValue(jsonObject.getInt("pulse"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return pressure;
    }

    /**
     * Delete and insert ignore SQLException, so a failure never reaches the caller.
     */
    public static void delete(Pressure data) {
        try {
            DBManager.getHelper().getPressureDao().delete(data);
        } catch (SQLException ignored) {

        }
    }

    public static void insert(Pressure data) {
        try {
            DBManager.getHelper().getPressureDao().create(data);
        } catch (SQLException ignored) {

        }
    }

    public void setPressureDate(Date pressureDate) {
        this.pressureDate = pressureDate;
    }

    public String getHigherType() {
        return higherType;
    }

    public void setHighValue(Double highValue) {
        this.highValue = highValue;
    }

    public Double getHighValue() {
        return highValue;
    }

    public void setLowValue(Double lowValue) {
        this.lowValue = lowValue;
    }

    public Double getLowValue() {
        return lowValue;
    }

    public Date getPressureDate() {
        return pressureDate;
    }

    public Date getDateValue() {
        return pressureDate;
    }

    public Integer getPulseValue() {
        return pulseValue;
    }

    public String getPulseType() {
        return pulseType;
    }

    /**
     * The pulse stays null unless it is set here or read from JSON.
     */
    public void setPulseValue(Integer pulseValue) {
        this.pulseValue = pulseValue;
    }
}
