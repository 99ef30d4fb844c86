/*
 * Maps LogEntry to and from JSON with LoganSquare's Jackson streaming API. parse steps through the
 * fields of one object and passes each name and its value to parseField, which fills six string
 * properties on a new LogEntry. serialize writes the same keys back and leaves out nulls. Keys
 * match case-sensitively, so "timestamp" must stay lower-case while the others start with a
 * capital.
 */
package ru.galmevia.android.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class LogEntry$$JsonObjectMapper extends JsonMapper<LogEntry> {
  @Override
  public LogEntry parse(JsonParser jsonParser) throws IOException {
    LogEntry instance = new LogEntry();
    // A parser that has not started yet has no current token. A parser already on an object start,
    // as inside a list, is left where it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // A value that is not an object, including JSON null, is skipped whole and gives null.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // If the value was a nested object or array, this moves past it so the next nextToken lands
      // on a field name. For scalars it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(LogEntry instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Unknown keys are ignored. getValueAsString(null) gives null for JSON null and for values
    // that are not scalars.
    if ("Method".equals(fieldName)) {
      instance.setMethod(jsonParser.getValueAsString(null));
    } else if ("Place".equals(fieldName)) {
      instance.setPlace(jsonParser.getValueAsString(null));
    } else if ("SystemInfo".equals(fieldName)) {
      instance.setSysInfo(jsonParser.getValueAsString(null));
    } else if ("Text".equals(fieldName)) {
      instance.setText(jsonParser.getValueAsString(null));
    } else if ("timestamp".equals(fieldName)) {
      instance.setTimestamp(jsonParser.getValueAsString(null));
    } else if ("Type".equals(fieldName)) {
      instance.setType(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(LogEntry object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When false, only the fields are written, for a caller that opened the enclosing object
    // itself.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getMethod() != null) {
      jsonGenerator.writeStringField("Method", object.getMethod());
    }
    if (object.getPlace() != null) {
      jsonGenerator.writeStringField("Place", object.getPlace());
    }
    if (object.getSysInfo() != null) {
      jsonGenerator.writeStringField("SystemInfo", object.getSysInfo());
    }
    if (object.getText() != null) {
      jsonGenerator.writeStringField("Text", object.getText());
    }
    if (object.getTimestamp() != null) {
      jsonGenerator.writeStringField("timestamp", object.getTimestamp());
    }
    if (object.getType() != null) {
      jsonGenerator.writeStringField("Type", object.getType());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
