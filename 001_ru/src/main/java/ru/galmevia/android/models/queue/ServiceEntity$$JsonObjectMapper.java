/*
 * Converts ServiceEntity to and from JSON through a Jackson streaming parser and generator. parse
 * checks for an object and passes each key to parseField, which fills Id, Name, ServerId or
 * MenuItems and ignores any other key; menu items go element by element through the SuoMenuItem
 * mapper. serialize writes the same keys back, leaving out null fields.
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

public final class ServiceEntity$$JsonObjectMapper extends JsonMapper<ServiceEntity> {
  private static final JsonMapper<SuoMenuItem> SUO_MENU_ITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(SuoMenuItem.class);

  @Override
  public ServiceEntity parse(JsonParser jsonParser) throws IOException {
    ServiceEntity instance = new ServiceEntity();
    // A fresh parser has no current token yet, so it is moved onto the first one; a parser already
    // positioned inside a larger document is left in place.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any non-object value, such as JSON null, is skipped and gives null rather than an empty
    // entity.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // For an unknown key holding an object or array this skips the whole subtree; after a
      // handled value it does nothing, since the cursor is not on a start token.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ServiceEntity instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("Id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsString(null);
    } else if ("Name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("ServerId".equals(fieldName)) {
      instance.serverId = jsonParser.getValueAsString(null);
    } else if ("MenuItems".equals(fieldName)) {
      // Only an array builds a list; null or a scalar leaves menuItems null. A null element inside
      // the array is parsed as null and kept in the list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<SuoMenuItem> collection100 = new ArrayList<SuoMenuItem>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          SuoMenuItem simpleType = SUO_MENU_ITEM__JSONOBJECTMAPPER.parse(jsonParser);

          collection100.add(simpleType);
        }
        instance.menuItems = collection100;
      } else {
        instance.menuItems = null;
      }
    }
  }

  @Override
  public void serialize(ServiceEntity object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.getId() != null) {
      jsonGenerator.writeStringField("Id", object.getId());
    }

    if (object.getName() != null) {
      jsonGenerator.writeStringField("Name", object.getName());
    }

    if (object.getServerId() != null) {
      jsonGenerator.writeStringField("ServerId", object.getServerId());
    }

    List<SuoMenuItem> lmenuItems = object.getMenuItems();
    if (lmenuItems != null) {
      jsonGenerator.writeFieldName("MenuItems");
      jsonGenerator.writeStartArray();

      for (SuoMenuItem element : lmenuItems) {
        // Null elements are dropped here, so a list holding nulls comes back shorter after a round
        // trip.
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
