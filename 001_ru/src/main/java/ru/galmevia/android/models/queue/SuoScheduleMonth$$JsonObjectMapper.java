/*
 * Converts SuoScheduleMonth to and from JSON. parseField reads Days as a list, handing each
 * element to the SuoScheduleDay mapper, and Month as a nullable Integer; other keys are skipped.
 * serialize writes Days before Month and leaves out whichever one is null.
 */
package ru.galmevia.android.models.queue;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SuoScheduleMonth$$JsonObjectMapper extends JsonMapper<SuoScheduleMonth> {
  /**
   * Shared by parse and serialize for every element of Days.
   */
  private static final JsonMapper<SuoScheduleDay> SUO_SCHEDULE_DAY__JSONOBJECTMAPPER = LoganSquare.mapperFor(SuoScheduleDay.class);

  @Override
  public SuoScheduleMonth parse(JsonParser jsonParser) throws IOException {
    SuoScheduleMonth instance = new SuoScheduleMonth();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // Non-object input, such as JSON null, returns null.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips unknown nested values; after Days the cursor is on the array end, so nothing moves.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(SuoScheduleMonth instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("Days".equals(fieldName)) {
      // A missing or non-array Days value leaves the list null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<SuoScheduleDay> collection100 = new ArrayList<SuoScheduleDay>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // A JSON null element comes back as null from the day mapper and is kept.
          SuoScheduleDay simpleType = SUO_SCHEDULE_DAY__JSONOBJECTMAPPER.parse(jsonParser);

          collection100.add(simpleType);
        }
        instance.days = collection100;
      } else {
        instance.days = null;
      }
    } else if ("Month".equals(fieldName)) {
      // JSON null stays null; any other value goes through getValueAsInt, where non-numeric text
      // becomes 0.
      instance.month = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL? jsonParser.getValueAsInt() : null;
    }
  }

  @Override
  public void serialize(SuoScheduleMonth object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    List<SuoScheduleDay> ldays = object.getDays();
    if (ldays != null) {
      jsonGenerator.writeFieldName("Days");
      jsonGenerator.writeStartArray();

      for (SuoScheduleDay element : ldays) {
        // Null days are skipped when writing.
        if (element != null) {
          SUO_SCHEDULE_DAY__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    if (object.getMonth() != null) {
      jsonGenerator.writeNumberField("Month", object.getMonth());
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
