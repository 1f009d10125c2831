/*
 * Same shape as Snap but holds StickerCategoryList items: a gravity int and a list set once in the
 * constructor, plus a text label that setText can replace.
 */
package com.solrovex.pink.house.mcpe.model;

import androidx.annotation.Keep;

import com.solrovex.pink.house.mcpe.data.StickerCategoryList;

import java.util.ArrayList;

@Keep
public class SnapSticker {
    private ArrayList<StickerCategoryList> backgroundImages;
    private int mGravity;
    private String mText;

    public SnapSticker(int mGravity, String mText, ArrayList<StickerCategoryList> backgroundImages) {
        this.mGravity = mGravity;
        this.mText = mText;
        this.backgroundImages = backgroundImages;
    }

    /**
     * Hands out the stored list itself, so edits by the caller change this object's contents too.
     */
    public ArrayList<StickerCategoryList> getBackgroundImages() {
        return this.backgroundImages;
    }

    public int getGravity() {
        return this.mGravity;
    }

    public String getText() {
        return this.mText;
    }

    public void setText(String mText) {
        this.mText = mText;
    }
}
