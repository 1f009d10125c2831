/*
 * Gson fills the fields by their serialized names, and @Keep stops the shrinker from renaming
 * them; only data has a getter.
 */
package com.solrovex.pink.house.mcpe.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of the background list call: one Thumbnail per category.
 */
@Keep
public class Background {
	@SerializedName("error")
	private String error;
	@SerializedName("data")
	private ArrayList<Thumbnail> data;

	public ArrayList<Thumbnail> getData(){
		return data;
	}
}
