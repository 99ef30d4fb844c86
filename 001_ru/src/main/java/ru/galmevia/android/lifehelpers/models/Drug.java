/*
 * Database row for a named drug with a schedule id and a measure-food flag; medication rows link
 * to it through the drug's generated id. Static helpers insert, update, delete and list drugs
 * through the DBManager DAO. getMedications queries the medication table for this drug's intakes.
 */
package ru.galmevia.android.lifehelpers.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.health.measure.MeasureLabels;
import ru.galmevia.android.orm.DBManager;

@DatabaseTable(tableName = "drug")
public class Drug implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField()
    private String drugName;

    /**
     * Every new instance, including one from the no-arg constructor, starts with this schedule id;
     * this class has no setter for it.
     */
    @DatabaseField()
    private String scheduleID = MeasureLabels.typeCode(5);

    /**
     * True for each new instance until setMeasureFood changes it.
     */
    @DatabaseField
    private boolean measureFood = true;

    public Drug()
    {
        
    }

    public static List<Drug> getAll() {
        List<Drug> drugList = new ArrayList<>();

        try {
            drugList = DBManager.getHelper().getDrugDao().queryBuilder()
                    .orderBy("id", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return drugList;
    }

    /**
     * Delete, update and insert drop any SQLException, so the caller is not told whether the row
     * changed.
     */
    public static void delete(Drug obj) {
        try {
            DBManager.getHelper().getDrugDao().delete(obj);
        } catch (SQLException ignored) {

        }
    }

    public static void update(Drug field) {
        try {
            DBManager.getHelper().getDrugDao().update(field);
        } catch (SQLException ignored) {

        }
    }

    public static void insert(Drug field) {
        try {
            DBManager.getHelper().getDrugDao().create(field);
        } catch (SQLException ignored) {

        }
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getDrugName() {
        return drugName;
    }

    /**
     * Zero until insert has stored the row and ORMLite has assigned the generated id.
     */
    public int getId() {
        return id;
    }

    /**
     * Returns medications whose drugId equals this drug's id, highest id first. A drug not yet
     * inserted has id 0, so it matches rows with drugId 0. On SQLException the trace is printed
     * and an empty list is returned.
     */
    public List<Medication> getMedications() {
        List<Medication> errorFieldList = new ArrayList<Medication>();

        try {
            QueryBuilder<Medication, Integer> errorFieldsQueryBuilder = DBManager.getHelper().getMedicationDao().queryBuilder();
            Where<Medication, Integer> where = errorFieldsQueryBuilder.where();
            where.eq("drugId", getId());
            errorFieldsQueryBuilder.orderBy("id", false);
            PreparedQuery<Medication> doPrqQuery = errorFieldsQueryBuilder.prepare();
            errorFieldList = DBManager.getHelper().getMedicationDao().query(doPrqQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return errorFieldList;
    }

    public String getScheduleID() {
        return scheduleID;
    }

    public boolean isMeasureFood() {
        return measureFood;
    }

    public void setMeasureFood(boolean measureFood) {
        this.measureFood = measureFood;
    }
}
