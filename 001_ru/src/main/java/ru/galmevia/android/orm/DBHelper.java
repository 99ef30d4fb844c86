/*
 * Defines the OrmLite schema of the local SQLite database: sixteen entity tables in two groups,
 * six main tables and ten health-tracking tables that include critical values. Lazily cached DAO
 * getters give access to each table, and close() drops every cached DAO so the next getter call
 * fetches a new one. Creation, upgrade, recreation and clearing all go through small varargs
 * helpers over TableUtils. An upgrade drops and recreates every table, discarding all stored rows.
 */
package ru.galmevia.android.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import ru.galmevia.android.lifehelpers.models.Cholesterol;
import ru.galmevia.android.lifehelpers.models.Drug;
import ru.galmevia.android.lifehelpers.models.Glucose;
import ru.galmevia.android.lifehelpers.models.Medication;
import ru.galmevia.android.lifehelpers.models.Pressure;
import ru.galmevia.android.lifehelpers.models.Reminders;
import ru.galmevia.android.lifehelpers.models.Schedule;
import ru.galmevia.android.lifehelpers.models.TimeSchedule;
import ru.galmevia.android.lifehelpers.models.Weight;
import ru.galmevia.android.models.Appointment;
import ru.galmevia.android.models.CriticalValues;
import ru.galmevia.android.models.LogEntry;
import ru.galmevia.android.models.Lpu;
import ru.galmevia.android.models.Policy;
import ru.galmevia.android.models.User;
import ru.galmevia.android.models.queue.Ticket;

