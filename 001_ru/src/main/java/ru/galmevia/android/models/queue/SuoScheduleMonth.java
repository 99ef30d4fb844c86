/*
 * Holds one month of a schedule year: its month number, which getDateRange uses as the month of
 * the year, and the list of days in it.
 */
package ru.galmevia.android.models.queue;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

@JsonObject
public class SuoScheduleMonth implements Serializable {

  @JsonField(name = "Days")
  List<SuoScheduleDay> days;

  @JsonField(name = "Month")
  Integer month;

  public List<SuoScheduleDay> getDays() {
    return days;
  }

  public Integer getMonth() {
    return month;
  }

}
