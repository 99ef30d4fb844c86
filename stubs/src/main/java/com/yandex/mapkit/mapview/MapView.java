// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by any registry): a map renderer; this
// is a plain view that holds its Map (camera position and placemarks) and draws nothing of a map.
package com.yandex.mapkit.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.map.Map;

public class MapView extends FrameLayout {
    private final Map map = new Map();

    /** Like the library's, it needs the MapKit runtime: MapKitFactory.initialize comes first. */
    public MapView(Context context) {
        super(context);
        MapKitFactory.getInstance();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MapKitFactory.getInstance();
    }

    public Map getMap() {
        return map;
    }

    /** Nothing is rendered, so there is nothing to start or stop. */
    public void onStart() {
    }

    public void onStop() {
    }
}
