/*
 * One item of a ServerStatistics Errors array, holding an Id, a Key and a Value. All three are
 * strings filled from the JSON keys of the same names, and each is null when its key is absent.
 */
package ru.galmevia.android.models.queue;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject
public class ServerStatisticsError implements Serializable {

    @JsonField(name = "Id")
    String id;

    @JsonField(name = "Key")
    String key;

    @JsonField(name = "Value")
    String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
