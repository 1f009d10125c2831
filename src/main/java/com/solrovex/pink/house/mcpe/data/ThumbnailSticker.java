/*
 * Gson fills it from JSON, and Parcelable lets it pass through Bundles. writeToParcel and the
 * parcel constructor must keep the same order: name first, then the list.
 */
package com.solrovex.pink.house.mcpe.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One sticker category: its name and its stickers.
 */
@Keep
public class ThumbnailSticker implements Parcelable {
	@SerializedName("name")
	private String name;
	@SerializedName("list")
	private ArrayList<StickerCategoryList> list;

	protected ThumbnailSticker(Parcel in) {
		name = in.readString();
		// Entries are rebuilt with StickerCategoryList.CREATOR, so any change to that class's
		// parcel layout affects this one too.
		list = in.createTypedArrayList(StickerCategoryList.CREATOR);
	}

	public String getName(){
		return name;
	}

	public ArrayList<StickerCategoryList> getList(){
		return list;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		// A null list round-trips as null; an empty one stays empty.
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
