/*
 * Maps a ServerStatisticsError to and from JSON for LoganSquare. It reads and writes the three
 * string keys Id, Key and Value through the model's setters and getters. The ServerStatistics
 * mapper calls parse for each Errors element, and calls serialize with writeStartAndEnd true, so
 * each element is written as its own object.
 */
package ru.galmevia.android.models.queue;

import java.io.IOException;
import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class ServerStatisticsError$$JsonObjectMapper extends JsonMapper<ServerStatisticsError> {

  @Override
  public ServerStatisticsError parse(JsonParser jp) throws IOException {
    ServerStatisticsError object = new ServerStatisticsError();
    if (jp.getCurrentToken() == null) {
      jp.nextToken();
    }
    // A JSON null element reaches this branch and gives null, which the ServerStatistics mapper
    // adds to its list.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      parseField(object, fieldName, jp);
      jp.skipChildren();
    }
    return object;
  }

  @Override
  public void parseField(ServerStatisticsError object, String fieldName, JsonParser jp) throws IOException {
    if ("Id".equals(fieldName)) {
      // Non-string scalars are stored as their text, while null, objects and arrays give null.
      object.setId(jp.getValueAsString(null));
    } else if ("Key".equals(fieldName)) {
      object.setKey(jp.getValueAsString(null));
    } else if ("Value".equals(fieldName)) {
      object.setValue(jp.getValueAsString(null));
    }
  }

  @Override
  public void serialize(ServerStatisticsError object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }
    if (object.getId() != null) {
      generator.writeStringField("Id", object.getId());
    }
    if (object.getKey() != null) {
      generator.writeStringField("Key", object.getKey());
    }
    if (object.getValue() != null) {
      generator.writeStringField("Value", object.getValue());
    }
    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
