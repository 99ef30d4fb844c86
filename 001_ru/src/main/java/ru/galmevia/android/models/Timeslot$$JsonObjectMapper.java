/*
 * Maps Timeslot to and from JSON for LoganSquare. parse fills the six JSON fields through
 * parseField and then calls computeTimes, which trims the time, clears a zero cost, and works out
 * the start date and end time using the static Timeslot.day. serialize writes the fields after
 * that processing, so time is the shortened form and a zero cost is left out.
 */
package ru.galmevia.android.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Timeslot$$JsonObjectMapper extends JsonMapper<Timeslot> {
  @Override
  public Timeslot parse(JsonParser jsonParser) throws IOException {
    Timeslot instance = new Timeslot();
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
      jsonParser.skipChildren();
    }
    // computeTimes reads the shared static day, so day must be set before a list of slots is
    // parsed. Slots parsed after day changes use the new value.
    instance.computeTimes();
    return instance;
  }

  @Override
  public void parseField(Timeslot instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("time".equals(fieldName)) {
      instance.setTime(jsonParser.getValueAsString(null));
    } else if ("address".equals(fieldName)) {
      instance.setAddress(jsonParser.getValueAsString(null));
    } else if ("areaId".equals(fieldName)) {
      instance.setAreaId(jsonParser.getValueAsString(null));
    } else if ("cost".equals(fieldName)) {
      instance.setCost(jsonParser.getValueAsString(null));
    } else if ("duration".equals(fieldName)) {
      // Duration is in minutes. It becomes 0 when missing or not numeric, which gives an end time
      // equal to the start.
      instance.setDuration(jsonParser.getValueAsInt());
    } else if ("place".equals(fieldName)) {
      instance.setPlace(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(Timeslot object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getTime() != null) {
      jsonGenerator.writeStringField("time", object.getTime());
    }
    if (object.getAddress() != null) {
      jsonGenerator.writeStringField("address", object.getAddress());
    }
    if (object.getAreaId() != null) {
      jsonGenerator.writeStringField("areaId", object.getAreaId());
    }
    if (object.getCost() != null) {
      jsonGenerator.writeStringField("cost", object.getCost());
    }
    // duration is always written, even when it is 0.
    jsonGenerator.writeNumberField("duration", object.getDuration());
    if (object.getPlace() != null) {
      jsonGenerator.writeStringField("place", object.getPlace());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
