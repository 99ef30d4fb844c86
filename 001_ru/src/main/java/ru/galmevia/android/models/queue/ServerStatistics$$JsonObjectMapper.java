/*
 * Maps ServerStatistics to and from JSON for LoganSquare, handing each element of the Errors array
 * to the ServerStatisticsError mapper. parse opens one object and routes each field to parseField,
 * which calls the model's setters. Errors is built into a new ArrayList one element at a time.
 * serialize always writes the counts and the average. It writes the Errors array only when the
 * list is non-null, and string fields only when they are non-null.
 */
package ru.galmevia.android.models.queue;

import java.io.IOException;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;

public final class ServerStatistics$$JsonObjectMapper extends JsonMapper<ServerStatistics> {
  /**
   * Looked up once when this class is initialised, and shared by every parse and serialize call
   * for the nested error objects.
   */
  private static final JsonMapper<ru.galmevia.android.models.queue.ServerStatisticsError> SERVER_STATISTICS_ERROR__JSONOBJECTMAPPER = LoganSquare.mapperFor(ru.galmevia.android.models.queue.ServerStatisticsError.class);

  @Override
  public ServerStatistics parse(JsonParser jp) throws IOException {
    ServerStatistics object = new ServerStatistics();
    if (jp.getCurrentToken() == null) {
      jp.nextToken();
    }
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
  public void parseField(ServerStatistics object, String fieldName, JsonParser jp) throws IOException {
    if ("ActiveWorkPlacesCount".equals(fieldName)) {
      object.setActiveWorkPlacesCount(jp.getValueAsInt());
    } else if ("AverageAwaitingTime".equals(fieldName)) {
      object.setAverageAwaitingTime(jp.getValueAsDouble());
    } else if ("CompletedTicketsCount".equals(fieldName)) {
      object.setCompletedTicketsCount(jp.getValueAsInt());
    } else if ("Errors".equals(fieldName)) {
      // After the outer nextToken the parser sits on the value itself, so an array shows up here
      // as START_ARRAY.
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ServerStatisticsError> collection0 = new ArrayList<ServerStatisticsError>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          ru.galmevia.android.models.queue.ServerStatisticsError item0;

          // Each element is parsed from its current token. A JSON null element is not an object,
          // so the nested parse returns null and a null entry is added to the list.
          item0 = SERVER_STATISTICS_ERROR__JSONOBJECTMAPPER.parse(jp);

          collection0.add(item0);
        }
        object.setErrors(collection0);
      } else {
        // Any non-array value, such as JSON null or an object, sets errors to null instead of an
        // empty list. An object value is then skipped by the caller's skipChildren.
        object.setErrors((List<ServerStatisticsError>) null);
      }
    } else if ("Id".equals(fieldName)) {
      object.setId(jp.getValueAsString(null));
    } else if ("ServerName".equals(fieldName)) {
      object.setServerName(jp.getValueAsString(null));
    } else if ("PendingTicketsCount".equals(fieldName)) {
      object.setPendingTicketsCount(jp.getValueAsInt());
    }
  }

  @Override
  public void serialize(ServerStatistics object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }
    generator.writeNumberField("ActiveWorkPlacesCount", object.getActiveWorkPlacesCount());
    generator.writeNumberField("AverageAwaitingTime", object.getAverageAwaitingTime());
    generator.writeNumberField("CompletedTicketsCount", object.getCompletedTicketsCount());
    List<ServerStatisticsError> lselectedErrors = object.getErrors();
    if (lselectedErrors != null) {
      generator.writeFieldName("Errors");
      generator.writeStartArray();
      for (ServerStatisticsError lerrorsElement : lselectedErrors) {
        // Null entries are dropped on output, so parsing [null, {...}] and writing it back gives
        // an array of one element.
        if (lerrorsElement != null) {
          SERVER_STATISTICS_ERROR__JSONOBJECTMAPPER.serialize(lerrorsElement, generator, true);
        }
      }
      generator.writeEndArray();
    }
    if (object.getId() != null) {
      generator.writeStringField("Id", object.getId());
    }
    if (object.getServerName() != null) {
      generator.writeStringField("ServerName", object.getServerName());
    }
    generator.writeNumberField("PendingTicketsCount", object.getPendingTicketsCount());
    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
