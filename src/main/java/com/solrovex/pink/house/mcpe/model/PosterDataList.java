/*
 * Models one poster category, with id, name, thumbnail, index and its list of PosterThumbFull
 * posters. Gson fills it from JSON through the no-argument constructor, and the object can then be
 * parcelled whole, nested posters included. Each field is written with writeValue and read back
 * with readValue in the same order, so null values survive the trip.
 */
package com.solrovex.pink.house.mcpe.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class PosterDataList implements Parcelable {

    @SerializedName("cat_id")
    @Expose
    private String catId;
    @SerializedName("cat_name")
    @Expose
    private String catName;
    @SerializedName("thumb_img")
    @Expose
    private String thumbImg;
    /**
     * Kept as a boxed Integer rather than int, so a missing index key leaves it null instead of 0,
     * and writeValue can carry that null through a Parcel.
     */
    @SerializedName("index")
    @Expose
    private Integer index;

    @SerializedName("poster_list")
    @Expose
    private ArrayList<PosterThumbFull> posterList;

    /**
     * Reads catId, catName, thumbImg, index, then the list, matching the order in writeToParcel
     * exactly.
     */
    protected PosterDataList(Parcel in) {
        catId = (String) in.readValue(String.class.getClassLoader());
        catName = (String) in.readValue(String.class.getClassLoader());
        thumbImg = (String) in.readValue(String.class.getClassLoader());
        index = (Integer) in.readValue(Integer.class.getClassLoader());
        // The list is created before readList fills it, so an unparcelled instance never has a
        // null posterList. One built by Gson from JSON with no poster_list key leaves the field
        // null.
        posterList = new ArrayList<>();
        in.readList(posterList, PosterThumbFull.class.getClassLoader());
    }

    public PosterDataList() {
    }

    public String getCatId() {
        return catId;
    }


    public String getCatName() {
        return catName;
    }


    public Integer getIndex() {
        return index;
    }


    public ArrayList<PosterThumbFull> getPosterList() {
        return posterList;
    }


    public String getThumbImg() {
        return thumbImg;
    }


    public void setCatId(String catId) {
        this.catId = catId;
    }


    public void setCatName(String catName) {
        this.catName = catName;
    }


    public void setIndex(Integer index) {
        this.index = index;
    }


    public void setPosterList(ArrayList<PosterThumbFull> posterList) {
        this.posterList = posterList;
    }


    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }


    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, which is what lets the constructor cast the
        // results back and keep nulls. writeList writes each PosterThumbFull through its own
        // Parcelable code.
        dest.writeValue(catId);
        dest.writeValue(catName);
        dest.writeValue(thumbImg);
        dest.writeValue(index);
        dest.writeList(posterList);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Entry point the platform uses to rebuild a PosterDataList; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<PosterDataList> CREATOR = new Creator<PosterDataList>() {
        @Override
        public PosterDataList createFromParcel(Parcel in) {
            return new PosterDataList(in);
        }

        @Override
        public PosterDataList[] newArray(int size) {
            return new PosterDataList[size];
        }
    };
}
