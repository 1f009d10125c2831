/*
 * The fields are final and the filtering happens once, in the constructor; the getters hand back
 * the stored values.
 */
package com.solrovex.pink.house.mcpe.model;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * One category row of the home and categories screens: its name, its posters of the ratio filter
 * it was built with ("0": all of them), its id and that filter.
 */
@Keep
public class PosterSnap {
    private final int mGravity;
    private final String mText;
    private final ArrayList<PosterThumbFull> posterThumbFulls;
    private final int catId;
    private final String ratio;

    public PosterSnap(int mGravity, String mText, ArrayList<PosterThumbFull> posterThumbFulls, int catId, String ratio) {
        this.mGravity = mGravity;
        this.mText = mText;
        if ("0".equals(ratio)) {
            // "0" keeps the caller's list itself rather than a copy, so later changes to that list
            // show through here.
            this.posterThumbFulls = posterThumbFulls;
        } else {
            this.posterThumbFulls = new ArrayList<>();
            for (PosterThumbFull poster : posterThumbFulls) {
                // Exact string match: with ratio "2" and posters rated "2", "3" and "2", the new
                // list holds the first and third. A poster with a null ratio is always dropped.
                if (ratio.equals(poster.getRatio())) {
                    this.posterThumbFulls.add(poster);
                }
            }
        }
        this.catId = catId;
        this.ratio = ratio;
    }

    public int getGravity() {
        return mGravity;
    }

    public String getText() {
        return mText;
    }

    public ArrayList<PosterThumbFull> getPosterThumbFulls() {
        return posterThumbFulls;
    }

    public int getCat_id() {
        return catId;
    }

    public String getRatio() {
        return ratio;
    }
}
