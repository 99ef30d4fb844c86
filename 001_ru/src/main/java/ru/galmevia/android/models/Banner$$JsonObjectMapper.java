/*
 * The LoganSquare mapper for Banner. parse walks one JSON object and hands each field to
 * parseField, which fills imageUrl from "image" and linkUrl from "link". serialize writes the
 * non-null fields back under the same keys.
 */
package ru.galmevia.android.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Banner$$JsonObjectMapper extends JsonMapper<Banner> {

  @Override
  public Banner parse(JsonParser jsonParser) throws IOException {
    Banner instance = new Banner();
    // A parser that has not been advanced yet has no current token, so it is moved onto the first
    // one.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // Any value that is not an object, such as an array, is skipped whole and the result is
      // null.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // An object or array value under any key is skipped here, so the loop resumes at the next
      // field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Banner instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("image".equals(fieldName)) {
      // A number or boolean comes back as text. JSON null, an object or an array gives null.
      instance.imageUrl = jsonParser.getValueAsString(null);
    } else if ("link".equals(fieldName)) {
      instance.linkUrl = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Banner object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With false, the fields go into an object the caller has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null fields are left out instead of being written as JSON null.
    if (object.imageUrl != null) {
      jsonGenerator.writeStringField("image", object.imageUrl);
    }
    if (object.linkUrl != null) {
      jsonGenerator.writeStringField("link", object.linkUrl);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
