/*
 * Rebuilds Banner objects from a Parcel by passing the parcel to Banner's Parcel constructor, and
 * allocates Banner arrays of the requested size.
 */
package ru.galmevia.android.models;

import android.os.Parcel;
import android.os.Parcelable;

final class BannerCreator implements Parcelable.Creator<ru.galmevia.android.models.Banner> {

    @Override
    public ru.galmevia.android.models.Banner createFromParcel(Parcel p) {
        return new ru.galmevia.android.models.Banner(p);
    }

    @Override
    public ru.galmevia.android.models.Banner[] newArray(int size) {
        return new ru.galmevia.android.models.Banner[size];
    }
}
