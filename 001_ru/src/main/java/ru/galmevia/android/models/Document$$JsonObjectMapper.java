/*
 * Maps Document to and from JSON for LoganSquare, reading the keys Name and Url into the
 * package-private fields and writing them back under the same keys. parse moves to the first token
 * if needed, returns null for anything but an object, then passes each key and value to
 * parseField; serialize writes only non-null fields.
 */
package ru.galmevia.android.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Document$$JsonObjectMapper extends JsonMapper<Document> {

  @Override
  public Document parse(JsonParser jsonParser) throws IOException {
    Document instance = new Document();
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
      // Skips the rest of an object or array value, so a nested value under an unknown key does
      // not throw the loop out of step.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Document instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("Name".equals(fieldName)) {
      // getValueAsString(null) gives null for JSON null or a nested value, and the text for
      // strings and numbers.
      instance.name = jsonParser.getValueAsString(null);
    } else if ("Url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Document object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getName() != null) {
      jsonGenerator.writeStringField("Name", object.getName());
    }
    if (object.getUrl() != null) {
      jsonGenerator.writeStringField("Url", object.getUrl());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

}
