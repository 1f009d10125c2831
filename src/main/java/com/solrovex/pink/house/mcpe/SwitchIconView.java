/*
 * Image view that switches an icon between two looks, with an optional animation between them. One
 * value, fraction, drives everything: 0 is the checked state and 1 the unchecked. setFraction
 * updates the colour, the alpha and the clip path from fraction and then requests a redraw. onDraw
 * draws a diagonal line that grows with fraction and clips the icon around it. onSizeChanged
 * derives the stroke width and the line's end points from the content size. The checked state
 * survives recreation through SavedState.
 */
package com.solrovex.pink.house.mcpe;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Region;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class SwitchIconView extends AppCompatImageView {
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private final Path clipPath = new Path();
    private final long animationDuration;
    private final int checkedColor;
    private final int uncheckedColor;
    private final Point endPoint = new Point();
    private final boolean hideIcon;
    private final float minAlpha;
    private final Point startPoint = new Point();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int paddingLeft;
    private final int paddingTop;
    /**
     * True means fraction is 0: no line and full alpha. toggle flips it before any animation ends,
     * so it always shows the target state.
     */
    public boolean isChecked = false;
    private int iconSize;
    private PorterDuffColorFilter colorFilter;
    private float fraction = 0.0f;
    private int innerWidth;
    private int innerHeight;

    public SwitchIconView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SwitchIconView(Context context, AttributeSet attributeSet, int defStyleAttr) {

        super(context, attributeSet, defStyleAttr);

        paint.setStyle(Paint.Style.STROKE);
        // Draws in a software layer; onDraw clips the canvas with a path before the icon is drawn.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        uncheckedColor = Color.BLACK;
        animationDuration = 300;
        minAlpha = 0.5F;
        checkedColor = Color.BLACK;
        isChecked = true;
        hideIcon = false;

        setColorFilter(colorFilter = new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paint.setColor(Color.BLACK);
        // Runs with iconSize, innerWidth and innerHeight still 0; onSizeChanged recomputes the
        // points once the real size is known.
        computePoints();
        // Starts at 0 because isChecked is true here, so the first frame shows no line and full
        // alpha.
        setFraction(!isChecked ? 1.0f : 0.0f);
    }

    private void animateTo(float toValue) {
        // Animates from the current fraction, so a toggle in the middle of an animation continues
        // from where it is.
        ValueAnimator animator = ValueAnimator.ofFloat(fraction, toValue);
        animator.addUpdateListener(this::onAnimatorUpdate);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(animationDuration);
        animator.start();
    }

    private void drawIndicatorLine(Canvas canvas) {

        // Example: with fraction 0.5, start (3,10) and end (89,96), the line runs to (46,53),
        // halfway along the diagonal.
        float endX = startPoint.x + fraction * (endPoint.x - startPoint.x);
        float endY = startPoint.y + fraction * (endPoint.y - startPoint.y);
        canvas.drawLine(startPoint.x, startPoint.y, endX, endY, paint);
    }

    private void computePoints() {
        // Example: with iconSize 10, padding 0 and an inner size of 100×100, x ≈ 10.6 and initialX
        // ≈ 3.5. That gives a start of (3,10) and an end of (89,96).
        float x = (float) (iconSize * 1.5 * Math.sin(Math.toRadians(45.0)));
        float initialX = (float) (iconSize * 0.5 * Math.sin(Math.toRadians(45.0)));
        startPoint.x = (int) (paddingLeft + initialX);
        startPoint.y = (int) (paddingTop + x);
        endPoint.x = (int) (paddingLeft + innerWidth - x);
        endPoint.y = (int) (paddingTop + innerHeight - initialX);
    }

    private void onAnimatorUpdate(ValueAnimator valueAnimator) {
        setFraction((Float) valueAnimator.getAnimatedValue());
    }

    private void invalidateView() {
        postInvalidateOnAnimation();
    }

    private void updateAlpha(float t) {
        // Example: with minAlpha 0.5, fraction 0 gives alpha 255 and fraction 1 gives 127. The
        // same alpha applies to the icon and the line.
        int alpha = (int) (255.0f * (minAlpha + (1.0f - t) * (1.0f - minAlpha)));
        setIconAlpha(alpha);
        paint.setAlpha(alpha);
    }

    private void updatePath() {
        // The path's width across the line is iconSize / sin 45°; with iconSize 10 that is about
        // 14.1 px.
        float a = iconSize / (float) Math.sin(Math.toRadians(45.0));
        clipPath.reset();
        clipPath.moveTo(paddingLeft, paddingTop + a);
        clipPath.lineTo(paddingLeft + a, paddingTop);
        // The far corners move with fraction, so the cut-out strip grows together with the drawn
        // line.
        clipPath.lineTo(paddingLeft + innerWidth * fraction, paddingTop + innerHeight * fraction - a);
        clipPath.lineTo(paddingLeft + innerWidth * fraction - a, paddingTop + innerHeight * fraction);
    }

    private void updateColor(float fraction) {
        // Skipped when both colours are equal, as they are with the values set in the constructor.
        if (uncheckedColor != checkedColor) {
            int evaluatedColor = (Integer) argbEvaluator.evaluate(fraction, uncheckedColor, checkedColor);
            setIconColor(evaluatedColor);
            paint.setColor(evaluatedColor);
        }
    }

    private void setIconAlpha(int alpha) {
        setImageAlpha(alpha);
    }

    private void setIconColor(int color) {
        setColorFilter(colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    private void setFraction(float fraction) {
        this.fraction = fraction;
        updateColor(fraction);
        updateAlpha(fraction);
        updatePath();
        invalidateView();
    }

    public void setChecked(boolean checked, boolean animate) {
        // Does nothing if already in the requested state, so no animation restarts.
        if (isChecked == checked) return;
        toggle(animate);
    }


    public void toggle(boolean animate) {
        // The target comes from the old state: checked moves to 1, unchecked moves to 0.
        float target = 0.0f;
        if (isChecked) {
            target = 1.0f;
        }
        isChecked = !isChecked;
        if (animate) {
            animateTo(target);
        } else {
            setFraction(target);
            invalidate();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The line is drawn before the clip is applied, so the clip removes only the icon pixels
        // under the path and leaves the line intact.
        if (!hideIcon) {
            drawIndicatorLine(canvas);
            // API 26 and above use clipOutPath; older versions use XOR with the path for the same
            // cut-out.
            if (Build.VERSION.SDK_INT >= 26) {
                canvas.clipOutPath(clipPath);
            } else {
                canvas.clipPath(clipPath, Region.Op.XOR);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        if (parcelable instanceof SavedState) {
            SavedState savedState = (SavedState) parcelable;
            super.onRestoreInstanceState(savedState.getSuperState());
            isChecked = savedState.checked;
            // Jumps to the final fraction with no animation, using the same mapping as the
            // constructor.
            setFraction(isChecked ? 0.0f : 1.0f);
            return;
        }
        super.onRestoreInstanceState(parcelable);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable onSaveInstanceState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(onSaveInstanceState);
        savedState.checked = isChecked;
        return savedState;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        innerWidth = width - getPaddingLeft() - getPaddingRight();
        innerHeight = height - getPaddingTop() - getPaddingBottom();

        // Example: a 120×120 content area gives (240 × 0.083333336) / 2 = 10 px for both iconSize
        // and the stroke width.
        iconSize = (int) (((innerWidth + innerHeight) * 0.083333336f) / 2.0f);

        paint.setStrokeWidth(iconSize);
        computePoints();
        // The path depends on iconSize and the content size, so it must be rebuilt after each
        // resize.
        updatePath();
    }

    public void setIconEnabled(boolean enabled) {
        setChecked(enabled, true);
    }

    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        boolean checked;

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            // Stored as an int; the Parcel constructor reads it back after the super state, in the
            // same order.
            parcel.writeInt(checked ? 1 : 0);
        }

        SavedState(Parcelable onSaveInstanceState) {
            super(onSaveInstanceState);
        }

        private SavedState(Parcel parcel) {
            super(parcel);
            checked = parcel.readInt() == 1;
        }
    }
}
