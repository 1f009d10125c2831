/*
 * Holds the background colour and background image strings that Gson fills from the JSON keys
 * background_color and background_image. Both fields carry @Expose, so a Gson set to honour that
 * annotation still reads and writes them. Because it is Serializable, it can be stored inside
 * StickerData.
 */
package com.solrovex.pink.house.mcpe.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class Background implements Serializable {

    @SerializedName("background_color")
    @Expose
    String background_color;

    @SerializedName("background_image")
    @Expose
    String background_image;

    public String getBackground_color() {
        return background_color;
    }

    public String getBackground_image() {
        return background_image;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public void setBackground_image(String background_image) {
        this.background_image = background_image;
    }
}
