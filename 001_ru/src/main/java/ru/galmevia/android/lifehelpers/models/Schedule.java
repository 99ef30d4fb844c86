package ru.galmevia.android.lifehelpers.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;

import ru.galmevia.android.orm.DBManager;

/**
 * Row of the "schedule" table. The constructor argument typeSchedule is stored as type.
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
     * Higher dayNumber sorts first: day 5 against day 3 returns -1. Equal day numbers return -1,
     * not 0. Only this object's type is checked for 300, which compares equal to anything. A null
     * type or dayNumber throws NullPointerException.
     */
    @Override
    public int compareTo(Object another) {

        if (getType().equals(300))
            return 0;

        if (getDayNumber() >= ((Schedule) another).getDayNumber()) {
            return -1; // if item1 is greater than item2
        } else {
            return 1;  // if item1 is smaller than item2
        }
    }

    public Integer getTypeMeasureID() {
        return typeMeasureID;
    }
}
