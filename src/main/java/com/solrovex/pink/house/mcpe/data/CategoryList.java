/*
 * Holds one background entry (an id plus thumbnail and full-image strings) that Gson fills from
 * the JSON keys in the annotations and that can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor both use the order thumb, id, image, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.solrovex.pink.house.mcpe.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CategoryList implements Parcelable {

	@SerializedName("bg_thumb")
	private String bg_thumb;

	@SerializedName("id")
	private String id;

	@SerializedName("bg_image")
	private String bg_image;


	/**
	 * Reads the fields in the order writeToParcel writes them; changing one order without the
	 * other silently mixes up the three strings.
	 */
	protected CategoryList(Parcel in) {
		bg_thumb = in.readString();
		id = in.readString();
		bg_image = in.readString();
	}
	public String getBg_image(){
		return bg_image;
	}

	public String getBg_thumb(){
		return bg_thumb;
	}

	public String getId(){
		return id;
	}

	public void setBg_image(String bg_image){
		this.bg_image = bg_image;
	}

	public void setBg_thumb(String bg_thumb){
		this.bg_thumb = bg_thumb;
	}

	public void setId(String id){
		this.id = id;
	}

	@Override

 	public String toString(){
		return 
			"CategoryList{" + 
			"bg_thumb = '" + bg_thumb + '\'' + 
			",id = '" + id + '\'' + 
			",bg_image = '" + bg_image + '\'' + 
			"}";
		}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bg_thumb);
		dest.writeString(id);
		dest.writeString(bg_image);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<CategoryList> CREATOR = new Creator<CategoryList>() {

		@Override
		public CategoryList createFromParcel(Parcel source) {

			return new CategoryList(source);
		}

		@Override
		public CategoryList[] newArray(int size) {
			return new CategoryList[size];
		}
	};
}
