/*
 * Database row for one cholesterol reading with total, LDL, HDL and triglyceride values, a unit
 * label, a schedule id and a date. The context constructor fills in the unit, schedule id and
 * current time. fromJsonList parses a server array by passing each element to fromJson, which then
 * overwrites the values and the date. Static insert, delete and getAll wrap calls on the DBManager
 * helper's DAO and print any SQLException, so callers get an empty list or a silent return rather
 * than an exception.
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

@DatabaseTable(tableName = "cholesterol")
public class Cholesterol implements PageMarker {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String scheduleID;
    @DatabaseField
    public String measureType;
    @DatabaseField
    public Date cholesterolDate;

    @DatabaseField
    private Double cholesterolCommon;
    @DatabaseField
    private Double cholesterolLPNP;
    @DatabaseField
    private Double cholesterolLPVP;
    @DatabaseField
    private Double cholesterolTG;

    /**
     * No-arg constructor leaves every field unset; ORMLite uses it to build objects for rows read
     * from the table.
     */
    public Cholesterol() { }

    /**
     * Unit, schedule id and a current timestamp are set here, so an object from fromJson keeps
     * them even when JSON parsing stops partway.
     */
    public Cholesterol(Context context)
    {
        measureType = MeasureLabels.getUnit(1);
        scheduleID = MeasureLabels.getCholesterolId(context);
        cholesterolDate = new Date();
    }


    /**
     * If the text is not a JSON array, or an element is not an object, the trace is printed and
     * the items added before the failure are returned; an empty array gives an empty list.
     */
    public static ArrayList<Cholesterol> fromJsonList(Context context, String result) {
        ArrayList<Cholesterol> items = new ArrayList<>();

        try
        {
            JSONArray itemList = new JSONArray(result);
            for (int i = 0; i < itemList.length(); i++) {
                items.add(fromJson(context, itemList.getJSONObject(i)));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return items;
    }

    public static Cholesterol fromJson(Context context, JSONObject jsonObject) {
        Cholesterol cholesterol = new Cholesterol(context);

        // Keys map as ldl to LPNP, hdl to LPVP and triglycerides to TG. Reading stops at the first
        // missing or non-numeric key, so a missing hdl leaves HDL and TG null and the date at
        // construction time.
        try {
            // Deserialize json into object fields
            cholesterol.setCholesterolCommon(jsonObject.getDouble("commonValue"));
            cholesterol.setCholesterolLPNP(jsonObject.getDouble("ldl"));
            cholesterol.setCholesterolLPVP(jsonObject.getDouble("hdl"));
            cholesterol.setCholesterolTG(jsonObject.getDouble("triglycerides"));
            // The text must match yyyy-MM-dd HH:mm:ss and is read in the device's default time
            // zone; a mismatch keeps the construction time.
            cholesterol.setCholesterolDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(jsonObject.getString("date")));
        } catch (Exception e) {
        }

        return cholesterol;
    }

    public static void delete(Cholesterol obj) {
        try {
            DBManager.getHelper().getCholesterolDao().delete(obj);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    public static void insert(Cholesterol obj) {
        try {
            DBManager.getHelper().getCholesterolDao().create(obj);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static List<Cholesterol> getAll() {
        List<Cholesterol> cholesterolList = new ArrayList<Cholesterol>();

        try {
            // Sorting by id descending puts the most recently inserted rows first.
            cholesterolList = DBManager.getHelper().getCholesterolDao().queryBuilder()
                    .orderBy("id", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return cholesterolList;
    }

    public void setCholesterolCommon(Double cholesterolCommon) {
        this.cholesterolCommon = cholesterolCommon;
    }

    public void setCholesterolDate(Date cholesterolDate) {
        this.cholesterolDate = cholesterolDate;
    }

    public Double getCholesterolCommon() {
        return cholesterolCommon;
    }

    public Date getCholesterolDate() {
        return cholesterolDate;
    }

    public Double getCholesterolLPNP() {
        return cholesterolLPNP;
    }

    public void setCholesterolLPNP(Double cholesterolLPNP) {
        this.cholesterolLPNP = cholesterolLPNP;
    }

    public Double getCholesterolLPVP() {
        return cholesterolLPVP;
    }

    public void setCholesterolLPVP(Double cholesterolLPVP) {
        this.cholesterolLPVP = cholesterolLPVP;
    }

    public Double getCholesterolTG() {
        return cholesterolTG;
    }

    public void setCholesterolTG(Double cholesterolTG) {
        this.cholesterolTG = cholesterolTG;
    }

    /**
     * Returns the same field as getCholesterolDate.
     */
    public Date getDateValue() {
        return cholesterolDate;
    }
}
