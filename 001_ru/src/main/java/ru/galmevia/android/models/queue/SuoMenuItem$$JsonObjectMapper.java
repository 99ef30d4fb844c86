/*
 * Converts SuoMenuItem to and from JSON with the same object walk as the other mappers in this
 * package. parseField maps ten keys onto fields: booleans and ints are read as primitives, strings
 * may be null, ScheduleProduct is handed to its own mapper and SubItems recurses through this
 * type's mapper, so menus nest as a tree. serialize always writes the three booleans and two ints
 * and leaves out null references.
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

public final class SuoMenuItem$$JsonObjectMapper extends JsonMapper<SuoMenuItem> {
  private static final JsonMapper<ScheduleProduct> SCHEDULE_PRODUCT__JSONOBJECTMAPPER = LoganSquare.mapperFor(ScheduleProduct.class);
  /**
   * Mapper for this same class, used for SubItems; each nested item passes through parse again, so
   * the recursion follows the depth of the JSON.
   */
  private static final JsonMapper<SuoMenuItem> SUO_MENU_ITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(SuoMenuItem.class);

  @Override
  public SuoMenuItem parse(JsonParser jsonParser) throws IOException {
    SuoMenuItem instance = new SuoMenuItem();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input, including JSON null, is skipped and returns null; this is how a null
    // SubItems element becomes a null list entry.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the subtree of an unknown key whose value is an object or array.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(SuoMenuItem instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("DockIconToRight".equals(fieldName)) {
      // getValueAsBoolean without a default gives false for null or unrecognised values, so a
      // missing or null flag reads the same as false.
      instance.dockIconToRight = jsonParser.getValueAsBoolean();
    } else if ("Id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsString(null);
    } else if ("Name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("Order".equals(fieldName)) {
      // getValueAsInt gives 0 for null or non-numeric text, so an Order of 0 cannot be told apart
      // from a missing Order.
      instance.order = jsonParser.getValueAsInt();
    } else if ("Priority".equals(fieldName)) {
      instance.priority = jsonParser.getValueAsInt();
    } else if ("ProductId".equals(fieldName)) {
      instance.productId = jsonParser.getValueAsString(null);
    } else if ("QueueIsAvailable".equals(fieldName)) {
      instance.queueIsAvailable = jsonParser.getValueAsBoolean();
    } else if ("RecordIsAvailable".equals(fieldName)) {
      instance.recordIsAvailable = jsonParser.getValueAsBoolean();
    } else if ("ScheduleProduct".equals(fieldName)) {
      // A JSON null here makes the nested parse return null, leaving scheduleProduct null.
      instance.scheduleProduct = SCHEDULE_PRODUCT__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("SubItems".equals(fieldName)) {
      // A non-array value sets subItems to null rather than to an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<SuoMenuItem> collection100 = new ArrayList<SuoMenuItem>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          SuoMenuItem simpleType = SUO_MENU_ITEM__JSONOBJECTMAPPER.parse(jsonParser);

          collection100.add(simpleType);
        }
        instance.subItems = collection100;
      } else {
        instance.subItems = null;
      }
    }
  }

  @Override
  public void serialize(SuoMenuItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Primitive fields have no null state, so they are always written, even when the JSON that was
    // read had no such key.
    jsonGenerator.writeBooleanField("DockIconToRight", object.getDockIconToRight());

    if (object.getId() != null) {
      jsonGenerator.writeStringField("Id", object.getId());
    }

    if (object.getName() != null) {
      jsonGenerator.writeStringField("Name", object.getName());
    }

    jsonGenerator.writeNumberField("Order", object.getOrder());
    jsonGenerator.writeNumberField("Priority", object.getPriority());

    if (object.getProductId() != null) {
      jsonGenerator.writeStringField("ProductId", object.getProductId());
    }

    jsonGenerator.writeBooleanField("QueueIsAvailable", object.getQueueIsAvailable());
    jsonGenerator.writeBooleanField("RecordIsAvailable", object.getRecordIsAvailable());

    if (object.getScheduleProduct() != null) {
      jsonGenerator.writeFieldName("ScheduleProduct");
      // Written with its own braces, since only the key was written just above.
      SCHEDULE_PRODUCT__JSONOBJECTMAPPER.serialize(object.getScheduleProduct(), jsonGenerator, true);
    }

    List<SuoMenuItem> lsubItems = object.getSubItems();
    if (lsubItems != null) {
      jsonGenerator.writeFieldName("SubItems");
      jsonGenerator.writeStartArray();

      for (SuoMenuItem element : lsubItems) {
        // Null sub-items are skipped, so a round trip drops them.
        if (element != null) {
          SUO_MENU_ITEM__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