/**
 * Every Dao field below starts null, is filled by its getter on first use and is reset to null in
 * close(), so a getter called after close() asks OrmLite for the DAO again.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    // создаем объект для каждой таблицы
    private Dao<User, Integer> userDao = null;
    private Dao<Policy, Integer> policyDao = null;
    private Dao<Appointment, Integer> appointmentDao = null;
    private Dao<Ticket, Integer> ticketDao = null;
    private Dao<LogEntry, Integer> logEntryDao = null;
    private Dao<Lpu, Integer> lpuDao = null;
    //LifeHelpersPart
    private Dao<Weight, Integer> weightDao = null;
    private Dao<Cholesterol, Integer> cholesterolDao = null;
    private Dao<Drug, Integer> drugDao = null;
    private Dao<Glucose, Integer> glucoseDao = null;
    private Dao<Pressure, Integer> pressureDao = null;
    private Dao<Medication, Integer> medicationDao = null;
    private Dao<Schedule, Integer> scheduleDao = null;
    private Dao<TimeSchedule, Integer> timeScheduleDao = null;
    private Dao<Reminders, Integer> remindersDao = null;
    // Critical Values
    private Dao<ru.galmevia.android.models.CriticalValues, Integer> criticalValuesDao = null;

    /**
     * Opens the database file under the given name with the default cursor factory and schema
     * version 8. When a database stored with a lower version is opened, onUpgrade runs and wipes
     * every table.
     */
    public DBHelper(Context context) {
        super(context, "'iris.db", null, 8);
    }

    /**
     * Drops the six main tables and then the ten health-tracking tables on the given connection
     * source; both recreateTables and onUpgrade use it.
     */
    private void dropAll(ConnectionSource cs) throws SQLException {
        dropTables(cs, User.class, Policy.class, Appointment.class, Ticket.class, LogEntry.class, Lpu.class);
        dropTables(cs, Weight.class, Cholesterol.class, Pressure.class, Glucose.class, Drug.class, Medication.class, Schedule.class, TimeSchedule.class, Reminders.class, ru.galmevia.android.models.CriticalValues.class);
    }

    @SuppressWarnings("unchecked")
    private void dropTables(ConnectionSource cs, Class... clazzes) throws SQLException {
        // The true flag tells TableUtils to ignore errors, so a table that does not exist yet does
        // not stop the remaining drops.
        for (Class clazz : clazzes)
            TableUtils.dropTable(cs, clazz, true);
    }

    /**
     * Deletes every row of each listed table while keeping its schema, using the helper's own
     * connectionSource field. A failure on one table ends the loop and leaves the later tables
     * untouched.
     */
    @SuppressWarnings("unchecked")
    private void clearTables(Class... clazzes) throws SQLException {
        for (Class clazz : clazzes)
            TableUtils.clearTable(connectionSource, clazz);
    }

    /**
     * Creates each listed table with plain createTable, which throws SQLException when the table
     * already exists, so it must run on an empty schema or after dropAll.
     */
    @SuppressWarnings("unchecked")
    private void createTables(Class... clazzes) throws SQLException {
        for (Class clazz : clazzes)
            TableUtils.createTable(connectionSource, clazz);
    }

    // очистка записей на прием
    public void clearAppointments() throws SQLException {
        clearTables(Appointment.class);
    }

    // очистка критических значений
    public void clearCriticalValues() throws SQLException {
        // After this the critical-values table is empty; DbQueries.getCriticalValues refills it
        // with defaults on its next read.
        clearTables(ru.galmevia.android.models.CriticalValues.class);
    }

    // очистка таблицы логов
    public void clearLogEntries() throws SQLException {
        clearTables(LogEntry.class);
    }

    // close
    @Override
    public void close() {
        // super.close() shuts the underlying connection source first; the cached DAOs are then
        // dropped so that none is reused against the closed source.
        super.close();

        appointmentDao = null;
        userDao = null;
        ticketDao = null;
        policyDao = null;
        //lifehelpers release
        weightDao = null;
        cholesterolDao = null;
        pressureDao = null;
        drugDao = null;
        glucoseDao = null;
        medicationDao = null;
        scheduleDao = null;
        timeScheduleDao = null;
        remindersDao = null;
        criticalValuesDao = null; // critical values
        logEntryDao = null;
        lpuDao = null;
    }

    // очистка справочника ЛПУ
    public void clearLpus() throws SQLException {
        // Empties the Lpu table only; DbQueries.getAllLpus then returns an empty list until new
        // rows are stored.
        clearTables(Lpu.class);
    }

    // очистка всех полисов
    public void clearPolicies() throws SQLException {
        clearTables(Policy.class);
    }

    // очистка всех основных таблиц
    public void clearMainTables() throws SQLException {
        // Empties only the six main tables; the health-tracking tables and critical values keep
        // their rows.
        clearTables(User.class, Policy.class, Appointment.class, Ticket.class, LogEntry.class, Lpu.class);
    }

    // очистка всех тикетов
    public void clearTickets() throws SQLException {
        clearTables(Ticket.class);
    }

    // пересоздание всех таблиц
    public void recreateTables() throws SQLException {
        // Dropping first is required because createAllTables uses createTable, which fails on
        // tables that already exist; every row in all sixteen tables is lost.
        dropAll(connectionSource);
        createAllTables();
    }

    /**
     * Creates the main group and then the health-tracking group; it is called from onCreate for a
     * fresh database and from recreateTables after a full drop.
     */
    @SuppressWarnings("unchecked")
    // создаем таблицы
    public void createAllTables() throws SQLException {
        createTables(User.class, Policy.class, Appointment.class, Ticket.class, LogEntry.class, Lpu.class);
        createTables(Weight.class, Cholesterol.class, Pressure.class, Glucose.class, Drug.class, Medication.class, Schedule.class, TimeSchedule.class, Reminders.class, ru.galmevia.android.models.CriticalValues.class);
    }

    /**
     * Lazy getter: the first call asks OrmLite's getDao for the Appointment DAO and caches it, and
     * later calls return the cached instance until close().
     */
    public Dao<Appointment, Integer> getAppointmentDao() throws SQLException {
        if (appointmentDao == null) {
            appointmentDao = getDao(Appointment.class);
        }
        return appointmentDao;
    }

    // dao холестерин
    public Dao<Cholesterol, Integer> getCholesterolDao() throws SQLException {
        if (cholesterolDao == null) {
            cholesterolDao = getDao(Cholesterol.class);
        }
        return cholesterolDao;
    }

    // Critical Values
    public Dao<ru.galmevia.android.models.CriticalValues, Integer> getCriticalValuesDao() throws SQLException {
        if (criticalValuesDao == null) {
            criticalValuesDao = getDao(ru.galmevia.android.models.CriticalValues.class);
        }
        return criticalValuesDao;
    }

    public Dao<Drug, Integer> getDrugDao() throws SQLException {
        if (drugDao == null) {
            drugDao = getDao(Drug.class);
        }
        return drugDao;
    }

    // dao глюкоза
    public Dao<Glucose, Integer> getGlucoseDao() throws SQLException {
        if (glucoseDao == null) {
            glucoseDao = getDao(Glucose.class);
        }
        return glucoseDao;
    }

    public Dao<LogEntry, Integer> getLogEntryDao() throws SQLException {
        if (logEntryDao == null) {
            logEntryDao = getDao(LogEntry.class);
        }
        return logEntryDao;
    }

    public Dao<Lpu, Integer> getLpuDao() throws SQLException {
        if (lpuDao == null) {
            lpuDao = getDao(Lpu.class);
        }
        return lpuDao;
    }

    /**
     * SQLite calls this on the first open of a database that has no schema. A creation failure is
     * logged and rethrown unchecked, so opening the database fails instead of running without
     * tables.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            Log.i(DBHelper.class.getName(), "onCreate");
            createAllTables();
        } catch (SQLException e) {
            Log.e(DBHelper.class.getName(), "Can't create database", e);
            // The wrapping is needed because this overridden callback cannot declare SQLException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs when the stored version is below the constructor's 8, whatever oldVer and newVer are.
     * It drops all tables on the passed source and then reuses onCreate, so no data survives an
     * upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
        try {
            Log.i(DBHelper.class.getName(), "onUpgrade");
            dropAll(connectionSource);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            Log.e(DBHelper.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }

    public Dao<Medication, Integer> getMedicationDao() throws SQLException {
        if (medicationDao == null) {
            medicationDao = getDao(Medication.class);
        }
        return medicationDao;
    }

    public Dao<Policy, Integer> getPolicyDao() throws SQLException {
        if (policyDao == null) {
            policyDao = getDao(Policy.class);
        }
        return policyDao;
    }

    public Dao<Pressure, Integer> getPressureDao() throws SQLException {
        if (pressureDao == null) {
            pressureDao = getDao(Pressure.class);
        }
        return pressureDao;
    }

    public Dao<Reminders, Integer> getRemindersDao() throws SQLException {
        if (remindersDao == null) {
            remindersDao = getDao(Reminders.class);
        }
        return remindersDao;
    }

    public Dao<Schedule, Integer> getScheduleDao() throws SQLException {
        if (scheduleDao == null) {
            scheduleDao = getDao(Schedule.class);
        }
        return scheduleDao;
    }

    public Dao<Ticket, Integer> getTicketDao() throws SQLException {
        if (ticketDao == null) {
            ticketDao = getDao(Ticket.class);
        }
        return ticketDao;
    }

    public Dao<TimeSchedule, Integer> getTimeScheduleDao() throws SQLException {
        if (timeScheduleDao == null) {
            timeScheduleDao = getDao(TimeSchedule.class);
        }
        return timeScheduleDao;
    }

    public Dao<User, Integer> getUserDao() throws SQLException {
        if (userDao == null) {
            userDao = getDao(User.class);
        }
        return userDao;
    }

    public Dao<Weight, Integer> getWeightDao() throws SQLException {
        if (weightDao == null) {
            weightDao = getDao(Weight.class);
        }
        return weightDao;
    }

}
