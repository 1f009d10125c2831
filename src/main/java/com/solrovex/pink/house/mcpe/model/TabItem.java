/*
 * Holds the state of one tab: an integer type, a label, a selection flag, an optional Fragment and
 * a width that starts at DEFAULT_WIDTH, exposed to data binding through BaseObservable.
 */
package com.solrovex.pink.house.mcpe.model;

import androidx.annotation.Keep;
import androidx.databinding.BaseObservable;
import androidx.fragment.app.Fragment;

@Keep
public class TabItem extends BaseObservable {
    protected static final float DEFAULT_WIDTH = 1f;

    int type;
    String name;
    boolean isSelected;
    Fragment fragment;
    private float width = DEFAULT_WIDTH;
    public TabItem(int type, String name, boolean isSelected, Fragment fragment) {
        this.type = type;
        this.name = name;
        this.isSelected = isSelected;
        this.fragment = fragment;
    }


    public Fragment getFragment() {
        return fragment;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Only this setter calls notifyChange, so bound views refresh when selection flips; changes
     * made through the other setters are not announced to observers.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
        notifyChange();

    }

    public void setType(int type) {
        this.type = type;
    }
    /**
     * This overload sets width but leaves fragment null.
     */
    public TabItem(int type, String name, boolean isSelected,float width ) {
        this.type = type;
        this.name = name;
        this.isSelected = isSelected;
        this.width = width;
    }

}
