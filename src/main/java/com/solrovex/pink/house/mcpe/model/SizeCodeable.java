/*
 * Plain holder for one size option: a name, a ratio string, a passed size string and an int icon.
 * It has no Gson or Parcel support, so it is only built in code through the four-argument
 * constructor or the setters. Every field can change after construction.
 */
package com.solrovex.pink.house.mcpe.model;

import androidx.annotation.Keep;

@Keep
public class SizeCodeable {

    private String sizeName;
    private String sizeRatio;
    private String passedSize;
    private int icon;

    public SizeCodeable() {
    }

    /**
     * Stores the four values as given, without checks, so any of the strings may be null.
     */
    public  SizeCodeable(String sizeName, String sizeRatio, String passedSize, int icon){
        this.sizeName=sizeName;
        this.sizeRatio=sizeRatio;
        this.passedSize=passedSize;
        this.icon=icon;
    }

    public int getIcon() {
        return icon;
    }

    public String getPassedSize() {
        return passedSize;
    }

    public String getSizeName() {
        return sizeName;
    }

    public String getSizeRatio() {
        return sizeRatio;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setPassedSize(String passedSize) {
        this.passedSize = passedSize;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public void setSizeRatio(String sizeRatio) {
        this.sizeRatio = sizeRatio;
    }
}
