/*
 * Holds the settings of one text layer as twenty-five String fields and carries them across
 * Android component or process boundaries through Parcelable. writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor reads them back in that same order. CREATOR is the entry
 * point the framework uses to rebuild single instances or arrays. Every value, including
 * positions, sizes and style flags, stays a String, so callers must do any parsing into numbers or
 * booleans.
 */
package com.solrovex.pink.house.mcpe.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this class and its members, which matters
 * because the framework finds CREATOR by name when unparceling.
 */
@Keep
public class Text_info implements Parcelable {

    /**
     * Fields are declared in the same order they are parceled. A new field must be added to the
     * Parcel constructor, writeToParcel and toString at matching positions, or every later field
     * will be read into the wrong slot.
     */
    private String txt_height ;
    private String txt_width;
    private String text;
    private String txt_x_pos;
    private String font_family;
    private String txt_y_pos;
    private String txt_order;
    private String text_id;
    private String txt_rotation;
    private String txt_color;
    private String text_size;
    private String txt_bg_imag;
    private String alignment;
    private String fontstyle;
    private String bold;
    private String italic;
    private String strick;
    private String underline;
    private String lockUnlock;
    private String opacity;
    private String shadow_progress;
    private String shadow_color;
    private String letter_spacing;
    private String vertical_spacing;
    private String txt_shadow_progress;

    /**
     * Rebuilds an instance by reading strings in exactly the order writeToParcel wrote them. The
     * Parcel carries no field names, so values are matched purely by position. A null written by
     * writeString comes back as null here. Outside this package, instances are created through
     * CREATOR.
     */
    protected Text_info(Parcel in) {

        txt_height= in.readString();
        txt_width= in.readString();
        text= in.readString();
        txt_x_pos= in.readString();
        font_family= in.readString();
        txt_y_pos= in.readString();
        txt_order= in.readString();
        text_id= in.readString();
        txt_rotation= in.readString();
        txt_color= in.readString();
        text_size= in.readString();
        txt_bg_imag= in.readString();
        alignment= in.readString();
        fontstyle= in.readString();
        bold= in.readString();
        italic= in.readString();
        strick= in.readString();
        underline= in.readString();
        lockUnlock= in.readString();
        opacity= in.readString();
        shadow_progress= in.readString();
        shadow_color= in.readString();
        letter_spacing= in.readString();
        vertical_spacing= in.readString();
        txt_shadow_progress= in.readString();

    }

    /**
     * CREATOR must stay public, static and named exactly this for the framework to unparcel a
     * Text_info or an array of them.
     */
    public static final Creator<Text_info> CREATOR = new Creator<Text_info>() {
        @Override
        public Text_info createFromParcel(Parcel in) {
            // Delegates to the reading constructor, which advances the Parcel past twenty-five
            // strings.
            return new Text_info(in);
        }

        @Override
        public Text_info[] newArray(int size) {
            // Returns an array of the requested length whose slots all start as null.
            return new Text_info[size];
        }
    };

    /**
     * The getters and setters below do plain field access with no validation or conversion, so
     * empty or null strings pass through unchanged.
     */
    public String getAlignment() {
        return alignment;
    }

    public String getBold() {
        return bold;
    }

    public String getFont_family() {
        return font_family;
    }

    public String getFontstyle() {
        return fontstyle;
    }

    public String getItalic() {
        return italic;
    }

    public String getLetter_spacing() {
        return letter_spacing;
    }

    public String getLockUnlock() {
        return lockUnlock;
    }

    public String getOpacity() {
        return opacity;
    }

    public String getShadow_color() {
        return shadow_color;
    }

    public String getShadow_progress() {
        return shadow_progress;
    }

    public String getStrick() {
        return strick;
    }

    public String getText() {
        return text;
    }

    public String getText_id() {
        return text_id;
    }

    public String getText_size() {
        return text_size;
    }

    public String getTxt_bg_imag() {
        return txt_bg_imag;
    }

    public String getTxt_color() {
        return txt_color;
    }

    public String getTxt_height() {
        return txt_height;
    }

    public String getTxt_order() {
        return txt_order;
    }

    public String getTxt_rotation() {
        return txt_rotation;
    }

    public String getTxt_shadow_progress() {
        return txt_shadow_progress;
    }

    public String getTxt_width() {
        return txt_width;
    }

    public String getTxt_x_pos() {
        return txt_x_pos;
    }

    public String getTxt_y_pos() {
        return txt_y_pos;
    }

    public String getUnderline() {
        return underline;
    }

