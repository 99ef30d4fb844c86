/*
 * Maps FeedbackSubject to and from JSON for LoganSquare, reading ID and SUBJECT through the
 * setters and writing the non-null values back under the same keys. parse walks one object's
 * fields, returns null for a value that is not an object, and after the loop calls
 * normalizeSubject to recase each parsed subject.
 */
package ru.galmevia.android.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class FeedbackSubject$$JsonObjectMapper extends JsonMapper<FeedbackSubject> {

  @Override
  public FeedbackSubject parse(JsonParser jsonParser) throws IOException {
    FeedbackSubject instance = new FeedbackSubject();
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
    // normalizeSubject keeps the first character and lowercases the rest, so "BILLING ISSUE"
    // becomes "Billing issue"; a missing, null or empty SUBJECT makes it throw, which fails the
    // parse.
    instance.normalizeSubject();
    return instance;
  }

  @Override
  public void parseField(FeedbackSubject instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("ID".equals(fieldName)) {
      instance.setId(jsonParser.getValueAsString(null));
    } else if ("SUBJECT".equals(fieldName)) {
      instance.setSubject(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(FeedbackSubject object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getId() != null) {
      jsonGenerator.writeStringField("ID", object.getId());
    }
    if (object.getSubject() != null) {
      jsonGenerator.writeStringField("SUBJECT", object.getSubject());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

}
