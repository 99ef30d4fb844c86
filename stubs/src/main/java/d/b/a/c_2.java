// Stand-in for the unidentified analytics SDK whose initialiser the app calls as d.b.a.c_2.a(activity, appKey) in every
// SecureActivity.onCreate (the name is the shortened one the app was left with; the SDK itself is not known, so it
// is not served). It activates the SDK under the app key once and counts the activity sessions it is told about.
package d.b.a;

import android.app.Activity;
import android.util.Log;

public final class c_2 {
    private static String appKey;
    private static int sessions;

    private c_2() {
    }

    /** Activates the SDK with the app key (the first key wins) and reports a session of this activity. */
    public static synchronized void a(Activity activity, String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("an app key is needed");
        }
        if (appKey == null) appKey = key;
        sessions++;
        Log.i("Analytics", "session " + sessions + " of " + activity.getClass().getSimpleName());
    }
}
