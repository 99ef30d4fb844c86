/*
 * Streaming JSON mapper for Weight. parse walks the object's fields and hands each name and value
 * to parseField, then runs the model's onJsonParseComplete hook so the date text becomes
 * weightDate. serialize writes the same four fields back. Only date, girthWaist, imt and weight
 * are carried; units, schedule id and id are not.
 */
package ru.galmevia.android.lifehelpers.models;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class Weight$$JsonObjectMapper extends JsonMapper<Weight> {

  @Override
  public Weight parse(JsonParser jsonParser) throws IOException {
    Weight instance = new Weight();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object is skipped whole and yields null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // parseField ignores unknown fields, and skipChildren passes over any nested array or object
      // so the loop lands on the next field name.
      jsonParser.skipChildren();
    }
    instance.onJsonParseComplete();
    return instance;
  }

  @Override
  public void parseField(Weight instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("date".equals(fieldName)) {
      instance.setDateText(jsonParser.getValueAsString(null));
    } else if ("girthWaist".equals(fieldName)) {
      instance.setGirthWaist(jsonParser.getValueAsInt());
    } else if ("imt".equals(fieldName)) {
      // A JSON null keeps imt null instead of reading it as a number.
      instance.setImt(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsDouble() : null);
    } else if ("weight".equals(fieldName)) {
      instance.setWeight(jsonParser.getValueAsInt());
    }
  }

  @Override
  public void serialize(Weight object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    object.onPreJsonSerialize();
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // date and imt are omitted when null. girthWaist and weight are always written, as 0 when
    // unset.
    if (object.dateText != null) {
      jsonGenerator.writeStringField("date", object.dateText);
    }
    jsonGenerator.writeNumberField("girthWaist", object.getGirthWaist());
    if (object.getImt() != null) {
      jsonGenerator.writeNumberField("imt", object.getImt().doubleValue());
    }
    jsonGenerator.writeNumberField("weight", object.getWeight());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
