/*
 * Holds one service as read from JSON: an id, a name, a server id and a list of menu items, each
 * bound to a capitalised JSON key by its annotation.
 */
package ru.galmevia.android.models.queue;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

@JsonObject
public class ServiceEntity implements Serializable {

    @JsonField(name = "Id")
    String id;

    @JsonField(name = "Name")
    String name;

    @JsonField(name = "ServerId")
    String serverId;

    /**
     * Null when the key is missing or its value is not an array.
     */
    @JsonField(name = "MenuItems")
    List<SuoMenuItem> menuItems;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getServerId() {
        return serverId;
    }

    public List<SuoMenuItem> getMenuItems() {
        return menuItems;
    }

}
