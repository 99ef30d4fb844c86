/*
 * A LoganSquare JSON mapper for WaitListEntry, built on Jackson's streaming parser and generator.
 * parse walks one object token by token and passes each field name to parseField. parseField maps
 * four known keys onto setters and ignores any other key. serialize writes the same four keys back
 * and adds the surrounding braces only when asked.
 */
package ru.galmevia.android.models;

import java.io.IOException;
import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class WaitListEntry$$JsonObjectMapper extends JsonMapper<WaitListEntry> {

  @Override
  public WaitListEntry parse(JsonParser jp) throws IOException {
    WaitListEntry object = new WaitListEntry();
    // A fresh parser has no current token yet, so it advances once to reach the first one.
    if (jp.getCurrentToken() == null) {
      jp.nextToken();
    }
    // Anything other than an object, such as an array or a scalar, is skipped whole and gives
    // null.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      parseField(object, fieldName, jp);
      // After a field is handled, this skips any nested object or array value, so the loop resumes
      // at the next field name. For a scalar value it does nothing.
      jp.skipChildren();
    }
    return object;
  }

  @Override
  public void parseField(WaitListEntry object, String fieldName, JsonParser jp) throws IOException {
    if ("lastSearchDate".equals(fieldName)) {
      object.setLastSearchDate(jp.getValueAsString(null));
    } else if ("existEmptySlot".equals(fieldName)) {
      object.setExistEmptySlot(jp.getValueAsBoolean());
    } else if ("id".equals(fieldName)) {
      object.setId(jp.getValueAsInt());
    } else if ("specializationId".equals(fieldName)) {
      object.setSpecializationId(jp.getValueAsInt());
    }
  }

  @Override
  public void serialize(WaitListEntry object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }
    // A null date is left out, while the boolean and both ints are always written, as false or 0
    // when unset.
    if (object.getLastSearchDate() != null) {
      generator.writeStringField("lastSearchDate", object.getLastSearchDate());
    }
    generator.writeBooleanField("existEmptySlot", object.isExistEmptySlot());
    generator.writeNumberField("id", object.getId());
    generator.writeNumberField("specializationId", object.getSpecializationId());
    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
