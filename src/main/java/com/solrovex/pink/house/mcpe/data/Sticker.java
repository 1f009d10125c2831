/*
 * A list wrapper parsed by Gson; @Keep preserves the field names that must match the JSON keys,
 * and getData returns null if data was absent.
 */
package com.solrovex.pink.house.mcpe.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of the sticker list call: one ThumbnailSticker per category.
 */
@Keep
public class Sticker {
	@SerializedName("error")
	private String error;
	@SerializedName("data")
	private ArrayList<ThumbnailSticker> data;

	public ArrayList<ThumbnailSticker> getData(){
		return data;
	}
}
