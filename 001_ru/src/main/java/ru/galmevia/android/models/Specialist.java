/*
 * Models a specialist entry parsed from JSON. Its active flag is not a JSON field and is set only
 * from the id.
 */
package ru.galmevia.android.models;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bluelinelabs.logansquare.annotation.OnJsonParseComplete;

import java.io.Serializable;
import java.util.ArrayList;

@JsonObject
public class Specialist implements Serializable {

    /**
     * Starts as true, but parsing overwrites it. Only objects built without parsing keep true.
     */
    boolean active = true;

    @JsonField
    int id;

    @JsonField(name = "name")
    String name;

    public static ArrayList<Specialist> parseList(String json){
        ArrayList<Specialist> specialistList = new ArrayList<>();
        try{
            specialistList = (ArrayList<Specialist>) LoganSquare.parseList(json, Specialist.class);
        } catch (Exception ignored){
        }
        return specialistList;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    @OnJsonParseComplete
    void updateActiveFlag(){
        // Only id 2 gives true.
        active = id == 2;
    }
}
