/*
 * Draws its text through a cached StaticLayout built on one shared TextPaint; setters that change
 * wrapping or measured size drop the cache, and the size getters and drawContent rebuild it on
 * demand. Paint-only settings such as colour, opacity, shadow, underline and strike leave it,
 * because drawContent reapplies every setting just before drawing. Call resizeText after changing
 * text, font or box when the size should be fitted again.
 */
package stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A text sticker. Its size is the max size, shrunk until the widest line fits the box when a box
 * width is given (setStroke); without one the box is as wide as the widest line. Sizes are set in
 * sp and read back in px.
 */
public class IntEditableValue extends EditableValue {
    /**
     * 0 plain, 1 bold, 2 italic, 3 bold italic (the Typeface style codes).
     */
    public int boldMode;
    /**
     * The template's font style code, kept so that a save writes it back.
     */
    public int fontStyle;
    public boolean underline;
    public boolean strike;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read once at construction; sp sizes are multiplied by it, so 20 sp at a scaledDensity of 3
     * becomes 60 px.
     */
    private final float scaledDensity;
    private String text = "";
    private Typeface typeface;
    private int textColor = Color.BLACK;
    private float textSize;
    private float maxTextSize;
    private float letterSpacing;
    private float lineSpacing = 1f;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private int opacity = 255;
    private int shadowRadius;
    private int shadowColor = Color.BLACK;
    private float shadowDx;
    private float shadowDy;
    private float boxWidth;
    private float strokeWidth;
    private StaticLayout layout;

    public IntEditableValue(Context context) {
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        layout = null;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        layout = null;
    }

    /**
     * The font with the bold/italic mode applied.
     */
    public Typeface getTextTypeface() {
        return Typeface.create(typeface, boldMode);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float sp) {
        textSize = sp * scaledDensity;
        layout = null;
    }

    public void setMaxTextSize(float sp) {
        // Unlike the other size setters it leaves the layout alone; the new max takes effect at
        // the next resizeText.
        maxTextSize = sp * scaledDensity;
    }

    /**
     * The size in use, in px.
     */
    public float getFontSize() {
        return textSize;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        layout = null;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    /**
     * Line height multiplier: 1 is single spacing.
     */
    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        layout = null;
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        layout = null;
    }

    public void setBoldMode(int boldMode) {
        this.boldMode = boldMode;
        // The public boldMode field can also be assigned directly, but only this setter drops the
        // cached layout.
        layout = null;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setStrike(boolean strike) {
        this.strike = strike;
    }

    public int getOpacity() {
        return opacity;
    }

    /**
     * 0 (clear) to 255 (opaque).
     */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    /**
     * A radius of 0 draws no shadow.
     */
    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowOffset(float dx, float dy) {
        shadowDx = dx;
        shadowDy = dy;
    }

    /**
     * The box width the text is fitted to (0 for none) and the width of the outline that
     * thickens the letters.
     */
    public void setStroke(float boxWidth, float strokeWidth) {
        this.boxWidth = boxWidth;
        this.strokeWidth = strokeWidth;
        layout = null;
    }

    /**
     * Takes the max size (or the size when no max is set) and shrinks it in proportion until the
     * widest line fits the box, then lays the text out.
     */
    public void resizeText() {
        if (maxTextSize > 0) {
            // With no max set (0 or less) the current size is the starting point instead.
            textSize = maxTextSize;
        }
        applyPaint();
        float widest = widestLine();
        // Measured widths don't scale exactly with the size, so each step measures again.
        while (boxWidth > 0 && widest > boxWidth && textSize > 1) {
            // Scales the size by how much too wide the text is: 60 px in a 300 px box with a
            // widest line of 400 px gives 60 * 300 / 400 = 45 px, and if that still measures 310
            // px the next pass gives about 43.5 px. The 1 px floor ends the loop even when no size
            // fits.
            textSize = textSize * boxWidth / widest;
            applyPaint();
            widest = widestLine();
        }
        prepareLayout();
    }

    /**
     * Lays the text out at the current size.
     */
    public void prepareLayout() {
        applyPaint();
        // With a box width the layout wraps at it; without one it is exactly as wide as the widest
        // line, so lines break only at newlines. Math.max keeps at least 1 px for empty text with
        // no stroke.
        int width = (int) Math.ceil(boxWidth > 0 ? boxWidth : widestLine());
        // No extra spacing is added and line height is multiplied by lineSpacing; leaving out the
        // font padding makes the height hug the lines.
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(width, 1))
                .setAlignment(alignment)
                .setLineSpacing(0, lineSpacing)
                .setIncludePad(false)
                .build();
    }

    private float widestLine() {
        float widest = 0;
        // The -1 limit keeps trailing empty lines; each hard line is measured on its own, and the
        // stroke width is added once because the outline widens the text.
        for (String line : text.split("\n", -1)) {
            widest = Math.max(widest, paint.measureText(line));
        }
        return widest + strokeWidth;
    }

    private void applyPaint() {
        Typeface styled = getTextTypeface();
        paint.setTypeface(styled);
        // Fake bold and the -0.25 skew stand in only when the chosen face lacks a real bold or
        // italic, so a true face is never doubled.
        paint.setFakeBoldText((boldMode & Typeface.BOLD) != 0 && !styled.isBold());
        paint.setTextSkewX((boldMode & Typeface.ITALIC) != 0 && !styled.isItalic() ? -0.25f : 0);
        paint.setTextSize(textSize);
        paint.setLetterSpacing(letterSpacing);
        paint.setColor(textColor);
        // setColor also sets the alpha, so the opacity is multiplied in afterwards: colour alpha
        // 255 with opacity 128 gives 128, and alpha 128 with opacity 128 gives 64.
        paint.setAlpha(Color.alpha(textColor) * opacity / 255);
        paint.setUnderlineText(underline);
        paint.setStrikeThruText(strike);
        // FILL_AND_STROKE draws the outline together with the fill, thickening each letter by the
        // stroke width.
        paint.setStyle(strokeWidth > 0 ? Paint.Style.FILL_AND_STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        if (shadowRadius > 0) {
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        } else {
            // The paint is reused, so a shadow has to be cleared explicitly once the radius drops
            // to 0.
            paint.clearShadowLayer();
        }
    }

    @Override
    protected float getContentWidth() {
        if (layout == null) {
            prepareLayout();
        }
        return layout.getWidth();
    }

    @Override
    protected float getContentHeight() {
        if (layout == null) {
            prepareLayout();
        }
        return layout.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (layout == null) {
            prepareLayout();
        }
        // The layout draws with this same paint object, so refreshing it here picks up settings
        // changed since the layout was built.
        applyPaint();
        layout.draw(canvas);
    }
}
