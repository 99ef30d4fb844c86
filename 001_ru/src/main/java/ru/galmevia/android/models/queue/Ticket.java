/*
 * Holds one queue ticket that is both a row of the tickets table through OrmLite and a JSON object
 * through LoganSquare. After JSON parsing, finishParse turns the numeric state into its display
 * text and copies the name and start time from the first product. Those stored columns therefore
 * have no JSON keys of their own. saveTickets replaces every stored ticket with a given list.
 */
package ru.galmevia.android.models.queue;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bluelinelabs.logansquare.annotation.OnJsonParseComplete;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.galmevia.android.orm.DBManager;

@DatabaseTable(tableName = "tickets")
@JsonObject
public class Ticket implements Serializable {

    /**
     * Ticket status codes:
     * 0 - Не подтвержден
     * 1 - В очереди
     * 2 - Обслуживается
     * 3 - Отменен
     */
    private String[] stateTexts = {"Не подтвержден", "В очереди", "Обслуживается", "Отменен"};

    /**
     * internal ticket id
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * ticket uid
     */
    @DatabaseField
    @JsonField(name = "Id")
    String uid;

    /**
     * ticket uid on queue server
     */
    @DatabaseField
    @JsonField(name = "ServerId")
    String serverUid;

    /**
     * ticket name
     */
    @DatabaseField
    String name;

    /**
     * ticket date-time
     */
    @DatabaseField
    String time;

    /**
     * ticket number
     */
    @DatabaseField
    @JsonField(name = "FullNumber")
    String number;

    /**
     * reserve code
     */
    @DatabaseField
    @JsonField(name = "PinCode")
    String pinCode;

    /**
     * ticket status
     */
    @DatabaseField
    @JsonField(name = "State")
    int state;

    /**
     * ticket status text
     */

    @DatabaseField
    String stateText;

    /**
     * Lacks a database field, so products live only in memory and are gone once a ticket is read
     * back from the table, while name and time keep what finishParse copied.
     */
    @JsonField(name = "Products")
    List<TicketProduct> products;

    public String getName() {
        return name;
    }

    public void setServerUid(String uid) {
        this.serverUid = uid;
    }

    public String getNumber() {
        return number;
    }

    public String getPinCode() {
        return pinCode;
    }

    public List<TicketProduct> getProducts() {
        return products;
    }

    public String getServerUid() {
        return serverUid;
    }

    public int getState() {
        return state;
    }

    public String getStateText() {
        return stateText;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    /**
     * finish ticket parsing
     */
    @OnJsonParseComplete
    void finishParse() {
        // Indexes stateTexts by the raw code, so state must be 0 to 3; for example, state 2 yields
        // the third text.
        stateText = stateTexts[state];

        // A null or empty products list throws here and is only logged, leaving name and time
        // null.
        try {
            name = products.get(0).name;
            time = products.get(0).startTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * save tickets in the db
     */
    public static void saveTickets(ArrayList<Ticket> tickets) {
        // A null list leaves the stored tickets untouched, whereas an empty list clears them all.
        if (tickets == null) {
            return;
        }

        try {
            // Clearing first makes the table hold exactly the given list afterwards.
            DBManager.getHelper().clearTickets();

            for (int i = 0; i < tickets.size(); i++) {
                DBManager.getHelper().getTicketDao().create(tickets.get(i));
            }
        } catch (SQLException e) {
            // On a database error the whole clear-and-insert runs once more, and any failure of
            // that second run is dropped silently.
            e.printStackTrace();
            try {
                DBManager.getHelper().clearTickets();
                for (int i = 0; i < tickets.size(); i++) {
                    DBManager.getHelper().getTicketDao().create(tickets.get(i));
                }
            } catch (Exception e1) {
                // ignore
            }
        }
    }
}
