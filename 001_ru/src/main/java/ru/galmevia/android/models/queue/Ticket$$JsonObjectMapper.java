/*
 * Reads a Ticket from JSON and writes it back through LoganSquare's JsonMapper contract on a
 * Jackson streaming parser and generator. parse walks the object field by field and hands each
 * value to parseField. It calls Ticket.finishParse only once the object closes, so derived fields
 * are filled after every field has been read. Product arrays are handled in both directions by the
 * TicketProduct mapper held in a static field.
 */
package ru.galmevia.android.models.queue;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Ticket$$JsonObjectMapper extends JsonMapper<Ticket> {
    /**
     * Looked up once when the class loads and shared by parse and serialize for every nested
     * product.
     */
    private static final JsonMapper<TicketProduct> RU_MEDICINE72_ANDROID_MODELS_QUEUE_TICKETPRODUCT__JSONOBJECTMAPPER = LoganSquare.mapperFor(TicketProduct.class);

    @Override
    public Ticket parse(JsonParser jsonParser) throws IOException {
        Ticket instance = new Ticket();
        // A fresh parser has no current token yet, and advancing puts it on the first token so the
        // object check below works.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Anything but an object, such as a JSON null or an array, is skipped whole and yields
        // null instead of a Ticket.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // After parseField the parser may still sit on the opening of an unread nested value,
            // and skipping it keeps the next nextToken on a field name.
            jsonParser.skipChildren();
        }
        instance.finishParse();
        return instance;
    }

    @Override
    public void parseField(Ticket instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("FullNumber".equals(fieldName)) {
            instance.number = jsonParser.getValueAsString(null);
        } else if ("PinCode".equals(fieldName)) {
            instance.pinCode = jsonParser.getValueAsString(null);
        } else if ("Products".equals(fieldName)) {
            // A JSON null or any non-array value sets products to null. A null array element comes
            // back from the TicketProduct mapper as null and is added as such.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                List<TicketProduct> list2 = new ArrayList<TicketProduct>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    list2.add(RU_MEDICINE72_ANDROID_MODELS_QUEUE_TICKETPRODUCT__JSONOBJECTMAPPER.parse(jsonParser));
                }
                instance.products = list2;
            } else {
                instance.products = null;
            }
        } else if ("ServerId".equals(fieldName)) {
            instance.setServerUid(jsonParser.getValueAsString(null));
        } else if ("State".equals(fieldName)) {
            instance.state = jsonParser.getValueAsInt();
        } else if ("Id".equals(fieldName)) {
            instance.uid = jsonParser.getValueAsString(null);
        }
    }

    @Override
    public void serialize(Ticket object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // With writeStartAndEnd false only the fields are written, so a caller can place them
        // inside an object it opened itself.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }

        // Null strings and a null product list are left out, while State is always written, so a
        // ticket with nothing set serializes as just State 0.
        if (object.getNumber() != null) {
            jsonGenerator.writeStringField("FullNumber", object.getNumber());
        }
        if (object.getPinCode() != null) {
            jsonGenerator.writeStringField("PinCode", object.getPinCode());
        }
        List<TicketProduct> lslocalproducts = object.getProducts();
        if (lslocalproducts != null) {
            jsonGenerator.writeFieldName("Products");
            jsonGenerator.writeStartArray();
            for (TicketProduct lslocalproductsElement : lslocalproducts) {
                if (lslocalproductsElement != null) {
                    RU_MEDICINE72_ANDROID_MODELS_QUEUE_TICKETPRODUCT__JSONOBJECTMAPPER.serialize(lslocalproductsElement, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (object.getServerUid() != null) {
            jsonGenerator.writeStringField("ServerId", object.getServerUid());
        }
        jsonGenerator.writeNumberField("State", object.getState());
        if (object.getUid() != null) {
            jsonGenerator.writeStringField("Id", object.getUid());
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
