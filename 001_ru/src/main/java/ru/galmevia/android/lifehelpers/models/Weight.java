/*
 * Weight and waist-girth readings, persisted in the ORMLite table "weight" and mapped to JSON both
 * by LoganSquare annotations and by hand with org.json. The Context constructor fills in the unit
 * labels, the schedule id and the current time for new readings. The no-argument constructor
 * leaves them unset for the ORM and the JSON mapper. Static helpers wrap the DAO obtained from
 * DBManager, whose helper must be initialised first.
 */
package ru.galmevia.android.lifehelpers.models;

import android.content.Context;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bluelinelabs.logansquare.annotation.OnJsonParseComplete;
import com.bluelinelabs.logansquare.annotation.OnPreJsonSerialize;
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

import org.json.JSONArray;
import org.json.JSONObject;

import ru.galmevia.android.orm.DBManager;

@JsonObject
@DatabaseTable(tableName = "weight")
public class Weight implements PageMarker {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    @JsonField
    public int girthWaist;

    @DatabaseField
    @JsonField
    public int weight;

    @DatabaseField
    public String weightType;

    @DatabaseField
    public String waistType;

    @DatabaseField
    public Date weightDate;

    @DatabaseField
    private String scheduleID;

    @DatabaseField
    @JsonField
    public Double imt;

    /**
     * Raw timestamp text used only by the JSON mapper. It is not a database column, and it is
     * turned into weightDate once parsing completes.
     */
    @JsonField
    String dateText;

    /**
     * Shared parser for that timestamp text, in the same pattern that fromJson uses.
     */
    private static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static List<Weight> findAll() {
        List<Weight> items = new ArrayList<>();
        try {
            // Rows are ordered by descending id, so the most recently inserted come first. On a
            // database error the empty list is returned.
            items = DBManager.getHelper().getWeightDao().queryBuilder().orderBy("id", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return items;
    }

    public Weight() {
    }

    /**
     * Database errors are swallowed, so callers cannot tell whether the row was removed. save
     * behaves the same way.
     */
    public static void delete(Weight weight) {
        try {
            DBManager.getHelper().getWeightDao().delete(weight);
        } catch (SQLException e) {
        }
    }

    public static void save(Weight weight) {
        try {
            DBManager.getHelper().getWeightDao().create(weight);
        } catch (SQLException e) {
        }
    }


    public Weight(Context context) {
        this.weightType = MeasureLabels.getUnit(6);
        this.waistType = MeasureLabels.getUnit(7);
        this.scheduleID = MeasureLabels.getWeightId(context);
        this.weightDate = new Date();
    }

    public void setGirthWaist(int girthWaist) {
        this.girthWaist = girthWaist;
    }

    public void setImt(Double imt) {
        this.imt = imt;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setWeightDate(Date weightDate) {
        this.weightDate = weightDate;
    }

    public int getGirthWaist() {
        return girthWaist;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public Double getImt() {
        return imt;
    }

    public String getWaistType() {
        return waistType;
    }

    public int getWeight() {
        return weight;
    }

    public Date getWeightDate() {
        return weightDate;
    }

    public String getWeightType() {
        return weightType;
    }

    /**
     * Fields are read in order, and the first missing or bad one stops the rest, so a partial
     * object comes back. A null or missing "imt" leaves imt null.
     */
    public static Weight fromJson(Context context, JSONObject jsonObject) {
        // Because this starts from the Context constructor, a missing or unparsable date leaves
        // weightDate at the time of this call. The unit labels come from MeasureLabels rather than
        // from the JSON.
        Weight weight = new Weight(context);
        try {
            weight.setGirthWaist(jsonObject.getInt("girthWaist"));
            weight.setWeight(jsonObject.getInt("weight"));
            weight.setImt(jsonObject.isNull("imt") ? null : jsonObject.getDouble("imt"));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = format.parse(jsonObject.getString("date"));
            weight.setWeightDate(date);
        } catch (Exception e) {
        }
        return weight;
    }

    public static ArrayList<Weight> fromJsonArray(Context context, String dataJson) {
        ArrayList<Weight> lst = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(dataJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object element ends the loop, and the readings built before it are
                // returned. Invalid JSON gives an empty list.
                lst.add(fromJson(context, jsonArray.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lst;
    }

    @OnJsonParseComplete
    void onJsonParseComplete() {
        try{
            // A null or unparsable dateText leaves weightDate as it was, which after the
            // no-argument constructor is null.
            this.weightDate = dateFormat.parse(this.dateText);
        }
        catch (Exception ex) {

        }
    }

    @OnPreJsonSerialize
    void onPreJsonSerialize() {
    }
}
