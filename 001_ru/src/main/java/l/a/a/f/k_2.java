package l.a.a.f;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the user's id from a LifeAmbassadorAPI answer: {"ErrorCode": 0, "Response": {"ID": "..."}}.
 */
public final class k_2 {

    private k_2() {
    }

    public static String i(String json) {
        try {
            return new JSONObject(json).getJSONObject("Response").getString("ID");
        } catch (JSONException e) {
            return "";
        }
    }
}
