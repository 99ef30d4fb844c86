/*
 * Database row for a reminder with a due time, schedule id, measure type and miss counter. It is
 * saved or updated through the DBManager DAO, and SQLException is ignored. getMinutesUntil reports
 * how far the due time is from now.
 */
package ru.galmevia.android.lifehelpers.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

import ru.galmevia.android.orm.DBManager;

@DatabaseTable(tableName = "reminders")
public class Reminders implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private Date remiderDate;

    @DatabaseField
    private String scheduleID;

    @DatabaseField
    private Integer typeMeasure;

    @DatabaseField
    private Integer missCount;

    /**
     * Each new instance starts with missCount 1 and the current time as its due date.
     */
    public Reminders()
    {
        setMissCount(1);
        setReminderDate(Calendar.getInstance().getTime());
    }


    public static void insert(Reminders field) {
        try {
            DBManager.getHelper().getRemindersDao().create(field);
        } catch (SQLException ignored) {

        }
    }

    public static void update(Reminders field) {
        try {
            DBManager.getHelper().getRemindersDao().update(field);
        } catch (SQLException ignored) {

        }
    }

    /**
     * Returns whole minutes between the due time and now in either direction, because of Math.abs.
     * For example, 90 seconds in the past gives -90000 ms, which is -1 after integer division and
     * then 1. Partial minutes are dropped, and a null date returns 0.
     */
    public Integer getMinutesUntil()
    {
        Calendar today = Calendar.getInstance();

        int minutes = 0;

        if(getReminderDate() != null)
        {
            long milliseconds = getReminderDate().getTime() - today.getTime().getTime();

            long diffSeconds = milliseconds / 1000;
            minutes = Math.abs((int)(milliseconds / (60 * 1000)));
            long diffHours = milliseconds / (60 * 60 * 1000);
        }

        return minutes;
    }

    public void setMissCount(Integer missCount) {
        this.missCount = missCount;
    }

    public void setScheduleID(String scheduleID) {
        this.scheduleID = scheduleID;
    }

    public void setReminderDate(Date remiderDate) {
        this.remiderDate = remiderDate;
    }

    public Integer getMissCount() {
        return missCount;
    }

    public void setTypeMeasure(Integer typeMeasure) {
        this.typeMeasure = typeMeasure;
    }

    public Date getReminderDate() {
        return remiderDate;
    }

    public String getScheduleID() {
        return scheduleID;
    }
}
