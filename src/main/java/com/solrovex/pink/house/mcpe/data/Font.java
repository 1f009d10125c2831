/*
 * Parsed by Gson from the keys error and data; data is null when its key is missing, and error has
 * no getter.
 */
package com.solrovex.pink.house.mcpe.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of the font list call: one DataItem per font file.
 */
@Keep
public class Font {
    @SerializedName("error")
    private String error;
    @SerializedName("data")
    private ArrayList<DataItem> data;

    public ArrayList<DataItem> getData() {
        return data;
    }
}
