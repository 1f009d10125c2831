/*
 * Parsed by Gson, and also Parcelable so categories can travel in Bundles. The parcel constructor
 * must read the fields in the order writeToParcel writes them.
 */
package com.solrovex.pink.house.mcpe.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One background category: its name and its background images.
 */
@Keep
public class Thumbnail implements Parcelable {
	@SerializedName("name")
	private String name;
	@SerializedName("list")
	private ArrayList<CategoryList> list;

	protected Thumbnail(Parcel in) {
		name = in.readString();
		// Each entry is rebuilt through CategoryList.CREATOR, so CategoryList must be Parcelable
		// too.
		list = in.createTypedArrayList(CategoryList.CREATOR);
	}

	public String getName(){
		return name;
	}

	public ArrayList<CategoryList> getList(){
		return list;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		// A null list is written as a marker and read back as null, not as an empty list.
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
