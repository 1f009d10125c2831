/*
 * Holds one drawable and a fixed box size and draws it through the base class's matrix, which
 * places, scales, rotates and mirrors the box. Tint and opacity go onto the drawable's mutated
 * state as soon as they are set, so drawContent only bounds and draws it; the flip only toggles
 * the base flag the matrix reads.
 */
package stickers;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * An image sticker: a drawable drawn into its box, with a tint, an opacity and a mirror flip.
 */
public class DrawableStickerView extends EditableValue {
    private final Drawable drawable;
    private final int width;
    private final int height;
    /**
     * Tint colour; -1 is the "no tint" marker the editor stores.
     */
    private int color = -1;
    private int opacity = 255;

    public DrawableStickerView(Drawable drawable) {
        // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without an intrinsic
        // size, so those need the three-argument constructor.
        this(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * The box is width x height; the drawable is stretched to it.
     */
    public DrawableStickerView(Drawable drawable, int width, int height) {
        this.drawable = drawable;
        this.width = width;
        this.height = height;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * The drawable's own size, which can differ from the box it is stretched into.
     */
    public int getDrawableWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getDrawableHeight() {
        return drawable.getIntrinsicHeight();
    }

    public int getColor() {
        return color;
    }

    /**
     * Tints the picture with the colour (SRC_IN); -1 takes the tint off.
     */
    public void setColor(int color) {
        this.color = color;
        if (color == -1) {
            // mutate gives this drawable its own state, so the filter does not show on other
            // drawables loaded from the same resource.
            drawable.mutate().clearColorFilter();
        } else {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Takes the tint its item records, so that a later snapshot keeps it.
     */
    @Override
    public void setItem(StickerItem stickerItem) {
        super.setItem(stickerItem);
        color = stickerItem.getColorFilter();
    }

    public float getOpacityValue() {
        return opacity;
    }

    /**
     * 0 (clear) to 255 (opaque).
     */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
        drawable.mutate().setAlpha(opacity);
    }

    public void flip() {
        flipped = !flipped;
    }

    /**
     * 180 when mirrored, 0 otherwise: the Y rotation that shows a preview the same way.
     */
    public float getFlipRotation() {
        return flipped ? 180f : 0f;
    }

    @Override
    protected float getContentWidth() {
        return width;
    }

    @Override
    protected float getContentHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Bounds are reset on every draw, stretching the picture to the box whatever bounds other
        // code gave the drawable.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
    }
}
