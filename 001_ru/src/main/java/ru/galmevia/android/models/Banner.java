/*
 * A plain holder that Banner$$JsonObjectMapper fills through the package-private fields. It is
 * also carried between Android components as a Parcelable.
 */
package ru.galmevia.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * An advertising banner: the image to show and the page it opens.
 */
@JsonObject
public class Banner implements Parcelable {
    public static final Parcelable.Creator<Banner> CREATOR = new BannerCreator();

    @JsonField(name = "image")
    String imageUrl;

    @JsonField(name = "link")
    String linkUrl;

    /**
     * The mapper's parse creates instances through this constructor.
     */
    public Banner() {
    }

    /**
     * Reads in the order writeToParcel writes, imageUrl then linkUrl. Changing one order without
     * the other swaps the two fields.
     */
    Banner(Parcel p) {
        imageUrl = p.readString();
        linkUrl = p.readString();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(linkUrl);
    }
}
