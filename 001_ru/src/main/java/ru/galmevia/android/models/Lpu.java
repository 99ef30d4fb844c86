/*
 * Describes a clinic entry that is both a LoganSquare JSON object and an ORMLite row in the "lpu"
 * table, with the same fields used for both. parseList turns a JSON array into Lpu objects, and
 * normalizePhone rewrites the phone after each object is parsed. saveAll replaces the whole table
 * with a given list. createDefault builds an entry with fixed texts and coordinates left at 0.0.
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

@DatabaseTable(tableName = "lpu")
@JsonObject
public class Lpu implements Serializable {

    @DatabaseField
    @JsonField
    double latitude;

    @DatabaseField
    @JsonField
    double longitude;

    @DatabaseField
    @JsonField
    String address;

    @DatabaseField
    @JsonField
    String mode;

    @DatabaseField
    @JsonField
    String name;

    @DatabaseField
    @JsonField
    String phone;

    @DatabaseField
    @JsonField
    String description;

    @DatabaseField
    @JsonField
    String site;

    /**
     * Starts at -1. The mapper keeps this value when the JSON has no id key, and createDefault
     * sets it explicitly.
     */
    @DatabaseField
    @JsonField
    int id = -1;

    public static ArrayList<Lpu> parseList(String json){
        ArrayList<Lpu> lpuList = new ArrayList<>();
        try{
            // If parsing throws, the error is printed and the empty list made above is returned
            // instead.
            lpuList = (ArrayList<Lpu>) LoganSquare.parseList(json, Lpu.class);
        } catch (Exception e){
            e.printStackTrace();
        }
        return lpuList;
    }

    public static Lpu createDefault(){
        Lpu lpu = new Lpu();
        // Name and description get the same fixed label. Address and phone are empty rather than
        // null, so the serializer still writes them.
        lpu.setDescription("Техническая поддержка");
        lpu.setName("Техническая поддержка");
        lpu.setAddress("");
        lpu.setPhone("");
        lpu.setId(-1);
        return lpu;
    }

    public static void saveAll(ArrayList<Lpu> lpuList) {
        // A null list leaves the table untouched, while an empty list clears it.
        if (lpuList == null)
            return;

        try  {
            // Existing rows are removed before inserting, so the table ends up holding only this
            // list. An SQLException is printed and stops the loop, so entries after the failing
            // one are not written.
            DBManager.getHelper().clearLpus();
            //save clinics
            for (int i=0;i<lpuList.size();i++)
                DBManager.getHelper().getLpuDao().create(lpuList.get(i));

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public String getSite() {
        return site;
    }

    public String getPhone() {
        return phone;
    }


    @OnJsonParseComplete
    void normalizePhone(){
        // Trims the phone and turns every "8(" into "+7(". For example, " 8(495)123-45-67" becomes
        // "+7(495)123-45-67". A null phone stays null.
        if (phone!=null)
            phone = phone.trim().replace("8(", "+7(");

    }

}
