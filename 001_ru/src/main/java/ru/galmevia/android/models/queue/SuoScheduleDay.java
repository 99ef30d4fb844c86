/*
 * Holds one day of a schedule month: the day of the month and whether it is free, both nullable,
 * so a missing or null JSON value stays null.
 */
package ru.galmevia.android.models.queue;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject
public class SuoScheduleDay implements Serializable {

    @JsonField(name = "Day")
    Integer day;

    @JsonField(name = "Free")
    Boolean free;

    public Integer getDay() {
        return day;
    }

    public Boolean getFree() {
        return free;
    }

}
