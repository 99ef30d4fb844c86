/*
 * One product of a ticket, read from JSON. The Ticket mapper fills a list of these, and
 * Ticket.finishParse copies the first one's name and start time onto the ticket.
 */
package ru.galmevia.android.models.queue;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject
public class TicketProduct implements Serializable {

    @JsonField(name = "Name")
    String name;

    @JsonField(name = "State")
    int state;

    @JsonField(name = "StartTime")
    String startTime;

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public String getStartTime() {
        return startTime;
    }
}
