/*
 * Holds one time slot parsed from JSON and derives its start date and end time. computeTimes runs
 * after parsing, combines the shared static day with the slot's time, and adds the duration to get
 * endTime. The three formatters are static, shared by all instances, and use the default locale.
 */
package ru.galmevia.android.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bluelinelabs.logansquare.annotation.OnJsonParseComplete;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//This class is used for storing information about timeslots
@JsonObject
public class Timeslot implements Serializable {

    @JsonField(name = "time")
    String time;

    @JsonField
    String address;

    @JsonField
    String areaId;

    @JsonField
    String cost;

    @JsonField
    int duration;

    @JsonField
    String place;

    /**
     * Derived in computeTimes and never read from or written to JSON. It stays null if the date
     * could not be parsed.
     */
    String endTime;
    public static String day; // date part (yyyy-MM-dd) combined with time when parsing
    Date startDate;

    private final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
    private final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public String getAddress() {
        return address;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public int getDuration() {
        return duration;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPlace() {
        return place;
    }


    @OnJsonParseComplete
    void computeTimes(){

        // Keeps the first five characters, so "09:30:00" becomes "09:30". time needs at least five
        // characters, because a shorter or null value throws here and is not caught.
        time = time.substring(0, 5); //trim seconds

        // A cost of exactly "0" is treated as no cost.
        if (cost!=null && cost.equals("0"))
            cost = null;

        try {
            String timeFull = day + "T" + time;
            startDate = dateTimeFormat.parse(timeFull);
            // duration is in minutes. For example, "09:30" with duration 20 adds 1,200,000 ms, so
            // endTime is "09:50".
            endTime = timeFormat.format(new Date(startDate.getTime() + duration * 60 * 1000));

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
}
