/*
 * Converts ScheduleProduct to and from JSON for LoganSquare over Jackson's streaming API. parse
 * checks that the current token opens an object, then loops over its fields and hands each name to
 * parseField. parseField matches the exact, case-sensitive key and assigns the package-private
 * field directly. Unknown keys fall through and are skipped. serialize writes every field back
 * under the same keys and always emits the numbers and the boolean, but leaves out null strings.
 * It adds the surrounding braces only when asked, so a caller can embed the fields in an object it
 * has already opened.
 */
package ru.galmevia.android.models.queue;

import java.io.IOException;
import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class ScheduleProduct$$JsonObjectMapper extends JsonMapper<ScheduleProduct> {

  @Override
  public ScheduleProduct parse(JsonParser jp) throws IOException {
    ScheduleProduct object = new ScheduleProduct();
    // A fresh parser has no current token, so one step forward reaches the opening brace.
    if (jp.getCurrentToken() == null) {
      jp.nextToken();
    }
    // Input that is not an object is skipped entirely, and parse returns null rather than an empty
    // product.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    // Each pass sits on a field name. The nextToken below moves onto its value before parseField
    // reads it.
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      parseField(object, fieldName, jp);
      // Nested objects or arrays under a field, known or not, are skipped here, so the next
      // nextToken lands on the following field name.
      jp.skipChildren();
    }
    return object;
  }

  @Override
  public void parseField(ScheduleProduct object, String fieldName, JsonParser jp) throws IOException {
    // Keys keep the server's mixed casing, for example ActiveTickets versus leadTime. A key sent
    // as activeTickets would not match and would be ignored.
    if ("ActiveTickets".equals(fieldName)) {
      // getValueAsInt gives 0 when the value cannot be read as an int, such as null or a
      // non-numeric string.
      object.activeTickets = jp.getValueAsInt();
    } else if ("AliveScheduleId".equals(fieldName)) {
      // JSON null, objects and arrays give the null default. Other scalars come back as their
      // text, so a numeric Id of 7 is stored as "7".
      object.aliveScheduleId = jp.getValueAsString(null);
    } else if ("applicationSubmissionMethod".equals(fieldName)) {
      object.applicationSubmissionMethod = jp.getValueAsString(null);
    } else if ("Color".equals(fieldName)) {
      object.color = jp.getValueAsString(null);
    } else if ("DefaultServiceMinutes".equals(fieldName)) {
      object.defaultServiceMinutes = jp.getValueAsInt();
    } else if ("dutyRate".equals(fieldName)) {
      object.dutyRate = jp.getValueAsString(null);
    } else if ("fullDescription".equals(fieldName)) {
      object.fullDescription = jp.getValueAsString(null);
    } else if ("Id".equals(fieldName)) {
      object.id = jp.getValueAsString(null);
    } else if ("bookingAvailable".equals(fieldName)) {
      // getValueAsBoolean returns false unless the value reads as true, so a missing
      // bookingAvailable and a null one both mean false.
      object.bookingAvailable = jp.getValueAsBoolean();
    } else if ("leadTime".equals(fieldName)) {
      object.leadTime = jp.getValueAsInt();
    } else if ("Name".equals(fieldName)) {
      object.name = jp.getValueAsString(null);
    } else if ("obtainingGrounds".equals(fieldName)) {
      object.obtainingGrounds = jp.getValueAsString(null);
    } else if ("paymentMethod".equals(fieldName)) {
      object.paymentMethod = jp.getValueAsString(null);
    } else if ("Prefix".equals(fieldName)) {
      object.prefix = jp.getValueAsString(null);
    } else if ("ProductCategoryId".equals(fieldName)) {
      object.productCategoryId = jp.getValueAsString(null);
    } else if ("receivingMethod".equals(fieldName)) {
      object.receivingMethod = jp.getValueAsString(null);
    } else if ("recipientCategory".equals(fieldName)) {
      object.recipientCategory = jp.getValueAsString(null);
    } else if ("RecordLimit".equals(fieldName)) {
      object.recordLimit = jp.getValueAsInt();
    } else if ("RecordScheduleId".equals(fieldName)) {
      object.recordScheduleId = jp.getValueAsString(null);
    } else if ("refusalGrounds".equals(fieldName)) {
      object.refusalGrounds = jp.getValueAsString(null);
    } else if ("requirements".equals(fieldName)) {
      object.requirements = jp.getValueAsString(null);
    } else if ("result".equals(fieldName)) {
      object.result = jp.getValueAsString(null);
    } else if ("ServerId".equals(fieldName)) {
      object.serverId = jp.getValueAsString(null);
    } else if ("shortDescription".equals(fieldName)) {
      object.shortDescription = jp.getValueAsString(null);
    } else if ("TicketCount".equals(fieldName)) {
      object.ticketCount = jp.getValueAsInt();
    }
  }

  @Override
  public void serialize(ScheduleProduct object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }
    // Number fields are written unconditionally. A product parsed without ActiveTickets is
    // therefore written with ActiveTickets 0.
    generator.writeNumberField("ActiveTickets", object.getActiveTickets());
    if (object.getAliveScheduleId() != null) {
      generator.writeStringField("AliveScheduleId", object.getAliveScheduleId());
    }
    if (object.getApplicationSubmissionMethod() != null) {
      generator.writeStringField("applicationSubmissionMethod", object.getApplicationSubmissionMethod());
    }
    if (object.getColor() != null) {
      generator.writeStringField("Color", object.getColor());
    }
    generator.writeNumberField("DefaultServiceMinutes", object.getDefaultServiceMinutes());
    if (object.getDutyRate() != null) {
      generator.writeStringField("dutyRate", object.getDutyRate());
    }
    if (object.getFullDescription() != null) {
      generator.writeStringField("fullDescription", object.getFullDescription());
    }
    // String fields that are null are left out rather than written as JSON null.
    if (object.getId() != null) {
      generator.writeStringField("Id", object.getId());
    }
    // Reads the field directly because ScheduleProduct has no getter for it.
    generator.writeBooleanField("bookingAvailable", object.bookingAvailable);
    generator.writeNumberField("leadTime", object.getLeadTime());
    if (object.getName() != null) {
      generator.writeStringField("Name", object.getName());
    }
    if (object.getObtainingGrounds() != null) {
      generator.writeStringField("obtainingGrounds", object.getObtainingGrounds());
    }
    if (object.getPaymentMethod() != null) {
      generator.writeStringField("paymentMethod", object.getPaymentMethod());
    }
    if (object.getPrefix() != null) {
      generator.writeStringField("Prefix", object.getPrefix());
    }
    if (object.getProductCategoryId() != null) {
      generator.writeStringField("ProductCategoryId", object.getProductCategoryId());
    }
    if (object.getReceivingMethod() != null) {
      generator.writeStringField("receivingMethod", object.getReceivingMethod());
    }
    if (object.getRecipientCategory() != null) {
      generator.writeStringField("recipientCategory", object.getRecipientCategory());
    }
    generator.writeNumberField("RecordLimit", object.getRecordLimit());
    if (object.getRecordScheduleId() != null) {
      generator.writeStringField("RecordScheduleId", object.getRecordScheduleId());
    }
    if (object.getRefusalGrounds() != null) {
      generator.writeStringField("refusalGrounds", object.getRefusalGrounds());
    }
    if (object.getRequirements() != null) {
      generator.writeStringField("requirements", object.getRequirements());
    }
    if (object.getResult() != null) {
      generator.writeStringField("result", object.getResult());
    }
    if (object.getServerId() != null) {
      generator.writeStringField("ServerId", object.getServerId());
    }
    if (object.getShortDescription() != null) {
      generator.writeStringField("shortDescription", object.getShortDescription());
    }
    generator.writeNumberField("TicketCount", object.getTicketCount());
    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
