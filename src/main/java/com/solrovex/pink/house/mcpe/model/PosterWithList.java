/*
 * Represents the whole poster response: an error string, a message and a list of PosterDataList
 * categories, each holding its own posters. Gson builds it from the error, message and data keys.
 * Parcelling writes the two strings and then the list, and the nested categories and posters are
 * each written by their own writeToParcel.
 */
package com.solrovex.pink.house.mcpe.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PosterWithList implements Parcelable {

    /**
     * Kept as the raw string from the JSON; the class does not interpret it.
     */
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<PosterDataList> data;

    /**
     * Reads error, message, then data in the same order as writeToParcel. data starts as a new
     * list, so it is never null after unparcelling, even though a Gson-built instance with no data
     * key has null.
     */
    protected PosterWithList(Parcel in) {
        error = (String) in.readValue(String.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        data = new ArrayList<>();
        in.readList(data, PosterDataList.class.getClassLoader());
    }

    public PosterWithList() {
    }

    public List<PosterDataList> getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public void setData(List<PosterDataList> data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * writeList passes each PosterDataList to its own Parcelable code, which in turn writes its
     * posters, so one call parcels the full tree.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(error);
        dest.writeValue(message);
        dest.writeList(data);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<PosterWithList> CREATOR = new Creator<PosterWithList>() {
        @Override
        public PosterWithList createFromParcel(Parcel in) {
            return new PosterWithList(in);
        }

        @Override
        public PosterWithList[] newArray(int size) {
            return new PosterWithList[size];
        }
    };
}
