/*
 * The class has no @SerializedName, so Gson maps JSON keys to these field names directly, and the
 * names kept by @Keep must match the keys letter for letter. The ten values are held as received;
 * nothing here parses or checks them. The parcel constructor and writeToParcel read and write the
 * same ten strings in the same order, and both must keep that order.
 */
package com.solrovex.pink.house.mcpe.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * One sticker of a poster template, with its place, size, order, colour and lock state as the
 * server sends them (all strings).
 */
@Keep
public class Sticker_info implements Parcelable {
    private String sticker_id;
    private String st_image;
    private String st_x_pos;
    private String st_y_pos;
    private String st_width;
    private String st_height;
    private String st_order;
    private String st_color;
    private String st_hue;
    private String lockUnlock;

    protected Sticker_info(Parcel in) {
        sticker_id = in.readString();
        st_image = in.readString();
        st_x_pos = in.readString();
        st_y_pos = in.readString();
        st_width = in.readString();
        st_height = in.readString();
        st_order = in.readString();
        st_color = in.readString();
        st_hue = in.readString();
        lockUnlock = in.readString();
    }

    public String getSt_image() {
        return st_image;
    }

    /**
     * The only setter; it swaps the image reference on the shared object, and the change reaches
     * anyone holding it.
     */
    public void setSt_image(String st_image) {
        this.st_image = st_image;
    }

    public String getSt_x_pos() {
        return st_x_pos;
    }

    public String getSt_y_pos() {
        return st_y_pos;
    }

    public String getSt_width() {
        return st_width;
    }

    public String getSt_height() {
        return st_height;
    }

    public String getSt_order() {
        return st_order;
    }

    public String getSt_color() {
        return st_color;
    }

    public String getSt_hue() {
        return st_hue;
    }

    public String getLockUnlock() {
        return lockUnlock;
    }

    @Override
    public String toString() {
        // Shows only id, image and order; the position, size, colour, hue and lock fields are left
        // out.
        return "Sticker_info{sticker_id='" + sticker_id + "', st_image='" + st_image + "', st_order='" + st_order + "'}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sticker_id);
        dest.writeString(st_image);
        dest.writeString(st_x_pos);
        dest.writeString(st_y_pos);
        dest.writeString(st_width);
        dest.writeString(st_height);
        dest.writeString(st_order);
        dest.writeString(st_color);
        dest.writeString(st_hue);
        // lockUnlock comes last here and in the parcel constructor; a field added anywhere must
        // take the same place in both.
        dest.writeString(lockUnlock);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Sticker_info> CREATOR = new Creator<Sticker_info>() {
        @Override
        public Sticker_info createFromParcel(Parcel in) {
            return new Sticker_info(in);
        }

        @Override
        public Sticker_info[] newArray(int size) {
            return new Sticker_info[size];
        }
    };
}
