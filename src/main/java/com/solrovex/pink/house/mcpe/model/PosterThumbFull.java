/*
 * Describes one poster inside a category: its numeric id, a thumbnail string, a ratio string and a
 * paid flag kept as text. Gson sets the fields from the JSON keys post_id, post_thumb, ratio and
 * is_paid. A Parcel stores them in a fixed order shared by writeToParcel and the Parcel
 * constructor.
 */
package com.solrovex.pink.house.mcpe.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class PosterThumbFull implements Parcelable {

    @SerializedName("post_id")
    @Expose
    private int postId;
    @SerializedName("post_thumb")
    @Expose
    private String postThumb;
    @SerializedName("ratio")
    @Expose
    private String ratio;
    /**
     * Stored as whatever text the JSON holds, not as a boolean, so callers compare strings to
     * decide if a poster is paid.
     */
    @SerializedName("is_paid")
    @Expose
    private String isPaid;

    protected PosterThumbFull(Parcel in) {
        // writeValue boxes the int postId into an Integer, so readValue hands back an Integer that
        // is cast and unboxed here. The String class loader is enough because both types are core
        // classes.
        postId = (Integer) in.readValue(String.class.getClassLoader());
        postThumb = (String) in.readValue(String.class.getClassLoader());
        ratio = (String) in.readValue(String.class.getClassLoader());
        isPaid = (String) in.readValue(String.class.getClassLoader());
    }

    public PosterThumbFull() {
    }

    public String getIsPaid() {
        return isPaid;
    }

    public int getPostId() {
        return postId;
    }

    public String getPostThumb() {
        return postThumb;
    }

    public String getRatio() {
        return ratio;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setPostThumb(String postThumb) {
        this.postThumb = postThumb;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    /**
     * The order postId, postThumb, ratio, isPaid must stay identical to the reads in the Parcel
     * constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(postId);
        dest.writeValue(postThumb);
        dest.writeValue(ratio);
        dest.writeValue(isPaid);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<PosterThumbFull> CREATOR = new Creator<PosterThumbFull>() {
        @Override
        public PosterThumbFull createFromParcel(Parcel in) {
            return new PosterThumbFull(in);
        }

        @Override
        public PosterThumbFull[] newArray(int size) {
            return new PosterThumbFull[size];
        }
    };
}
