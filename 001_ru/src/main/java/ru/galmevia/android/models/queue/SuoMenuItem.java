/*
 * Models one menu entry, which may hold child entries of the same type, with display flags,
 * ordering numbers, a product id and a schedule product, all bound to JSON keys. timestamp is the
 * only field with no JSON key, so reading JSON never sets it and writing never emits it.
 */
package ru.galmevia.android.models.queue;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

@JsonObject
public class SuoMenuItem implements Serializable {

    /**
     * Starts at 0 and is not transient, so Java serialization keeps it even though JSON does not.
     */
    long timestamp = 0;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonField(name = "DockIconToRight")
    boolean dockIconToRight;

    @JsonField(name = "Id")
    String id;

    @JsonField(name = "Name")
    String name;

    /**
     * Primitive, so a missing Order reads as 0 and is always written back.
     */
    @JsonField(name = "Order")
    int order;

    @JsonField(name = "Priority")
    int priority;

    @JsonField(name = "ProductId")
    String productId;

    @JsonField(name = "QueueIsAvailable")
    boolean queueIsAvailable;

    @JsonField(name = "RecordIsAvailable")
    boolean recordIsAvailable;

    @JsonField(name = "ScheduleProduct")
    ScheduleProduct scheduleProduct;

    /**
     * Children of this entry; null when the key is absent or not an array.
     */
    @JsonField(name = "SubItems")
    List<SuoMenuItem> subItems;

    public boolean getDockIconToRight() {
        return dockIconToRight;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public int getPriority() {
        return priority;
    }

    public String getProductId() {
        return productId;
    }

    public boolean getQueueIsAvailable() {
        return queueIsAvailable;
    }

    public boolean getRecordIsAvailable() {
        return recordIsAvailable;
    }

    public ScheduleProduct getScheduleProduct() {
        return scheduleProduct;
    }

    public List<SuoMenuItem> getSubItems() {
        return subItems;
    }
}
