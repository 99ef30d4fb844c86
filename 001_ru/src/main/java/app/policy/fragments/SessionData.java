package app.policy.fragments;

import ru.galmevia.android.activities.base.SecureActivity;
import ru.galmevia.android.application.MedicineApp;

/**
 * The signed-in user's key, sent with the wait list's patient lookup: the current session's token.
 */
final class SessionData {

    static String getUserKey() {
        SecureActivity activity = MedicineApp.getCurrentActivity();
        return activity == null ? null : activity.sessionApi.getToken();
    }
}
