/*
 * Maps Lpu to and from JSON for LoganSquare, using the same token walk as the other mappers. parse
 * reads each field through parseField and then runs Lpu.normalizePhone once the whole object is
 * read, so the phone is already rewritten when parse returns. serialize always writes the numeric
 * id and coordinates, and writes the string fields only when they are not null.
 */
package ru.galmevia.android.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Lpu$$JsonObjectMapper extends JsonMapper<Lpu> {
  @Override
  public Lpu parse(JsonParser jsonParser) throws IOException {
    Lpu instance = new Lpu();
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
    // This runs after every field is set, so the phone rewrite applies whatever the key order in
    // the input.
    instance.normalizePhone();
    return instance;
  }

  @Override
  public void parseField(Lpu instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("address".equals(fieldName)) {
      instance.setAddress(jsonParser.getValueAsString(null));
    } else if ("description".equals(fieldName)) {
      instance.setDescription(jsonParser.getValueAsString(null));
    } else if ("id".equals(fieldName)) {
      // A missing id key keeps the field's default of -1, while a JSON null or non-numeric value
      // becomes 0 through getValueAsInt.
      instance.setId(jsonParser.getValueAsInt());
    } else if ("latitude".equals(fieldName)) {
      // Coordinates likewise become 0.0 when they are null or not numeric.
      instance.setLatitude(jsonParser.getValueAsDouble());
    } else if ("longitude".equals(fieldName)) {
      instance.setLongitude(jsonParser.getValueAsDouble());
    } else if ("mode".equals(fieldName)) {
      instance.setMode(jsonParser.getValueAsString(null));
    } else if ("name".equals(fieldName)) {
      instance.setName(jsonParser.getValueAsString(null));
    } else if ("site".equals(fieldName)) {
      // site has no setter, so the package-private field is assigned directly.
      instance.site = jsonParser.getValueAsString(null);
    } else if ("phone".equals(fieldName)) {
      instance.setPhone(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(Lpu object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getAddress() != null) {
      jsonGenerator.writeStringField("address", object.getAddress());
    }
    if (object.getDescription() != null) {
      jsonGenerator.writeStringField("description", object.getDescription());
    }
    // Primitive fields are always written, so an Lpu from createDefault serializes with id -1 and
    // coordinates 0.0.
    jsonGenerator.writeNumberField("id", object.getId());
    jsonGenerator.writeNumberField("latitude", object.getLatitude());
    jsonGenerator.writeNumberField("longitude", object.getLongitude());
    if (object.getMode() != null) {
      jsonGenerator.writeStringField("mode", object.getMode());
    }
    if (object.getName() != null) {
      jsonGenerator.writeStringField("name", object.getName());
    }
    if (object.getSite() != null) {
      jsonGenerator.writeStringField("site", object.getSite());
    }
    if (object.getPhone() != null) {
      jsonGenerator.writeStringField("phone", object.getPhone());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
