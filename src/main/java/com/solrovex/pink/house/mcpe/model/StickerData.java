/*
 * Pairs a Background with a generic list of items of type T. It is Serializable, but Java
 * serialization only succeeds if the list's elements are Serializable as well.
 */
package com.solrovex.pink.house.mcpe.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class StickerData<T> implements Serializable {

    private Background background;
    private ArrayList<T> changeJsonData;

    public Background getBackground() {
        return background;
    }

    public ArrayList<T> getChangeJsonData() {
        return changeJsonData;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public void setChangeJsonData(ArrayList<T> changeJsonData) {
        this.changeJsonData = changeJsonData;
    }

}
