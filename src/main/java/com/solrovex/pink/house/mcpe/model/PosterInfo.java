/*
 * Gson maps error, message and data, but only data has a getter, so callers must check it for null
 * when the key is absent.
 */
package com.solrovex.pink.house.mcpe.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of the poster details call: the templates of one poster in data.
 */
@Keep
public class PosterInfo {
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private ArrayList<PosterCo> data;

    public ArrayList<PosterCo> getData() {
        return data;
    }
}
