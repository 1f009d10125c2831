/*
 * Holds one sticker entry (an id plus thumbnail and full-image strings) that Gson fills from the
 * stiker_thumb, id and stiker_image keys and that can cross Android components as a Parcelable.
 * writeToParcel and the Parcel constructor use the same order, thumb, id, image, and CREATOR
 * builds instances through that constructor.
 */
package com.solrovex.pink.house.mcpe.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class StickerCategoryList implements Parcelable {

	/**
	 * The field names differ from the JSON keys, so these annotation strings are what bind them;
	 * if a key string no longer matches the response, the field is simply left null.
	 */
	@SerializedName("stiker_thumb")
	private String bgThumb;

	@SerializedName("id")
	private String id;

	@SerializedName("stiker_image")
	private String bgImage;


	/**
	 * Must read in the write order; a mismatch swaps the strings without raising any error.
	 */
	protected StickerCategoryList(Parcel in) {
		bgThumb = in.readString();
		id = in.readString();
		bgImage = in.readString();
	}
	public String getBgImage(){
		return bgImage;
	}

	public String getBgThumb(){
		return bgThumb;
	}

	public String getId(){
		return id;
	}

	public void setBgImage(String bgImage){
		this.bgImage = bgImage;
	}

	public void setBgThumb(String bgThumb){
		this.bgThumb = bgThumb;
	}

	public void setId(String id){
		this.id = id;
	}

	@Override

 	public String toString(){
		return 
			"CategoryList{" + 
			"bg_thumb = '" + bgThumb + '\'' +
			",id = '" + id + '\'' + 
			",bg_image = '" + bgImage + '\'' +
			"}";
		}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bgThumb);
		dest.writeString(id);
		dest.writeString(bgImage);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<StickerCategoryList> CREATOR = new Creator<StickerCategoryList>() {

		@Override
		public StickerCategoryList createFromParcel(Parcel source) {

			return new StickerCategoryList(source);
		}

		@Override
		public StickerCategoryList[] newArray(int size) {
			return new StickerCategoryList[size];
		}
	};
}
