/*
 * Carries one image entry made of a numeric id, a category name, a thumbnail URL and a full image
 * URL, and flattens it into an Android Parcel so it can pass between components. writeToParcel and
 * the Parcel constructor work as a pair that must agree on field order, and CREATOR is the hook
 * the platform uses to rebuild instances.
 */
package com.solrovex.pink.house.mcpe.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class BackgroundImage implements Parcelable {
    int id;
    String category_name;
    String thumb_url;
    String image_url;

    /**
     * Arguments come as id, thumb, image, category, which is not the order used in the Parcel, so
     * callers must pass the two URLs before the category name.
     */
    public BackgroundImage(int id, String thumb_url, String image_url, String category_name) {
        this.id = id;
        this.thumb_url = thumb_url;
        this.image_url = image_url;
        this.category_name = category_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    /**
     * Writes id, category, thumb, image in that fixed order, because the Parcel constructor reads
     * by position, not by name. Adding or reordering a field here without the same change there
     * would shift every later value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeString(this.category_name);
        parcel.writeString(this.thumb_url);
        parcel.writeString(this.image_url);
    }

    protected BackgroundImage(Parcel in) {
        this.id = in.readInt();
        this.category_name = in.readString();
        this.thumb_url = in.readString();
        this.image_url = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The platform finds this field by the exact name CREATOR. newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Creator<BackgroundImage> CREATOR = new Creator<BackgroundImage>() {
        @Override
        public BackgroundImage createFromParcel(Parcel in) {
            return new BackgroundImage(in);
        }

        @Override
        public BackgroundImage[] newArray(int size) {
            return new BackgroundImage[size];
        }
    };
}
