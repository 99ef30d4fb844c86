/*
 * Converts SuoSchedule, a year together with its months, to and from JSON. parse walks the object,
 * and parseField reads Months as a list handed element by element to the SuoScheduleMonth mapper
 * and Year as a nullable Integer; other keys are skipped. serialize writes Months and then Year,
 * leaving out either one when it is null.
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

public final class SuoSchedule$$JsonObjectMapper extends JsonMapper<SuoSchedule> {
  private static final JsonMapper<SuoScheduleMonth> SUO_SCHEDULE_MONTH__JSONOBJECTMAPPER = LoganSquare.mapperFor(SuoScheduleMonth.class);

  @Override
  public SuoSchedule parse(JsonParser jsonParser) throws IOException {
    SuoSchedule instance = new SuoSchedule();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips nested structures under unknown keys; after Months the cursor sits on the array end,
      // so nothing is skipped.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(SuoSchedule instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("Months".equals(fieldName)) {
      // A null or scalar Months value leaves the list null, not empty.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<SuoScheduleMonth> collection100 = new ArrayList<SuoScheduleMonth>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Each element is parsed from its start token; a JSON null element comes back as null
          // and is added as it is.
          SuoScheduleMonth simpleType = SUO_SCHEDULE_MONTH__JSONOBJECTMAPPER.parse(jsonParser);

          collection100.add(simpleType);
        }
        instance.months = collection100;
      } else {
        instance.months = null;
      }
    } else if ("Year".equals(fieldName)) {
      // The explicit null check keeps JSON null as a null Integer; any other token goes through
      // getValueAsInt, so text that is not a number becomes 0.
      instance.year = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL? jsonParser.getValueAsInt() : null;
    }
  }

  @Override
  public void serialize(SuoSchedule object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    List<SuoScheduleMonth> lmonths = object.getMonths();
    if (lmonths != null) {
      jsonGenerator.writeFieldName("Months");
      jsonGenerator.writeStartArray();

      for (SuoScheduleMonth element : lmonths) {
        // Null months are not written, so a round trip drops them.
        if (element != null) {
          SUO_SCHEDULE_MONTH__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    if (object.getYear() != null) {
      jsonGenerator.writeNumberField("Year", object.getYear());
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
