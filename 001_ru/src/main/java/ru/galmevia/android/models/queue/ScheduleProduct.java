/*
 * A service product entry that LoganSquare fills from JSON. Each field carries the exact key it is
 * read from and written to. The generated mapper in this package assigns the package-private
 * fields directly, since the class has no setters. Strings default to null and numbers to 0 when a
 * key is absent. Outside the package, values are exposed only through the getters, and
 * bookingAvailable has none.
 */
package ru.galmevia.android.models.queue;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject
public class ScheduleProduct implements Serializable {
    /**
     * Kept as a String, so a numeric Id in the JSON is stored as its text.
     */
    @JsonField(name = "Id")
    String id;

    /**
     * Keys mix capitalised names like this one with camelCase names like
     * applicationSubmissionMethod. The annotation name must match the server's key exactly.
     */
    @JsonField(name = "ActiveTickets")
    int activeTickets;

    @JsonField(name = "AliveScheduleId")
    String aliveScheduleId;

    @JsonField(name = "applicationSubmissionMethod")
    String applicationSubmissionMethod;

    @JsonField(name = "Color")
    String color;

    @JsonField(name = "DefaultServiceMinutes")
    int defaultServiceMinutes;

    @JsonField(name = "dutyRate")
    String dutyRate;

    @JsonField(name = "fullDescription")
    String fullDescription;

    /**
     * A missing or non-true value leaves this false. It can be read only from within this package.
     */
    @JsonField(name = "bookingAvailable")
    boolean bookingAvailable;

    @JsonField(name = "leadTime")
    int leadTime;

    @JsonField(name = "Name")
    String name;

    @JsonField(name = "obtainingGrounds")
    String obtainingGrounds;

    @JsonField(name = "paymentMethod")
    String paymentMethod;

    @JsonField(name = "Prefix")
    String prefix;

    @JsonField(name = "ProductCategoryId")
    String productCategoryId;

    @JsonField(name = "receivingMethod")
    String receivingMethod;

    @JsonField(name = "recipientCategory")
    String recipientCategory;

    /**
     * A plain int with no null state, so an absent RecordLimit and an explicit 0 cannot be told
     * apart.
     */
    @JsonField(name = "RecordLimit")
    int recordLimit;

    @JsonField(name = "RecordScheduleId")
    String recordScheduleId;

    @JsonField(name = "refusalGrounds")
    String refusalGrounds;

    @JsonField(name = "requirements")
    String requirements;

    @JsonField(name = "result")
    String result;

    @JsonField(name = "ServerId")
    String serverId;

    @JsonField(name = "shortDescription")
    String shortDescription;

    @JsonField(name = "TicketCount")
    int ticketCount;

    /**
     * Getters return the stored values as they are. The mapper's serialize reads through them, so
     * a getter that changed its result would change the JSON written.
     */
    public int getActiveTickets() {
        return activeTickets;
    }

    public String getAliveScheduleId() {
        return aliveScheduleId;
    }

    public String getApplicationSubmissionMethod() {
        return applicationSubmissionMethod;
    }

    public String getColor() {
        return color;
    }

    public int getDefaultServiceMinutes() {
        return defaultServiceMinutes;
    }

    public String getDutyRate() {
        return dutyRate;
    }

    public String getFullDescription() {
        return fullDescription;
    }

    public String getId() {
        return id;
    }

    public int getLeadTime() {
        return leadTime;
    }

    public String getName() {
        return name;
    }

    public String getObtainingGrounds() {
        return obtainingGrounds;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public String getReceivingMethod() {
        return receivingMethod;
    }

    public String getRecipientCategory() {
        return recipientCategory;
    }

    public int getRecordLimit() {
        return recordLimit;
    }

    public String getRecordScheduleId() {
        return recordScheduleId;
    }

    public String getRefusalGrounds() {
        return refusalGrounds;
    }

    public String getRequirements() {
        return requirements;
    }

    public String getResult() {
        return result;
    }

    public String getServerId() {
        return serverId;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public int getTicketCount() {
        return ticketCount;
    }

}
