/*
 * A user record stored in the users table through ORMLite, and also Serializable. authenticate
 * checks only that a server response parses as JSON. It then sets a timeout of 60, a formatted
 * auth time and the authenticated flag, and stores the user through save. save inserts the user
 * with the user DAO from DBManager's helper. Both methods swallow their failures, so callers get
 * no error signal.
 */
package ru.galmevia.android.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;

import lib.app.common.util.TimeFormatter;

import org.json.JSONObject;

import ru.galmevia.android.orm.DBManager;

@DatabaseTable(tableName = "users")
public class User implements Serializable {

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String phone;
    @DatabaseField
    public String pass;
    @DatabaseField
    public String code;
    @DatabaseField
    public String timeAuth;
    @DatabaseField
    public Integer timeout;
    @DatabaseField
    public boolean isAuthenticated;
    @DatabaseField
    public int calendarID;


    /**
     * Returns the same instance it was given. The fields are set before save runs. If save throws
     * anything other than SQLException, the catch below leaves the user changed but possibly not
     * stored.
     */
    public static User authenticate(User user, String responseJson) {
        try{
            // throws if the response is not valid JSON, leaving the user unchanged
            new JSONObject(responseJson);

            user.timeout = 60;
            user.timeAuth = TimeFormatter.formatTimeout(user.timeout);
            user.isAuthenticated = true;
            save(user);
        } catch (Exception e){

        }
        return user;
    }

    public static void save(User user) {
        try {
            DBManager.getHelper().getUserDao().create(user);
        } catch (SQLException e) {

        }
    }

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setAuthenticated(boolean authenticated) {
        isAuthenticated = authenticated;
    }
}
