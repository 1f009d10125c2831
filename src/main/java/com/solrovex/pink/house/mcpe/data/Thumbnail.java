package com.solrovex.pink.house.mcpe.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One background category: its id, its name and its images.
 */
@Keep
public class Thumbnail implements Parcelable {

    @SerializedName("cat_id")
    @Expose
    private String id;
    @SerializedName("cat_name")
    @Expose
    private String name;
    @SerializedName("category_list")
    @Expose
    private ArrayList<CategoryList> list;

    /**
     * Same order as writeToParcel; list is non-null after unparceling.
     */
    protected Thumbnail(Parcel in) {
        id = (String) in.readValue(String.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        list = in.createTypedArrayList(CategoryList.CREATOR);
    }

    public Thumbnail() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<CategoryList> getList() {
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

    public static final Creator<Thumbnail> CREATOR = new Creator<Thumbnail>() {
        @Override
        public Thumbnail createFromParcel(Parcel in) {
            return new Thumbnail(in);
        }

        @Override
        public Thumbnail[] newArray(int size) {
            return new Thumbnail[size];
        }
    };
}
