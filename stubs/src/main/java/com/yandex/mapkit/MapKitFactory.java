// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by any registry): a map renderer; this
// keeps the API key and the MapKit runtime, which initialize needs the key for.
package com.yandex.mapkit;

import android.content.Context;

public final class MapKitFactory {
    private static String apiKey;
    private static MapKit instance;

    private MapKitFactory() {
    }

    /** Must come before initialize. */
    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static synchronized void initialize(Context context) {
        if (apiKey == null) throw new AssertionError("setApiKey() must be called before initialize()");
        if (instance == null) instance = new MapKit();
    }

    public static synchronized MapKit getInstance() {
        if (instance == null) throw new AssertionError("initialize() must be called before getInstance()");
        return instance;
    }
}
