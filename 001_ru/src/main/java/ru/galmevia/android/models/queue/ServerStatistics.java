/*
 * A statistics snapshot for a server, filled by its generated LoganSquare mapper through the
 * setters and read back through the getters when written out. The counts and the average default
 * to 0 when their keys are absent. errors is null when Errors is absent or is not a JSON array,
 * and an empty list when it is an empty array.
 */
package ru.galmevia.android.models.queue;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

@JsonObject
public class ServerStatistics implements Serializable {

    @JsonField(name = "ActiveWorkPlacesCount")
    int activeWorkPlacesCount;

    /**
     * getValueAsDouble stores 0.0 when the value cannot be read as a number.
     */
    @JsonField(name = "AverageAwaitingTime")
    double averageAwaitingTime;

    @JsonField(name = "CompletedTicketsCount")
    int completedTicketsCount;

    /**
     * May hold null elements when the JSON array contained nulls. serialize skips them.
     */
    @JsonField(name = "Errors")
    List<ServerStatisticsError> errors;

    @JsonField(name = "Id")
    String id;

    @JsonField(name = "ServerName")
    String serverName;

    @JsonField(name = "PendingTicketsCount")
    int pendingTicketsCount;

    public int getActiveWorkPlacesCount() {
        return activeWorkPlacesCount;
    }

    public void setAverageAwaitingTime(double averageAwaitingTime) {
        this.averageAwaitingTime = averageAwaitingTime;
    }

    public void setActiveWorkPlacesCount(int activeWorkPlacesCount) {
        this.activeWorkPlacesCount = activeWorkPlacesCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the list reference as given. The mapper hands over the list it has just built.
     */
    public void setErrors(List<ServerStatisticsError> errors) {
        this.errors = errors;
    }

    public double getAverageAwaitingTime() {
        return averageAwaitingTime;
    }

    public void setCompletedTicketsCount(int completedTicketsCount) {
        this.completedTicketsCount = completedTicketsCount;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getCompletedTicketsCount() {
        return completedTicketsCount;
    }

    public void setPendingTicketsCount(int pendingTicketsCount) {
        this.pendingTicketsCount = pendingTicketsCount;
    }

    public List<ServerStatisticsError> getErrors() {
        return errors;
    }

    public String getId() {
        return id;
    }

    public String getServerName() {
        return serverName;
    }

    public int getPendingTicketsCount() {
        return pendingTicketsCount;
    }

}
