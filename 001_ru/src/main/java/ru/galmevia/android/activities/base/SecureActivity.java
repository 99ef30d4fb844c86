/*
 * Base for screens that need a signed-in user. Each onResume records the activity as the current
 * one, checks the session, and then either sends the user to the login screen or loads the stored
 * user into currentUser. Server errors go to showError, which shows the JSON "message" text or a
 * mapped message; for the code "2" it also logs out and restarts at login. redirectToLogin clears
 * the task, so login is the only activity left.
 */
package ru.galmevia.android.activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.util.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

import d.b.a.c_2;
import ru.galmevia.android.activities.login.EsiaAuth;
import ru.galmevia.android.application.MedicineApp;
import ru.galmevia.android.models.User;
import ru.galmevia.android.orm.DbQueries;

public class SecureActivity extends BaseActivity {

    public User currentUser;
    public boolean loggedIn = false;

    /**
     * The flags clear the back stack, and data, when given, reaches the login screen as extras.
     */
    public void redirectToLogin(Bundle data) {
        Intent intent = new Intent(this, EsiaAuth.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (data != null) intent.putExtras(data);
        startActivity(intent);
        finish();
    }

    public String parseMessage(String error) throws JSONException {
        JSONObject jo = new JSONObject(error);
        return jo.getString("message");
    }

    /**
     * Example: '{"message":"Bad data"}' shows "Bad data". "2" is not a JSON object, so parsing
     * throws and the fallback message runs, followed by logout and the login redirect.
     */
    public void showError(String errMess) {
        try {
            alerts.showToastText(parseMessage(errMess));
        } catch (Exception e) {
            alerts.showToastText(ErrorMessages.getErrorMessage(errMess));
            if ("2".equals(errMess)) {
                logout();
                loginWithTarget(0);
            } // MUST log out user, close activities, go to login screen
        }
    }

    /**
     * Target 0 adds no extras; any other value is sent under "activity".
     */
    public void loginWithTarget(int target) {

        Bundle bundle = null;
        if (target != 0) {
            bundle = new Bundle();
            bundle.putInt("activity", target);
        }
        redirectToLogin(bundle);
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c_2.a(this, "YOUR_APP_KEY");
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        MedicineApp.setCurrentActivity(this);
        // The non-short-circuit & evaluates both checks even when the first one is false.
        loggedIn = sessionApi.isSessionValid() & sessionApi.isAuthorized();
        // The redirect happens only when alerts.isAuthorized() also returns true; otherwise the
        // screen stays open and currentUser is read from the database.
        if (!loggedIn && alerts.isAuthorized()) {
            loginWithTarget(0);
            currentUser = null;
        } else {
            currentUser = DbQueries.getUser();
        }
    }
}