    public String getVertical_spacing() {
        return vertical_spacing;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public void setBold(String bold) {
        this.bold = bold;
    }

    public void setFont_family(String font_family) {
        this.font_family = font_family;
    }

    public void setFontstyle(String fontstyle) {
        this.fontstyle = fontstyle;
    }

    public void setItalic(String italic) {
        this.italic = italic;
    }

    public void setLetter_spacing(String letter_spacing) {
        this.letter_spacing = letter_spacing;
    }

    public void setLockUnlock(String lockUnlock) {
        this.lockUnlock = lockUnlock;
    }

    public void setOpacity(String opacity) {
        this.opacity = opacity;
    }

    public void setShadow_color(String shadow_color) {
        this.shadow_color = shadow_color;
    }

    public void setShadow_progress(String shadow_progress) {
        this.shadow_progress = shadow_progress;
    }

    public void setStrick(String strick) {
        this.strick = strick;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setText_id(String text_id) {
        this.text_id = text_id;
    }

    public void setText_size(String text_size) {
        this.text_size = text_size;
    }

    public void setTxt_bg_imag(String txt_bg_imag) {
        this.txt_bg_imag = txt_bg_imag;
    }

    public void setTxt_color(String txt_color) {
        this.txt_color = txt_color;
    }

    public void setTxt_height(String txt_height) {
        this.txt_height = txt_height;
    }

    public void setTxt_order(String txt_order) {
        this.txt_order = txt_order;
    }

    public void setTxt_rotation(String txt_rotation) {
        this.txt_rotation = txt_rotation;
    }

    public void setTxt_shadow_progress(String txt_shadow_progress) {
        this.txt_shadow_progress = txt_shadow_progress;
    }

    public void setTxt_width(String txt_width) {
        this.txt_width = txt_width;
    }

    public void setTxt_x_pos(String txt_x_pos) {
        this.txt_x_pos = txt_x_pos;
    }

    public void setTxt_y_pos(String txt_y_pos) {
        this.txt_y_pos = txt_y_pos;
    }

    public void setUnderline(String underline) {
        this.underline = underline;
    }

    public void setVertical_spacing(String vertical_spacing) {
        this.vertical_spacing = vertical_spacing;
    }

    @Override
    public String toString() {
        // Builds a debug string that lists every field in parcel order and wraps each value in
        // single quotes. A null field prints as 'null', which looks the same as the literal text
        // null.
        return "Text_info{" +
                "txt_height='" + txt_height + '\'' +
                ", txt_width='" + txt_width + '\'' +
                ", text='" + text + '\'' +
                ", txt_x_pos='" + txt_x_pos + '\'' +
                ", font_family='" + font_family + '\'' +
                ", txt_y_pos='" + txt_y_pos + '\'' +
                ", txt_order='" + txt_order + '\'' +
                ", text_id='" + text_id + '\'' +
                ", txt_rotation='" + txt_rotation + '\'' +
                ", txt_color='" + txt_color + '\'' +
                ", text_size='" + text_size + '\'' +
                ", txt_bg_imag='" + txt_bg_imag + '\'' +
                ", alignment='" + alignment + '\'' +
                ", fontstyle='" + fontstyle + '\'' +
                ", bold='" + bold + '\'' +
                ", italic='" + italic + '\'' +
                ", strick='" + strick + '\'' +
                ", underline='" + underline + '\'' +
                ", lockUnlock='" + lockUnlock + '\'' +
                ", opacity='" + opacity + '\'' +
                ", shadow_progress='" + shadow_progress + '\'' +
                ", shadow_color='" + shadow_color + '\'' +
                ", letter_spacing='" + letter_spacing + '\'' +
                ", vertical_spacing='" + vertical_spacing + '\'' +
                ", txt_shadow_progress='" + txt_shadow_progress + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero tells the framework that no file descriptors are written, which holds because every
        // field is a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the constructor's reads one for one. For example, if txt_width
        // and text were swapped here, a parceled width of "120" would come back as the text
        // content, and the text would land in txt_width. The flags argument is not used.
        dest.writeString(txt_height);
        dest.writeString(txt_width);
        dest.writeString(text);
        dest.writeString(txt_x_pos);
        dest.writeString(font_family);
        dest.writeString(txt_y_pos);
        dest.writeString(txt_order);
        dest.writeString(text_id);
        dest.writeString(txt_rotation);
        dest.writeString(txt_color);
        dest.writeString(text_size);
        dest.writeString(txt_bg_imag);
        dest.writeString(alignment);
        dest.writeString(fontstyle);
        dest.writeString(bold);
        dest.writeString(italic);
        dest.writeString(strick);
        dest.writeString(underline);
        dest.writeString(lockUnlock);
        dest.writeString(opacity);
        dest.writeString(shadow_progress);
        dest.writeString(shadow_color);
        dest.writeString(letter_spacing);
        dest.writeString(vertical_spacing);
        // This last write pairs with the constructor's last read of txt_shadow_progress. Adding a
        // new field at the end on both sides keeps every earlier position unchanged.
        dest.writeString(txt_shadow_progress);

    }

}
