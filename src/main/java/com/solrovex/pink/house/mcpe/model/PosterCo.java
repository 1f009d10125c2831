/*
 * One template, parsed by Gson and passed between screens as a Parcelable. Its text and sticker
 * lists are Parcelable as well and are rebuilt through their own CREATORs. The parcel constructor
 * and writeToParcel must keep the same five-field order, so a new field has to be added to both at
 * the same position.
 */
package com.solrovex.pink.house.mcpe.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One poster template: its id, background image, ratio, texts and stickers.
 */
@Keep
public class PosterCo implements Parcelable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("ratio")
    @Expose
    private String ratio;
    @SerializedName("text_info")
    @Expose
    private ArrayList<Text_info> text_info;
    @SerializedName("sticker_info")
    @Expose
    private ArrayList<Sticker_info> sticker_info;

    protected PosterCo(Parcel in) {
        id = in.readString();
        image = in.readString();
        ratio = in.readString();
        text_info = in.createTypedArrayList(Text_info.CREATOR);
        sticker_info = in.createTypedArrayList(Sticker_info.CREATOR);
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    /**
     * The only setter; it changes this object in place, so every holder of the object sees the new
     * image.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public String getRatio() {
        return ratio;
    }

    public ArrayList<Text_info> getText_info() {
        return text_info;
    }

    public ArrayList<Sticker_info> getSticker_info() {
        return sticker_info;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(image);
        dest.writeString(ratio);
        dest.writeTypedList(text_info);
        // Null lists are written as a marker and come back as null.
        dest.writeTypedList(sticker_info);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PosterCo> CREATOR = new Creator<PosterCo>() {
        @Override
        public PosterCo createFromParcel(Parcel in) {
            return new PosterCo(in);
        }

        @Override
        public PosterCo[] newArray(int size) {
            return new PosterCo[size];
        }
    };
}
