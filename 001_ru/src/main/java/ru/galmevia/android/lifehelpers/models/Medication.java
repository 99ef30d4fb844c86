/*
 * Database row recording one intake of a drug, linked by the drug's id, with two food flags and
 * the time the row was created. Instances are made with the drug constructor and are stored or
 * removed by the static DAO helpers, which ignore SQLException.
 */
package ru.galmevia.android.lifehelpers.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Date;

import app.ui.callbacks.PageMarker;
import ru.galmevia.android.orm.DBManager;

@DatabaseTable(tableName = "medication")
public class Medication implements Serializable, PageMarker {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int drugId;

    @DatabaseField
    private boolean measureFood;

    @DatabaseField
    private boolean afterFood;

    @DatabaseField
    private Date medicationDate;

    public Medication()
    {

    }

    /**
     * Copies drug.getId() at this moment, so the drug must already be inserted or the link will be
     * 0. The date is the creation time.
     */
    public Medication(Drug drug, boolean measureFood, boolean afterFood) {
        drugId = drug.getId();
        this.measureFood = measureFood;
        this.afterFood = afterFood;
        medicationDate = new Date();
    }


    public static void delete(Medication obj) {
        try {
            DBManager.getHelper().getMedicationDao().delete(obj);
        } catch (SQLException ignored) {

        }
    }

    public static void insert(Medication medication) {
        try {
            DBManager.getHelper().getMedicationDao().create(medication);
        } catch (SQLException ignored) {

        }
    }

    public Date getMedicationDate() {
        return medicationDate;
    }

    /**
     * Returns the same field as getMedicationDate.
     */
    public Date getDateValue() {
        return medicationDate;
    }

    public boolean isAfterFood() {
        return afterFood;
    }

    public boolean isMeasureFood() {
        return measureFood;
    }
}
