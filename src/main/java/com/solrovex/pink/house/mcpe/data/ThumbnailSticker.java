package com.solrovex.pink.house.mcpe.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One sticker category: its id, its name and its stickers.
 */
@Keep
public class ThumbnailSticker implements Parcelable {

    @SerializedName("cat_id")
    @Expose
    private String id;
    @SerializedName("cat_name")
    @Expose
    private String name;
    @SerializedName("category_list")
    @Expose
    private ArrayList<StickerCategoryList> list;

    /**
     * Same order as writeToParcel; list is non-null after unparceling.
     */
    protected ThumbnailSticker(Parcel in) {
        id = (String) in.readValue(String.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        list = in.createTypedArrayList(StickerCategoryList.CREATOR);
    }

    public ThumbnailSticker() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<StickerCategoryList> getList() {
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThumbnailSticker> CREATOR = new Creator<ThumbnailSticker>() {
        @Override
        public ThumbnailSticker createFromParcel(Parcel in) {
            return new ThumbnailSticker(in);
        }

        @Override
        public ThumbnailSticker[] newArray(int size) {
            return new ThumbnailSticker[size];
        }
    };
}
