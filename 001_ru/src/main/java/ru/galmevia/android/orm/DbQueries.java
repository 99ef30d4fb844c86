/*
 * Static query shortcuts over the DAOs of the shared DBHelper from DBManager, so DBManager must be
 * initialised before any call. Most methods catch SQLException, print it and fall back to an empty
 * list, null or no change, but the fallbacks differ. getAllUsers can return null, while the
 * policy, reminder and schedule readers never do. Lookups by column use queryForFieldValues with a
 * one-entry map, and deletions first query the matching rows and then delete that list.
 */
package ru.galmevia.android.orm;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.galmevia.android.lifehelpers.models.Reminders;
import ru.galmevia.android.lifehelpers.models.Schedule;
import ru.galmevia.android.lifehelpers.models.TimeSchedule;
import ru.galmevia.android.models.Appointment;
import ru.galmevia.android.models.CriticalValues;
import ru.galmevia.android.models.LogEntry;
import ru.galmevia.android.models.Lpu;
import ru.galmevia.android.models.Policy;
import ru.galmevia.android.models.User;
import ru.galmevia.android.models.queue.Ticket;

public class DbQueries {

    /** Saves default critical values if the table is empty. */
    public static void seedCriticalValuesIfEmpty() {
        // Any exception, including a missing helper, is only printed, so a failed count or save
        // leaves the table as it was.
        try {
            long count = DBManager.getHelper().getCriticalValuesDao().countOf();
            if (count == 0) {
                CriticalValues.saveDefaults();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the first stored row. On an empty table get(0) throws, so the catch seeds defaults
     * through seedCriticalValuesIfEmpty and reads again. If that second read still finds no row or
     * fails, the error surfaces as IllegalStateException. Example: on a fresh install the count is
     * 0, saveDefaults runs, and the retry returns its first row.
     */
    public static CriticalValues getCriticalValues() {
        try {
            return DBManager.getHelper().getCriticalValuesDao().queryForAll().get(0);
        } catch (Exception e) {
            seedCriticalValuesIfEmpty();
            try {
                return DBManager.getHelper().getCriticalValuesDao().queryForAll().get(0);
            } catch (Exception e2) {
                throw new IllegalStateException(e2);
            }
        }
    }

    /**
     * Removes every appointment whose AppId column equals id, so duplicates are removed together.
     * A failing query or delete is printed and nothing further happens.
     */
    public static void deleteAppointment(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("AppId", id);
        try {
            List<Appointment> appointments = DBManager.getHelper().getAppointmentDao().queryForFieldValues(map);
            DBManager.getHelper().getAppointmentDao().delete(appointments);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * The list starts empty so that a failed query still returns a usable list.
     */
    public static List<Appointment> getAllAppointments() {
        List<Appointment> resultList = new ArrayList<>();
        try {
            resultList = DBManager.getHelper().getAppointmentDao().queryForAll();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return resultList;
    }

    /**
     * Treats the first row returned as the user. Null means either no rows or a failed query, and
     * the two cannot be told apart here.
     */
    public static User getUser(){
        List<User> list = getAllUsers();
        if(list != null && !list.isEmpty())
            return list.get(0);
        else
            return null;
    }

    /**
     * Unlike the other list readers it starts from null, so a failed query returns null rather
     * than an empty list.
     */
    public static List<User> getAllUsers(){
        List<User> resultList = null;;
        try {
            resultList = DBManager.getHelper().getUserDao().queryForAll();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return resultList;
    }

    /**
     * Delegates to DBHelper.clearMainTables, which clears only the six main tables, and swallows
     * SQLException after printing it.
     */
    public static void clearMainTables(){
        try {
            DBManager.getHelper().clearMainTables();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static List<LogEntry> getAllLogEntries() {
        List<LogEntry> resultList = new ArrayList<>();
        try {
            resultList = DBManager.getHelper().getLogEntryDao().queryForAll();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return resultList;
    }

    public static List<Lpu> getAllLpus() {
        List<Lpu> resultList = new ArrayList<>();
        try {
            resultList = DBManager.getHelper().getLpuDao().queryForAll();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return resultList;
    }

    /**
     * Removes every policy whose isTemp column is true; all other policies stay.
     */
    public static void deleteTempPolicies(){
        Map<String, Object> map = new HashMap<>();
        map.put("isTemp", true);
        try {
            List<Policy> policies = DBManager.getHelper().getPolicyDao().queryForFieldValues(map);
            DBManager.getHelper().getPolicyDao().delete(policies);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first policy with isMain true, or null when none exists or the query fails. If
     * several are flagged, which one comes first depends on the query order.
     */
    public static Policy getMainPolicy(){
        Map<String, Object> map = new HashMap<>();
        map.put("isMain", true);
        List<Policy> policies = new ArrayList<>();
        try {
            policies = DBManager.getHelper().getPolicyDao().queryForFieldValues(map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (policies != null && !policies.isEmpty()) ? policies.get(0) : null;
    }

    /**
     * Both a failed query and an empty table yield a new empty list, so callers never receive
     * null.
     */
    public static List<Policy> getAllPolicies() {
        List<Policy> resultList = null;
        try {
            resultList = DBManager.getHelper().getPolicyDao().queryForAll();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return (resultList == null || resultList.isEmpty()) ? new ArrayList<Policy>() : resultList;
    }

    public static List<Reminders> getAllReminders() {
        List<Reminders> resultList = null;
        try {
            resultList = DBManager.getHelper().getRemindersDao().queryForAll();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return (resultList == null) ? new ArrayList<Reminders>() : resultList;
    }

    public static List<Schedule> getAllSchedules() {
        List<Schedule> resultList = null;
        try {
            resultList = DBManager.getHelper().getScheduleDao().queryForAll();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return (resultList == null) ? new ArrayList<Schedule>() : resultList;
    }

    public static List<Ticket> getAllTickets() {
        List<Ticket> resultList = new ArrayList<>();
        try {
            resultList = DBManager.getHelper().getTicketDao().queryForAll();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return resultList;
    }

    /**
     * Matches the scheduleID column against the given string; with no match or a failed query the
     * result is an empty list.
     */
    public static List<Reminders> getRemindersBySchedule(String sid) {

        Map<String, Object> map = new HashMap<>();
        map.put("scheduleID", sid);
        List<Reminders> list = null;
        try {
            list = DBManager.getHelper().getRemindersDao().queryForFieldValues(map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (list == null) ? new ArrayList<Reminders>() : list;
    }

    /**
     * Deletes all reminders linked to sid; the null check only skips the delete when the query
     * returned null.
     */
    public static void deleteRemindersBySchedule(String sid) {

        Map<String, Object> map = new HashMap<>();
        map.put("scheduleID", sid);
        try {
            List<Reminders> list = DBManager.getHelper().getRemindersDao().queryForFieldValues(map);
            if(list != null)
                DBManager.getHelper().getRemindersDao().delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static List<TimeSchedule> getTimeSchedulesBySchedule(String sid) {

        Map<String, Object> map = new HashMap<>();
        map.put("scheduleID", sid);
        List<TimeSchedule> list = null;
        try {
            list = DBManager.getHelper().getTimeScheduleDao().queryForFieldValues(map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (list == null) ? new ArrayList<TimeSchedule>() : list;
    }

    /**
     * Filters by the scheduleID column rather than the Integer DAO id, so the result is a list
     * that may hold several rows.
     */
    public static List<Schedule> getSchedulesBySchedule(String sid) {

        Map<String, Object> map = new HashMap<>();
        map.put("scheduleID", sid);
        List<Schedule> list = null;
        try {
            list = DBManager.getHelper().getScheduleDao().queryForFieldValues(map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (list == null) ? new ArrayList<Schedule>() : list;
    }

    /**
     * Deletes the time schedules for sid before the schedules themselves, sharing one field map.
     * Both steps sit in one try, so if the first step throws the schedules are kept. Reminders
     * with the same scheduleID are not touched here; deleteRemindersBySchedule removes them.
     */
    public static void deleteScheduleById(String sid) {

        Map<String, Object> map = new HashMap<>();
        map.put("scheduleID", sid);
        try {

            List<TimeSchedule> listT = DBManager.getHelper().getTimeScheduleDao().queryForFieldValues(map);
            if(listT != null)
                DBManager.getHelper().getTimeScheduleDao().delete(listT);

            List<Schedule> listS = DBManager.getHelper().getScheduleDao().queryForFieldValues(map);
            if(listS != null)
                DBManager.getHelper().getScheduleDao().delete(listS);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
