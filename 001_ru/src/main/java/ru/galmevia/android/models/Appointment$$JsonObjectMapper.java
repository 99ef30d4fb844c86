/*
 * Connects Appointment to LoganSquare's streaming JSON mapping. parse walks one JSON object token
 * by token and passes each key and value to parseField, and serialize writes an object for an
 * Appointment. Here parseField stores nothing and serialize writes only the enclosing braces, so a
 * parsed Appointment keeps its constructor defaults.
 */
package ru.galmevia.android.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Appointment$$JsonObjectMapper extends JsonMapper<Appointment> {

  @Override
  public Appointment parse(JsonParser jsonParser) throws IOException {
    Appointment instance = new Appointment();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A value that is not an object (an array, a scalar or null) is skipped whole and yields null
    // rather than an empty Appointment.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Appointment instance, String fieldName, JsonParser jsonParser) {
    
  }

  @Override
  public void serialize(Appointment object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

}
