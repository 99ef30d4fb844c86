/*
 * Models an appointment that is stored in the appointments table through ORMLite and built from
 * server JSON with org.json. parseDoctorAppointments turns each specialist's free slots in each
 * institution into one Appointment that carries its sorted Timeslot list. parsePolicyAppointments
 * turns a patient's booked appointments into one Appointment each, sorted by slot time.
 * saveAppointments replaces the stored set, while saveAppointment adds one row; when the first
 * database write fails, both call recreateTables and retry once.
 */
package ru.galmevia.android.models;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.galmevia.android.orm.DBManager;

/**
 * Class Appointment which describing Entity of appointment
 */
@DatabaseTable(tableName = "appointments")
@JsonObject
public class Appointment implements Serializable {

    /**
     * These are shared statics: dateTimeFormat reads a slot timestamp down to the minute, and
     * dateFormat and timeFormat split the parsed Date back into the separate date and time strings
     * stored on the entity.
     */
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault()), timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault()),
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Assigned only in parsePolicyAppointments, where it is also the sort key; it is not a column,
     * so an Appointment loaded from the database has it null.
     */
    private Date slotTimestamp;

    /**
     * A specialist's free slots, filled by parseDoctorAppointments in ascending start order; not
     * stored as a column.
     */
    public ArrayList<Timeslot> timeslots;

    /**
     * Primary key assigned by the database on create, so new instances can leave it at 0.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * The annotation applies to each of the sixteen strings declared here, so every one of them is
     * a column.
     */
    @DatabaseField
    private String AppId, AreaId, cost, date, doctorFIO, FIO, KabNm, LpuId, LpuNm, OrgAdr, OrgNm, Pat, Phone, PobId, SpcName, time;

    private boolean available;

    /**
     * Kept in memory only: parseDoctorAppointments fills informationSystemId, and queryDate is set
     * only through its setter.
     */
    private String informationSystemId, queryDate;

    /**
     * Get appointment id from json string
     *
     * @param json json with appointment data
     * @param app   appointment entity
     * @return string with appointment id
     */
    public static String parseAppointmentId(String json, Appointment app) {
        // Any failure, such as a malformed body or a missing id, returns an empty string and
        // leaves app unchanged, because the setter runs only after getString succeeds.
        try {
            JSONObject object = new JSONObject(json);
            app.setAppId(object.getString("id"));
            return app.AppId;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Get doctor appointments
     *
     * @param json    server response with specialists' slots
     * @param endDate the date of timeslots
     * @return list of appointments
     */
    public static ArrayList<Appointment> parseDoctorAppointments(String json, String endDate) {

        ArrayList<Appointment> appointments = new ArrayList<>();

        // Assigns the static Timeslot.day before any Timeslot is parsed, so the value is shared by
        // every Timeslot, not only those built here.
        Timeslot.day = endDate;

        try {

            JSONArray orgJsonArray = new JSONArray(json);

            for (int i = 0; i < orgJsonArray.length(); i++) {

                // Each institution is parsed in its own try, so a bad entry loses only that
                // institution's remaining specialists; appointments already added from it stay in
                // the list.
                try {

                    JSONObject orgJsonObject = orgJsonArray.getJSONObject(i);

                    JSONObject organization = orgJsonObject.getJSONObject("medicalInstitution");

                    JSONArray docJsonArray = orgJsonObject.getJSONArray("specialistsSlots");

                    for (int d = 0; d < docJsonArray.length(); d++) {

                        JSONObject docObject = docJsonArray.getJSONObject(d);

                        JSONObject specialist = docObject.getJSONObject("specialist");

                        Appointment appointment = new Appointment();

                        // Every appointment from this call gets endDate as its date, whatever its
                        // slots' times are.
                        appointment.setDate(endDate);
                        appointment.setPobId(specialist.getString("id"));
                        // The name is last, first and second name joined by single spaces; a
                        // missing key throws and ends this institution's loop.
                        appointment.setDoctorFIO(String.format("%s %s %s", specialist.getString("lastName"), specialist.getString("firstName"), specialist.getString("secondName")));
                        appointment.setOrgNm(organization.getString("description"));
                        appointment.setLpuId(String.valueOf(organization.getInt("id")));
                        // Trims the phone and rewrites every "8(" as "+7(", e.g. " 8(123)456 "
                        // becomes "+7(123)456".
                        appointment.setPhone(organization.getString("phone").trim().replace("8(", "+7("));
                        appointment.setInformationSystemId(String.valueOf(organization.getInt("informationSystemId")));
                        appointment.setSpcName(specialist.getString("position"));

                        // The timeSlots array is turned back into text and parsed by LoganSquare
                        // into Timeslot objects.
                        appointment.timeslots = (ArrayList<Timeslot>) LoganSquare.parseList(docObject.getJSONArray("timeSlots").toString(), Timeslot.class);

                        // Ascending by startDate, so index 0 below is the earliest slot.
                        Collections.sort(appointment.timeslots, (t1, t2) -> t1.startDate.compareTo(t2.startDate));

                        // Address, area and cost come from the earliest slot; an empty timeSlots
                        // array makes get(0) throw, which drops this specialist and the
                        // institution's remaining ones.
                        appointment.setOrgAdr(appointment.timeslots.get(0).getAddress());
                        appointment.setAreaId(appointment.timeslots.get(0).getAreaId());
                        appointment.setCost(appointment.timeslots.get(0).getCost());

                        appointments.add(appointment);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appointments;
    }

    /**
     * Get patient appointments
     *
     * @param json   server response with the patient's appointments
     * @param Policy Appointments relate to this policy
     * @return list of appointments
     */
    public static ArrayList<Appointment> parsePolicyAppointments(String json, Policy Policy) {

        ArrayList<Appointment> appointments = new ArrayList<>();

        try {

            JSONArray orgJsonArray = new JSONArray(json);

            for (int i = 0; i < orgJsonArray.length(); i++) {

                try {

                    JSONObject orgJsonObject = orgJsonArray.getJSONObject(i);

                    JSONObject organization = orgJsonObject.getJSONObject("medicalInstitution");

                    JSONArray docJsonArray = orgJsonObject.getJSONArray("appointment");

                    for (int d = 0; d < docJsonArray.length(); d++) {

                        JSONObject docObject = docJsonArray.getJSONObject(d);

                        JSONObject specialist = docObject.getJSONObject("specialist");

                        Appointment appointment = new Appointment();

                        // Patient id and name come from the policy argument rather than the
                        // response, so every result is attributed to that policy.
                        appointment.setPat(Policy.getPatientID());
                        appointment.setFIO(Policy.getFullName());
                        appointment.setAppId(docObject.getString("id"));

                        appointment.setPobId(specialist.getString("id"));
                        appointment.setDoctorFIO(String.format("%s %s %s", specialist.getString("lastName"), specialist.getString("firstName"), specialist.getString("secondName")));
                        appointment.setOrgNm(organization.getString("description"));
                        appointment.setLpuNm(organization.getString("description"));
                        appointment.setLpuId(String.valueOf(organization.getInt("id")));
                        appointment.setSpcName(specialist.getString("position"));

                        JSONObject slot = docObject.getJSONObject("slot");
                        // The pattern covers date, hours and minutes and is read from the start of
                        // the string; text that does not match throws ParseException, which drops
                        // the rest of this institution.
                        appointment.slotTimestamp = dateTimeFormat.parse(slot.getString("timestamp"));

                        // Date and time are derived from the parsed slot rather than copied from
                        // the response as text.
                        appointment.setDate(dateFormat.format(appointment.slotTimestamp));
                        appointment.setTime(timeFormat.format(appointment.slotTimestamp));

                        appointment.setCabinetName(slot.getString("place"));

                        // The address may carry a phone after a dollar sign: "A$B" splits into
                        // address "A" and phone "B".
                        String[] addressAndPhone = slot.getString("address").split("\\$");

                        appointment.setOrgAdr(addressAndPhone[0]);

                        // With exactly two parts the slot's phone is used, otherwise the
                        // institution's; either way it is trimmed and each "8(" becomes "+7(".
                        appointment.setPhone((addressAndPhone.length == 2 ? addressAndPhone[1].trim() : organization.getString("phone").trim()).replace("8(", "+7("));
                        appointment.setAreaId(slot.getString("areaId"));

                        // A null or "0" cost leaves cost null, so only a non-zero cost is stored.
                        if (!slot.isNull("cost") && !slot.getString("cost").equals("0"))
                            appointment.setCost(slot.getString("cost"));

                        appointments.add(appointment);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sorts across all institutions, earliest slot first; each added appointment has
        // slotTimestamp set, since it is assigned before the add.
        Collections.sort(appointments,(a1, a2) -> a1.slotTimestamp.compareTo(a2.slotTimestamp));

        return appointments;
    }

    /**
     * Save list of appointments in local database
     *
     * @param appointments what will be saved
     */
    public static void saveAppointments(ArrayList<Appointment> appointments) {

        // A null list leaves the stored appointments untouched, while an empty list clears them.
        if (appointments == null)
            return;

        try {
            // The table is emptied first, so the stored set is replaced by this list rather than
            // merged with it.
            DBManager.getHelper().clearAppointments();

            for (int i = 0; i < appointments.size(); i++)
                DBManager.getHelper().getAppointmentDao().create(appointments.get(i));

        } catch (SQLException е1) {
            // On a database error it calls recreateTables and retries the whole clear and insert
            // once; any retry error is swallowed, and only the first exception is printed.
            try {
                DBManager.getHelper().recreateTables();
                DBManager.getHelper().clearAppointments();
                for (int i = 0; i < appointments.size(); i++)
                    DBManager.getHelper().getAppointmentDao().create(appointments.get(i));
            } catch (Exception e) {
            }
            е1.printStackTrace();
        }
    }

    /**
     * Save appointment in local database
     *
     * @param appointment what will be saved
     */
    public static void saveAppointment(Appointment appointment) {

        // Adds one row without clearing, unlike saveAppointments; on SQLException it calls
        // recreateTables and retries the insert once, ignoring any retry failure.
        try {
            DBManager.getHelper().getAppointmentDao().create(appointment);
        } catch (SQLException е) {
            try {
                DBManager.getHelper().recreateTables();
                DBManager.getHelper().getAppointmentDao().create(appointment);
            } catch (Exception e) {
            }
        }
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDoctorFIO() {
        return doctorFIO;
    }

    public void setDoctorFIO(String doctorFIO) {
        this.doctorFIO = doctorFIO;
    }

    public String getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    public void setFIO(String FIO) {
        this.FIO = FIO;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getFIO() {
        return FIO;
    }

    public void setInformationSystemId(String informationSystemId) {
        this.informationSystemId = informationSystemId;
    }

    public String getInformationSystemId() {
        return informationSystemId;
    }

    public void setCabinetName(String kabNm) {
        KabNm = kabNm;
    }

    public String getCabinetName() {
        return KabNm;
    }

    public void setLpuId(String lpuId) {
        LpuId = lpuId;
    }

    public String getLpuId() {
        return LpuId;
    }

    public void setLpuNm(String lpuNm) {
        LpuNm = lpuNm;
    }

    public String getLpuNm() {
        return LpuNm;
    }

    public void setOrgAdr(String orgAdr) {
        OrgAdr = orgAdr;
    }

    public String getOrgAdr() {
        return OrgAdr;
    }

    public void setOrgNm(String orgNm) {
        OrgNm = orgNm;
    }

    public String getOrgNm() {
        return OrgNm;
    }

    public void setPat(String pat) {
        Pat = pat;
    }

    public String getPat() {
        return Pat;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPobId(String pobId) {
        PobId = pobId;
    }

    public String getPobId() {
        return PobId;
    }

    public void setSpcName(String spcName) {
        SpcName = spcName;
    }

    public String getSpcName() {
        return SpcName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
