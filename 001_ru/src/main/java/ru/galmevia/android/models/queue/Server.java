/*
 * A server record read from JSON by its generated LoganSquare mapper, which writes the
 * package-private fields directly. Outside the package, the fields can only be read, through
 * getters. Statistics are attached separately through setServerStatistics, since that reference
 * has no JSON key.
 */
package ru.galmevia.android.models.queue;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject
public class Server implements Serializable {

    @JsonField(name = "Id")
    String id;

    @JsonField(name = "Name")
    String name;

    /**
     * Filled from the JSON key IsConnected, not from a key named connected.
     */
    @JsonField(name = "IsConnected")
    boolean connected;

    @JsonField(name = "OrganizationName")
    String organizationName;

    @JsonField(name = "OrganizationFullName")
    String organizationFullName;

    @JsonField(name = "OrganizationAddress")
    String organizationAddress;

    @JsonField(name = "OrganizationPhone")
    String organizationPhone;

    @JsonField(name = "OrganizationFax")
    String organizationFax;

    @JsonField(name = "OrganizationEmail")
    String organizationEmail;

    /**
     * Not annotated, so LoganSquare leaves it null after parsing and never writes it.
     * getServerStatistics returns null until setServerStatistics runs.
     */
    ServerStatistics serverStatistics;

    public String getId() {
        return id;
    }

    public void setServerStatistics(ServerStatistics serverStatistics) {
        this.serverStatistics = serverStatistics;
    }

    public String getName() {
        return name;
    }

    public String getOrganizationAddress() {
        return organizationAddress;
    }

    public String getOrganizationEmail() {
        return organizationEmail;
    }

    public String getOrganizationFax() {
        return organizationFax;
    }

    public String getOrganizationFullName() {
        return organizationFullName;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getOrganizationPhone() {
        return organizationPhone;
    }

    public ServerStatistics getServerStatistics() {
        return serverStatistics;
    }

    public boolean isConnected() {
        return connected;
    }

}
