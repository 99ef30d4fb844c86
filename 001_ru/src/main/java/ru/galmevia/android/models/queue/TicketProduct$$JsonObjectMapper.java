/*
 * Maps a TicketProduct to and from JSON through LoganSquare's JsonMapper on a Jackson stream. The
 * Ticket mapper calls it for each entry of a ticket's product list. Unlike Ticket, no hook runs
 * after parsing, so the instance comes back exactly as its fields were read.
 */
package ru.galmevia.android.models.queue;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class TicketProduct$$JsonObjectMapper extends JsonMapper<TicketProduct> {

    @Override
    public TicketProduct parse(JsonParser jsonParser) throws IOException {
        TicketProduct instance = new TicketProduct();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // A non-object token, such as a JSON null inside the product array, is skipped and returns
        // null.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Skips any nested value parseField left unread so the loop resumes on the next field
            // name.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(TicketProduct instance, String fieldName, JsonParser jsonParser) throws IOException {
        // Keys other than these three are ignored, and parse skips their values.
        if ("Name".equals(fieldName)) {
            instance.name = jsonParser.getValueAsString(null);
        } else if ("State".equals(fieldName)) {
            instance.state = jsonParser.getValueAsInt();
        } else if ("StartTime".equals(fieldName)) {
            instance.startTime = jsonParser.getValueAsString(null);
        }
    }

    @Override
    public void serialize(TicketProduct object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }

        if (object.getName() != null) {
            jsonGenerator.writeStringField("Name", object.getName());
        }
        // State is written even when 0, while a null Name or StartTime is omitted.
        jsonGenerator.writeNumberField("State", object.getState());
        if (object.getStartTime() != null) {
            jsonGenerator.writeStringField("StartTime", object.getStartTime());
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
