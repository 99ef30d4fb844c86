/*
 * Converts SuoScheduleTime to and from JSON with the keys Free, Hour and Minutes. parse walks the
 * object and parseField fills the three boxed fields, keeping JSON null as null; serialize writes
 * only the non-null ones, so a null field is absent from the output rather than written as null.
 */
package ru.galmevia.android.models.queue;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SuoScheduleTime$$JsonObjectMapper extends JsonMapper<SuoScheduleTime> {
  @Override
  public SuoScheduleTime parse(JsonParser jsonParser) throws IOException {
    SuoScheduleTime instance = new SuoScheduleTime();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input such as JSON null is skipped and yields null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips objects or arrays under unknown keys.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(SuoScheduleTime instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("Free".equals(fieldName)) {
      // The VALUE_NULL check comes first so that null is not turned into false; other values
      // follow Jackson's boolean conversion.
      instance.free = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL? jsonParser.getValueAsBoolean() : null;
    } else if ("Hour".equals(fieldName)) {
      // Hour and Minutes follow the same pattern: null stays null and non-numeric text becomes 0.
      instance.hour = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL? jsonParser.getValueAsInt() : null;
    } else if ("Minutes".equals(fieldName)) {
      instance.minutes = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL? jsonParser.getValueAsInt() : null;
    }
  }

  @Override
  public void serialize(SuoScheduleTime object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.getFree() != null) {
      jsonGenerator.writeBooleanField("Free", object.getFree());
    }

    if (object.getHour() != null) {
      jsonGenerator.writeNumberField("Hour", object.getHour());
    }

    if (object.getMinutes() != null) {
      jsonGenerator.writeNumberField("Minutes", object.getMinutes());
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
