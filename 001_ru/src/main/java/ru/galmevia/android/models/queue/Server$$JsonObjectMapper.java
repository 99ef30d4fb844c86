/*
 * Maps Server to and from JSON for LoganSquare with Jackson's streaming parser and generator.
 * parse requires the current token to open an object. It feeds each field name and its value to
 * parseField, which sets the matching package-private field. serialize writes the same nine keys.
 * Server's serverStatistics reference has no key here, so it is neither read nor written and stays
 * null after parsing.
 */
package ru.galmevia.android.models.queue;

import java.io.IOException;
import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class Server$$JsonObjectMapper extends JsonMapper<Server> {

  @Override
  public Server parse(JsonParser jp) throws IOException {
    Server object = new Server();
    // Advances once when the parser has not been started yet, so the check below sees the first
    // token.
    if (jp.getCurrentToken() == null) {
      jp.nextToken();
    }
    // A non-object value, JSON null included, is skipped and gives null instead of a Server.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      parseField(object, fieldName, jp);
      // Skips the nested content of the value just handled, so the loop's nextToken reaches the
      // next field name.
      jp.skipChildren();
    }
    return object;
  }

  @Override
  public void parseField(Server object, String fieldName, JsonParser jp) throws IOException {
    if ("Id".equals(fieldName)) {
      object.id = jp.getValueAsString(null);
    } else if ("IsConnected".equals(fieldName)) {
      object.connected = jp.getValueAsBoolean();
    } else if ("Name".equals(fieldName)) {
      object.name = jp.getValueAsString(null);
    } else if ("OrganizationAddress".equals(fieldName)) {
      object.organizationAddress = jp.getValueAsString(null);
    } else if ("OrganizationEmail".equals(fieldName)) {
      object.organizationEmail = jp.getValueAsString(null);
    } else if ("OrganizationFax".equals(fieldName)) {
      object.organizationFax = jp.getValueAsString(null);
    } else if ("OrganizationFullName".equals(fieldName)) {
      object.organizationFullName = jp.getValueAsString(null);
    } else if ("OrganizationName".equals(fieldName)) {
      object.organizationName = jp.getValueAsString(null);
    } else if ("OrganizationPhone".equals(fieldName)) {
      object.organizationPhone = jp.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Server object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }
    // Null strings are left out rather than written as JSON null, while IsConnected is always
    // written.
    if (object.getId() != null) {
      generator.writeStringField("Id", object.getId());
    }
    generator.writeBooleanField("IsConnected", object.isConnected());
    if (object.getName() != null) {
      generator.writeStringField("Name", object.getName());
    }
    if (object.getOrganizationAddress() != null) {
      generator.writeStringField("OrganizationAddress", object.getOrganizationAddress());
    }
    if (object.getOrganizationEmail() != null) {
      generator.writeStringField("OrganizationEmail", object.getOrganizationEmail());
    }
    if (object.getOrganizationFax() != null) {
      generator.writeStringField("OrganizationFax", object.getOrganizationFax());
    }
    if (object.getOrganizationFullName() != null) {
      generator.writeStringField("OrganizationFullName", object.getOrganizationFullName());
    }
    if (object.getOrganizationName() != null) {
      generator.writeStringField("OrganizationName", object.getOrganizationName());
    }
    if (object.getOrganizationPhone() != null) {
      generator.writeStringField("OrganizationPhone", object.getOrganizationPhone());
    }
    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
