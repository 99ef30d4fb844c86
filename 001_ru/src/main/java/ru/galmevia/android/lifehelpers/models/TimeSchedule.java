package ru.galmevia.android.lifehelpers.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;

import ru.galmevia.android.orm.DBManager;

/**
 * Row of the "timeschedule" table. It holds one hour and minute for a schedule id.
 */
@DatabaseTable(tableName = "timeschedule")
public class TimeSchedule implements Serializable, Comparable {
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String scheduleID;

    @DatabaseField
    private Integer hour;

    @DatabaseField
    private Integer minute;


    public TimeSchedule() { }


    public static void insert(TimeSchedule timeSchedule) {
        try {

            DBManager.getHelper().getTimeScheduleDao().create(timeSchedule);
        } catch (SQLException ignored) {

        }
    }

    public Integer getHour() {
        return hour;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public void setScheduleID(String scheduleID) {
        this.scheduleID = scheduleID;
    }

    public Integer getMinute() {
        return minute;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    /**
     * Later time sorts first: 9:30 against 8:45 returns -1. Equal times return 0. A null
     * hour or minute throws NullPointerException.
     */
    @Override
    public int compareTo(Object another) {
        if (getHour() > ((TimeSchedule) another).getHour()) {
            return -1; // if item1 is greater than item2
        } else if (getHour().equals( ((TimeSchedule) another).getHour()) && getMinute() > ((TimeSchedule) another).getMinute()) {
            return -1; // if item1 is greater than item2
        } else if (getHour().equals( ((TimeSchedule) another).getHour()) && getMinute().equals(((TimeSchedule) another).getMinute())) {
            return 0; // if item1 is equal to item2
        }  else {
            return 1;  // if item1 is smaller than item2
        }
    }
}
