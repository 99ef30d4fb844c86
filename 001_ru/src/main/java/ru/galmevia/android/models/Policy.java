/*
 * Holds one policy record, with the holder's names, birthday, passport and policy numbers. It is
 * read from JSON through LoganSquare and kept in the ORMLite "policies" table. After parsing,
 * normalizeNames derives patientID from the server id and recases the name parts. saveAll replaces
 * the stored policies with a new list, while updateMainPolicy rereads all rows, recomputes isMain
 * and stores them again.
 */
package ru.galmevia.android.models;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bluelinelabs.logansquare.annotation.OnJsonParseComplete;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;

import ru.galmevia.android.orm.DBManager;
import ru.galmevia.android.orm.DbQueries;

// Model for polycies
@DatabaseTable(tableName = "policies")
@JsonObject
public class Policy implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    @JsonField(name = "patronymic")
    public String patronymic;

    @DatabaseField
    @JsonField(name = "policySeries")
    public String seria;

    @JsonField(name = "id")
    int externalId;

    @DatabaseField
    @JsonField
    public String passportIssueDate;

    @DatabaseField
    @JsonField(name = "lastName")
    public String surname;

    @DatabaseField
    @JsonField(name = "niginskyCardNumber")
    public String cardNumber;

    /**
     * Stored in the database only. It is set from externalId in normalizeNames and compared by
     * updateMainPolicy.
     */
    @DatabaseField
    public String patientID;

    /**
     * Stored in the database only and starts as false. Nothing in this class changes it.
     */
    @DatabaseField
    public Boolean isTemp = false;

    @DatabaseField
    @JsonField(name = "primary")
    public Boolean isMain;

    @DatabaseField
    @JsonField(name = "birthday")
    public String date;

    @DatabaseField
    @JsonField(name = "policyNumber")
    public String number;

    @DatabaseField
    @JsonField(name = "firstName")
    public String name;

    @DatabaseField
    @JsonField
    public String passportSeries;

    @DatabaseField
    @JsonField(name = "phoneNumber")
    public String phone;

    @DatabaseField
    @JsonField
    public String passportNumber;

    public static void saveAll(ArrayList<Policy> policyList) {
        if (policyList == null)
            return;

        try  {
            // The table is emptied before inserting, so it ends up with just this list. A null
            // list changes nothing. An SQLException stops the loop, and later entries are not
            // written.
            DBManager.getHelper().clearPolicies();

            //save policies
            for (int i=0;i<policyList.size();i++)
                DBManager.getHelper().getPolicyDao().create(policyList.get(i));

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void updateMainPolicy(Policy mainPolicy) {
        ArrayList<Policy> policyList = (ArrayList<Policy>) DbQueries.getAllPolicies();
        // Every stored policy whose patientID equals the given one's becomes main, and every other
        // one is cleared. Several rows can therefore be main if they share that patientID.
        for (int i=0;i<policyList.size();i++)
            policyList.get(i).isMain = policyList.get(i).patientID.equals(mainPolicy.patientID);

        try  {
            // The changed flags are saved by deleting all rows and creating them again from the
            // list just read.
            DBManager.getHelper().clearPolicies();

            for (int i=0;i<policyList.size();i++)
                DBManager.getHelper().getPolicyDao().create(policyList.get(i));

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<Policy> parseList(String json){
        ArrayList<Policy> policiesList = new ArrayList<>();
        try{
            policiesList = (ArrayList<Policy>) LoganSquare.parseList(json, Policy.class);
        } catch (Exception e){
            e.printStackTrace();
        }
        return policiesList;
    }

    private String capitalize(String input){
        try {
            String a = input.toLowerCase();
            // Lower-cases the whole word and then upper-cases the first letter, so "WORD" becomes
            // "Word". A null or empty input throws inside, is caught, and gives an empty string.
            a = a.substring(0, 1).toUpperCase() + a.substring(1);
            return a;
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public String getDate() {
        return date;
    }

    public void setExternalId(int externalId) {
        this.externalId = externalId;
    }

    public String[] splitWords(String s) {
        return s.split(" ");
    }

    public String getFullName(){
        // Joins surname, first name and patronymic with single spaces. A null part appears as the
        // text "null".
        return String.format("%s %s %s", surname, name, patronymic);
    }

    public String getName() {
        return name;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNumber() {
        return number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPatientID() {
        return patientID;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSeria() {
        return seria;
    }

    public void setSeria(String seria) {
        this.seria = seria;
    }

    public int getExternalId() {
        return externalId;
    }

    @OnJsonParseComplete
    void normalizeNames(){

        // String.valueOf gives "0" when no id came from the JSON.
        patientID = String.valueOf(externalId);

        name = capitalize(name);
        patronymic = capitalize(patronymic);
        surname = capitalize(surname);
    }

}
