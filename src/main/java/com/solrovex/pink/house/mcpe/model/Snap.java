/*
 * Groups a gravity int, a text label and a list of CategoryList items for display as one section.
 * Gravity and the list are fixed once constructed, while the text can be replaced through setText.
 */
package com.solrovex.pink.house.mcpe.model;

import androidx.annotation.Keep;

import com.solrovex.pink.house.mcpe.data.CategoryList;

import java.util.ArrayList;

@Keep
public class Snap {
    private ArrayList<CategoryList> backgroundImages;
    private int mGravity;
    private String mText;

    public Snap(int mGravity, String mText, ArrayList<CategoryList> backgroundImages) {
        this.mGravity = mGravity;
        this.mText = mText;
        this.backgroundImages = backgroundImages;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller are seen by this
     * Snap.
     */
    public ArrayList<CategoryList> getBackgroundImages() {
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
