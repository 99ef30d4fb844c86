package app.policy.fragments;

import ru.galmevia.android.activities.base.SecureActivity;
import ru.galmevia.android.application.MedicineApp;

/**
 * The signed-in user's session key: the token the session of the screen on top holds, null when none.
 */
final class SessionData {

    private SessionData() {
    }

    static String getUserKey() {
        SecureActivity current = MedicineApp.getCurrentActivity();
        return current == null ? null : current.sessionApi.getToken();
    }
}
