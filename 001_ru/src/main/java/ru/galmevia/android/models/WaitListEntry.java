/*
 * A wait-list entry read from JSON through LoganSquare, which uses the generated mapper for its
 * four JSON fields. The specialist reference is not a JSON field. It stays null after parsing
 * until setSpecialist is called.
 */
package ru.galmevia.android.models;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

@JsonObject
public class WaitListEntry implements Serializable {

    @JsonField
    boolean existEmptySlot;

    @JsonField(name = "lastSearchDate")
    String lastSearchDate;

    @JsonField
    int id;

    @JsonField
    int specializationId;

    Specialist specialist;

    /**
     * Parses a JSON array into entries. Any parse failure is printed, and the empty list made
     * above is returned instead. If the returned list is not an ArrayList, the cast throws inside
     * the try, which also gives the empty list.
     */
    public static ArrayList<WaitListEntry> fromJsonList(String jsonList) {
        ArrayList<WaitListEntry> list = new ArrayList<>();

        try {
            list = (ArrayList<WaitListEntry>) LoganSquare.parseList(jsonList, WaitListEntry.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public String getLastSearchDate() {
        return lastSearchDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSpecialist(Specialist specialist) {
        this.specialist = specialist;
    }

    public void setExistEmptySlot(boolean existEmptySlot) {
        this.existEmptySlot = existEmptySlot;
    }

    public int getId() {
        return id;
    }

    public void setSpecializationId(int specializationId) {
        this.specializationId = specializationId;
    }

    public void setLastSearchDate(String lastSearchDate) {
        this.lastSearchDate = lastSearchDate;
    }

    public Specialist getSpecialist() {
        return specialist;
    }

    public int getSpecializationId() {
        return specializationId;
    }

    public boolean isExistEmptySlot() {
        return existEmptySlot;
    }
}
