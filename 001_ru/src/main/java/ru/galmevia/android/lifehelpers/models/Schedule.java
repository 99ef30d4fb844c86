package ru.galmevia.android.lifehelpers.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;

import ru.galmevia.android.orm.DBManager;

/**
 * Database row for one schedule entry: a measure name, measure type id, schedule id, day number
 * and schedule type. The full constructor passes each value through its setter. insert stores the
 * row through the DBManager DAO and drops SQLException. compareTo orders entries for sorting and
 * treats type 300 as daily.
 */
@DatabaseTable(tableName = "schedule")
public class Schedule implements Serializable, Comparable {
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String measureName;

    @DatabaseField
    private Integer typeMeasureID;

    @DatabaseField
    private String scheduleID;

    @DatabaseField
    private Integer dayNumber;

    @DatabaseField
    private Integer type;


    public Schedule() {
    }

    /**
     * typeSchedule is stored in the type field, which compareTo tests against 300.
     */
    public Schedule(String name, Integer typeMeasureID, String scheduleID, Integer dayNumber, Integer typeSchedule) {
        setMeasureName(name);
        setTypeMeasureID(typeMeasureID);
        setScheduleID(scheduleID);
        setDayNumber(dayNumber);
        setType(typeSchedule);
    }


    public static void insert(Schedule schedule) {
        try {

            DBManager.getHelper().getScheduleDao().create(schedule);
        } catch (SQLException ignored) {

        }
    }


    public Integer getDayNumber() {
        return dayNumber;
    }

    public void setDayNumber(Integer dayNumber) {
        this.dayNumber = dayNumber;
    }


    public void setMeasureName(String measureName) {
        this.measureName = measureName;
    }

    public String getMeasureName() {
        return measureName;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setScheduleID(String scheduleID) {
        this.scheduleID = scheduleID;
    }

    public String getScheduleID() {
        return scheduleID;
    }

    public void setTypeMeasureID(Integer typeMeasureID) {
        this.typeMeasureID = typeMeasureID;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Higher dayNumber sorts first: day 5 against day 3 returns -1. Equal day numbers return 0.
     * Daily schedules (type 300) compare equal to each other and sort after all others. A null
     * type or dayNumber throws NullPointerException.
     */
    @Override
    public int compareTo(Object another) {

        // Comparing with anything that is not a Schedule throws ClassCastException.
        Schedule other = (Schedule) another;
        // equals compares the boxed Integer with 300 by value, so any Integer holding 300 counts
        // as daily.
        boolean thisDaily = getType().equals(300);
        boolean otherDaily = other.getType().equals(300);
        if (thisDaily || otherDaily)
            return thisDaily == otherDaily ? 0 : (thisDaily ? 1 : -1);

        // Unboxing to int makes the comparisons below use values rather than Integer identity.
        int thisDay = getDayNumber();
        int otherDay = other.getDayNumber();
        if (thisDay == otherDay) {
            return 0;
        } else if (thisDay > otherDay) {
            return -1; // if item1 is greater than item2
        } else {
            return 1;  // if item1 is smaller than item2
        }
    }

    public Integer getTypeMeasureID() {
        return typeMeasureID;
    }
}
