/*
 * Holds one time slot of a schedule day, an hour and a minute and whether the slot is free, and
 * offers a filter that keeps only the free slots.
 */
package ru.galmevia.android.models.queue;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

@JsonObject
public class SuoScheduleTime implements Serializable {

  @JsonField(name = "Free")
  Boolean free;

  @JsonField(name = "Hour")
  Integer hour;

  @JsonField(name = "Minutes")
  Integer minutes;

  public Boolean getFree() {
    return free;
  }

  public Integer getHour() {
    return hour;
  }

  public Integer getMinutes() {
    return minutes;
  }

  /**
   * Builds a new list, in input order, of the entries whose free flag is true; the input list is
   * left unchanged.
   */
  public static ArrayList<SuoScheduleTime> filterFree(ArrayList<SuoScheduleTime> times) {
    ArrayList<SuoScheduleTime> freeTimes = new ArrayList<>();
    for (SuoScheduleTime suoScheduleTime : times) {
      if (suoScheduleTime.getFree())
        freeTimes.add(suoScheduleTime);
    }
    return freeTimes;
  }

}
