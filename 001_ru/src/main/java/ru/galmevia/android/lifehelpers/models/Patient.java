/*
 * Database row for a patient with an external id and a nickname, built from a server response by
 * fromJsonList.
 */
package ru.galmevia.android.lifehelpers.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@DatabaseTable(tableName = "patient")
public class Patient {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String patientId;
    @DatabaseField
    private String patientName;
    @DatabaseField
    private String patientDate;

    public Patient() {
    }

    /**
     * Leaves the generated id at 0 and patientDate unset.
     */
    public Patient(String mId, String mName) {
        this.patientId = mId;
        this.patientName = mName;
    }

    /**
     * Expects an object whose Response array holds items with PatientID and Nickname strings. Any
     * parse error silently ends the loop and returns the patients read so far. Invalid top-level
     * JSON or a missing Response key gives an empty list.
     */
    public static ArrayList<Patient> fromJsonList(String result) {
        ArrayList<Patient> patients = new ArrayList<>();

        try {
            JSONObject baseResponse = new JSONObject(result);
            JSONArray patientList = baseResponse.getJSONArray("Response");
            for (int i = 0; i < patientList.length(); i++) {
                JSONObject patientJson = patientList.getJSONObject(i);
                // Deserialize json into object fields
                String medic_Id = patientJson.getString("PatientID");
                String name = patientJson.getString("Nickname");

                // Create new object
                Patient patient = new Patient(medic_Id, name);
                patients.add(patient);
            }
        } catch (Exception e) {
        }

        return patients;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String mName) {
        this.patientName = mName;
    }
}
