/*
 * Converts SuoScheduleDay to and from JSON with the keys Day and Free. Both fields are boxed, so
 * parseField stores JSON null as null and serialize leaves null fields out instead of writing 0 or
 * false.
 */
package ru.galmevia.android.models.queue;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SuoScheduleDay$$JsonObjectMapper extends JsonMapper<SuoScheduleDay> {
  @Override
  public SuoScheduleDay parse(JsonParser jsonParser) throws IOException {
    SuoScheduleDay instance = new SuoScheduleDay();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // Non-object input such as JSON null gives null instead of an empty day.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any object or array under an unknown key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(SuoScheduleDay instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("Day".equals(fieldName)) {
      // VALUE_NULL is checked first because getValueAsInt would turn null into 0; other
      // non-numeric values still become 0.
      instance.day = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL? jsonParser.getValueAsInt() : null;
    } else if ("Free".equals(fieldName)) {
      // A non-null value follows Jackson's boolean conversion, where unrecognised values read as
      // false.
      instance.free = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL? jsonParser.getValueAsBoolean() : null;
    }
  }

  @Override
  public void serialize(SuoScheduleDay object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.getDay() != null) {
      jsonGenerator.writeNumberField("Day", object.getDay());
    }

    if (object.getFree() != null) {
      jsonGenerator.writeBooleanField("Free", object.getFree());
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
