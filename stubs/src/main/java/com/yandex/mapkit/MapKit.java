// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by any registry): a map renderer; the
// runtime has nothing to start or stop here, since nothing is rendered.
package com.yandex.mapkit;

public final class MapKit {
    MapKit() {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
