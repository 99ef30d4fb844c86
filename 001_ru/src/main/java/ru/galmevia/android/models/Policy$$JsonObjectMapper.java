/*
 * Maps Policy to and from JSON for LoganSquare. parse walks one object's fields, and parseField
 * stores each known key on a new Policy, through a setter or by writing the public field directly.
 * parse then calls Policy.normalizeNames, which copies the external id into patientID and recases
 * the three name parts. serialize writes back keys that differ from the Java field names, for
 * example lastName for surname and id for externalId.
 */
package ru.galmevia.android.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Policy$$JsonObjectMapper extends JsonMapper<Policy> {
  @Override
  public Policy parse(JsonParser jsonParser) throws IOException {
    Policy instance = new Policy();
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
    // This runs only after the loop, because patientID is derived from the id key and the name
    // parts may arrive in any order.
    instance.normalizeNames();
    return instance;
  }

  @Override
  public void parseField(Policy instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Unknown keys are ignored. patientID, isTemp and the local database id have no key here and
    // are never read from JSON.
    if ("niginskyCardNumber".equals(fieldName)) {
      instance.cardNumber = jsonParser.getValueAsString(null);
    } else if ("birthday".equals(fieldName)) {
      instance.setDate(jsonParser.getValueAsString(null));
    } else if ("primary".equals(fieldName)) {
      // JSON null is kept as a null Boolean rather than false, so a missing key and a null value
      // both leave isMain null, and serialize then leaves it out. Any other value is read with
      // getValueAsBoolean.
      instance.isMain = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Boolean.valueOf(jsonParser.getValueAsBoolean()) : null;
    } else if ("firstName".equals(fieldName)) {
      instance.setName(jsonParser.getValueAsString(null));
    } else if ("policyNumber".equals(fieldName)) {
      instance.setNumber(jsonParser.getValueAsString(null));
    } else if ("passportIssueDate".equals(fieldName)) {
      instance.passportIssueDate = jsonParser.getValueAsString(null);
    } else if ("passportNumber".equals(fieldName)) {
      instance.passportNumber = jsonParser.getValueAsString(null);
    } else if ("passportSeries".equals(fieldName)) {
      instance.passportSeries = jsonParser.getValueAsString(null);
    } else if ("patronymic".equals(fieldName)) {
      instance.patronymic = jsonParser.getValueAsString(null);
    } else if ("phoneNumber".equals(fieldName)) {
      instance.phone = jsonParser.getValueAsString(null);
    } else if ("policySeries".equals(fieldName)) {
      instance.setSeria(jsonParser.getValueAsString(null));
    } else if ("lastName".equals(fieldName)) {
      instance.surname = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      // A missing id leaves externalId at 0, and normalizeNames then sets patientID to "0".
      instance.setExternalId(jsonParser.getValueAsInt());
    }
  }

  @Override
  public void serialize(Policy object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.cardNumber != null) {
      jsonGenerator.writeStringField("niginskyCardNumber", object.cardNumber);
    }
    if (object.getDate() != null) {
      jsonGenerator.writeStringField("birthday", object.getDate());
    }
    // isMain is written only when it is set, as a plain JSON boolean.
    if (object.isMain != null) {
      jsonGenerator.writeBooleanField("primary", object.isMain.booleanValue());
    }
    if (object.getName() != null) {
      jsonGenerator.writeStringField("firstName", object.getName());
    }
    if (object.getNumber() != null) {
      jsonGenerator.writeStringField("policyNumber", object.getNumber());
    }
    if (object.passportIssueDate != null) {
      jsonGenerator.writeStringField("passportIssueDate", object.passportIssueDate);
    }
    if (object.passportNumber != null) {
      jsonGenerator.writeStringField("passportNumber", object.passportNumber);
    }
    if (object.passportSeries != null) {
      jsonGenerator.writeStringField("passportSeries", object.passportSeries);
    }
    if (object.patronymic != null) {
      jsonGenerator.writeStringField("patronymic", object.patronymic);
    }
    if (object.phone != null) {
      jsonGenerator.writeStringField("phoneNumber", object.phone);
    }
    if (object.getSeria() != null) {
      jsonGenerator.writeStringField("policySeries", object.getSeria());
    }
    if (object.surname != null) {
      jsonGenerator.writeStringField("lastName", object.surname);
    }
    // externalId is a primitive, so id is always written, as 0 when it was never set.
    jsonGenerator.writeNumberField("id", object.getExternalId());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
