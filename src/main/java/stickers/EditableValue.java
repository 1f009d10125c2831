/*
 * Keeps a layer's placement (centre, scale, rotation, mirror) and builds one matrix from it that
 * drawing, hit testing and corner finding all share, so they always agree. Subclasses only supply
 * the unscaled content size and draw in the box's own coordinates; the base class maps those onto
 * the canvas.
 */
package stickers;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * One layer of the poster canvas: a text (IntEditableValue) or an image (DrawableStickerView).
 * Its box is placed by its centre, and scaled and rotated about that centre. It carries the
 * TextItem or StickerItem the editor builds it from and saves it as.
 */
public abstract class EditableValue {
    /**
     * Layer number the editor gives it; the list order on the canvas is the drawing order.
     */
    public int index;
    public boolean locked;
    public boolean visible = true;
    protected int padding;
    protected boolean flipped;
    private float centerX;
    private float centerY;
    private float scale = 1f;
    private float rotation;
    private TextItem textItem;
    private StickerItem stickerItem;

    /**
     * Width of the unscaled box in pixels.
     */
    protected abstract float getContentWidth();

    protected abstract float getContentHeight();

    /**
     * Draws the content into its own box, from (0, 0) to the content width and height.
     */
    protected abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        // save and restore around concat keep this layer's matrix from leaking into the layers
        // drawn after it.
        canvas.save();
        canvas.concat(getMatrix());
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * Maps the box to the canvas: scale and flip about the centre, rotation in degrees about it,
     * then the centre to its place.
     */
    public Matrix getMatrix() {
        Matrix matrix = new Matrix();
        // Moving the box centre to the origin first makes scale, mirror and rotation pivot on the
        // centre. Example: a 100 x 50 box at scale 2, rotation 0 and centre (300, 200) maps its
        // top left (0, 0) to (-50, -25), then (-100, -50), then (200, 150).
        matrix.setTranslate(-getContentWidth() / 2, -getContentHeight() / 2);
        // Mirroring is a negative X scale, so a flipped box covers the same area with its content
        // reversed.
        matrix.postScale(flipped ? -scale : scale, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(centerX, centerY);
        return matrix;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A zero scale makes the matrix singular; such a box contains no point.
        if (!getMatrix().invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The inverse takes the touch into box coordinates, so whatever the rotation or flip this
        // is a plain rectangle test with the edges included.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getContentWidth() && point[1] <= getContentHeight();
    }

    /**
     * The box corners on the canvas: top left, top right, bottom right, bottom left.
     */
    public float[] getCorners() {
        float w = getContentWidth();
        float h = getContentHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        getMatrix().mapPoints(points);
        return points;
    }

    /**
     * Top left corner of the scaled, unrotated box on the canvas.
     */
    public float[] getPosition() {
        // With the example above this gives (300 - 100, 200 - 50) = (200, 150), the same as the
        // mapped corner when there is no rotation.
        return new float[]{centerX - getWidth() / 2, centerY - getHeight() / 2};
    }

    public void setPosition(float x, float y) {
        // The centre is worked out with the current scale, so set the scale before the position; a
        // later scale change keeps the centre and moves the top left.
        centerX = x + getWidth() / 2;
        centerY = y + getHeight() / 2;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void moveBy(float dx, float dy) {
        centerX += dx;
        centerY += dy;
    }

    /**
     * Width on the canvas, scale included.
     */
    public float getWidth() {
        return getContentWidth() * scale;
    }

    public float getHeight() {
        return getContentHeight() * scale;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPadding() {
        return padding;
    }

    /**
     * An image sticker's picture; a text sticker has none.
     */
    public Drawable getDrawable() {
        return null;
    }

    public TextItem getTextItem() {
        return textItem;
    }

    public void setTextItem(TextItem textItem) {
        this.textItem = textItem;
    }

    public StickerItem getStickerItem() {
        return stickerItem;
    }

    public void setItem(StickerItem stickerItem) {
        this.stickerItem = stickerItem;
    }
}
