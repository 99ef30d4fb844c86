// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by any registry): a map renderer; this
// is a point on the map.
package com.yandex.mapkit.geometry;

public final class Point {
    private final double latitude;
    private final double longitude;

    public Point(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }
}
