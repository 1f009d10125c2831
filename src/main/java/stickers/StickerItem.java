/*
 * Holds one image layer's stored state as plain fields with accessors and no logic. Java
 * serialisation writes all of them, including scale and userAdded, which have setters but no
 * getters here.
 */
package stickers;

import java.io.Serializable;

/**
 * An image sticker of a poster as the editor builds, snapshots and stores it. path is the original
 * picture, savedPath the copy written on save; colorFilter -1 means no tint; lockState as in TextItem.
 */
public class StickerItem implements Serializable {
    private int templateId;
    /**
     * This default marks image layers, as TextItem's default "TEXT" marks text layers.
     */
    private String type = "STICKER";
    /**
     * A boxed Integer, unlike TextItem's int index; every assignment here is an int, so it never
     * becomes null through this class, but getIndex returns the wrapper.
     */
    private Integer index = 0;
    private String path = "";
    private String savedPath = "";
    /**
     * -1 is the same no-tint marker DrawableStickerView uses, so a fresh item carries no tint.
     */
    private int colorFilter = -1;
    private float x;
    private float y;
    private int width;
    private int height;
    private float rotation;
    /**
     * 1 is the unscaled size; scale is kept apart from width and height.
     */
    private float scale = 1;
    private int lockState;
    private boolean userAdded;

    /**
     * Keeps the field defaults: type STICKER, index 0, empty paths, no tint, scale 1, lock state 0
     * and not user-added.
     */
    public StickerItem() {
    }

    /**
     * A sticker entry of a poster as StickerLoadTask builds it; positions and sizes are already in
     * pixels of the canvas. The call also hands an opacity, four zero offsets, a colour kind, two
     * flags and five empty extras, which nothing reads and which are not kept.
     */
    public StickerItem(int templateId, float x, float y, int width, int height, float rotation, float scale,
                       String savedPath, String type, int index, int colorFilter, int opacity, int offsetLeft,
                       int offsetTop, int offsetRight, int offsetBottom, String path, String colorKind, int flag1,
                       int flag2, String extra1, String extra2, String extra3, Object extra4, Object extra5,
                       int lockState) {
        // The argument order differs from the field order: savedPath is the eighth argument and
        // path the seventeenth, with the offsets between, so swapping them would store the copy as
        // the original.
        this.templateId = templateId;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.scale = scale;
        this.savedPath = savedPath;
        this.type = type;
        this.index = index;
        this.colorFilter = colorFilter;
        this.path = path;
        // userAdded is not an argument and stays false for entries built this way.
        this.lockState = lockState;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSavedPath() {
        return savedPath;
    }

    public void setSavedPath(String savedPath) {
        this.savedPath = savedPath;
    }

    public int getColorFilter() {
        return colorFilter;
    }

    public void setColorFilter(int colorFilter) {
        this.colorFilter = colorFilter;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getLockState() {
        return lockState;
    }

    public void setLockState(int lockState) {
        this.lockState = lockState;
    }

    public void setUserAdded(boolean userAdded) {
        this.userAdded = userAdded;
    }
}
