/*
 * Holds one text layer's stored state as plain fields with accessors and no logic, serialisable as
 * a whole. Some fields can be written through this class but not read, and others only read, yet
 * serialisation stores every one of them with the rest. It mirrors StickerItem for text, with the
 * styling codes described above.
 */
package stickers;

import java.io.Serializable;

/**
 * A text of a poster as the editor builds, snapshots and stores it. Codes: alignment 1 left,
 * 2 centre, 3 right; bold, italic, underline, strike 0 or 1; lockState 0 unlocked, 2 unlocked
 * (from a poster), other values locked; opacity 0 to 255.
 */
public class TextItem implements Serializable {
    private int templateId;
    /**
     * This default tells text layers apart from StickerItem's "STICKER" layers.
     */
    private String type = "TEXT";
    private int index;
    private String text = "";
    private float fontSize;
    private String fontName = "";
    private int fontStyle;
    private int bold;
    private int italic;
    private int underline;
    private int strike;
    private int lockState;
    private int opacity = 255;
    private float x;
    private float y;
    private int width;
    private int height;
    private int maxWidth;
    private float rotation;
    /**
     * The constructor takes no scale, so items it builds start at 1.
     */
    private float scale = 1;
    private int color;
    private int shadowColor;
    private int shadowRadius;
    private float shadowDx;
    private float shadowDy;
    /**
     * No setter or constructor argument sets it, so an item made here keeps a stroke of 0 unless
     * deserialisation restores another value.
     */
    private float strokeSize;
    private float lineSpacing = 1;
    private float letterSpacing;
    /**
     * Centre by default, the same as IntEditableValue's default ALIGN_CENTER.
     */
    private int alignment = 2;
    private int bgColor;
    private int bgAlpha = 255;
    /**
     * The string "0" is the default background drawable and bgAlpha defaults to 255; no setter
     * changes either of them, nor bgColor.
     */
    private String bgDrawable = "0";
    private String savedPath = "";
    private int padX;
    private int padY;
    private int padding;
    /**
     * Defaults to false; only setUserAdded changes it.
     */
    private boolean userAdded;

    /**
     * Keeps every default: type TEXT, empty text and font name, centre alignment, single line
     * spacing, full opacity and background alpha, scale 1 and lock state 0.
     */
    public TextItem() {
    }

    /**
     * A text entry of a poster as StickerLoadTask builds it; positions and sizes are already in
     * pixels of the canvas, and the box width is also the width the text is fitted to.
     */
    public TextItem(int templateId, int index, String text, float fontSize, int fontStyle, int bold, int italic,
                    int strike, int underline, int lockState, int opacity, float x, float y, int width, int height,
                    float rotation, String fontName, int color, int shadowColor, int shadowRadius, float lineSpacing,
                    float letterSpacing, int alignment) {
        // Mind the parameter order: strike comes before underline, and fontName follows rotation
        // rather than fontSize; swapping two int codes still compiles.
        this.templateId = templateId;
        this.index = index;
        this.text = text;
        this.fontSize = fontSize;
        this.fontStyle = fontStyle;
        this.bold = bold;
        this.italic = italic;
        this.strike = strike;
        this.underline = underline;
        this.lockState = lockState;
        this.opacity = opacity;
        this.x = x;
        this.y = y;
        this.width = width;
        // Both start equal and only width has a setter: a 400 px wide entry gets width 400 and
        // maxWidth 400, and after setWidth(300) getMaxWidth still returns 400.
        this.maxWidth = width;
        this.height = height;
        this.rotation = rotation;
        this.fontName = fontName;
        this.color = color;
        this.shadowColor = shadowColor;
        this.shadowRadius = shadowRadius;
        this.lineSpacing = lineSpacing;
        this.letterSpacing = letterSpacing;
        // Scale, stroke, shadow offsets, background fields, pads, saved path and userAdded keep
        // their field defaults.
        this.alignment = alignment;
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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public int getBold() {
        return bold;
    }

    public void setBold(int bold) {
        this.bold = bold;
    }

    public int getItalic() {
        return italic;
    }

    public void setItalic(int italic) {
        this.italic = italic;
    }

    public int getUnderline() {
        return underline;
    }

    public void setUnderline(int underline) {
        this.underline = underline;
    }

    public int getStrike() {
        return strike;
    }

    public void setStrike(int strike) {
        this.strike = strike;
    }

    public int getLockState() {
        return lockState;
    }

    public void setLockState(int lockState) {
        this.lockState = lockState;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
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

    public int getMaxWidth() {
        return maxWidth;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
    }

    public float getStrokeSize() {
        return strokeSize;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public String getBgDrawable() {
        return bgDrawable;
    }

    public void setSavedPath(String savedPath) {
        this.savedPath = savedPath;
    }

    public void setPadX(int padX) {
        this.padX = padX;
    }

    public void setPadY(int padY) {
        this.padY = padY;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setUserAdded(boolean userAdded) {
        this.userAdded = userAdded;
    }
}
