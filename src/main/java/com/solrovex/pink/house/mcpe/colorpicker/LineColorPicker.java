/*
 * A custom view that draws a strip of colored cells, one per palette entry, and lets a touch pick
 * one of them. The constructor reads orientation, a palette resource and a starting position from
 * styled attributes. onSizeChanged stores the size and computes the cell length that the drawing
 * and hit-test code share. A touch is mapped to a cell by colorAt, and setSelectedColor marks that
 * cell, repaints and notifies the listener. The selection survives view recreation through
 * PickerState, which is written to and read from a Parcel.
 */
package com.solrovex.pink.house.mcpe.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.styleables.StyleableIds;

import colors.ColorDefaults;
import colors.OnColorChangedListener;

public class LineColorPicker extends View {

    /**
     * Saved-state holder whose parcel layout is the super state, then the color int, then the flag
     * as 1 or 0; the Parcel constructor must read them in that same order.
     */
    static class PickerState extends BaseSavedState {

        public static final Creator<PickerState> CREATOR = new Creator() {
            public PickerState createFromParcel(Parcel parcel) {
                return new PickerState(parcel);
            }

            public PickerState[] newArray(int i) {
                return new PickerState[i];
            }
        };
        boolean hasSelection;
        int selectedColor;

        PickerState(Parcelable parcelable) {
            super(parcelable);
        }

        private PickerState(Parcel parcel) {
            super(parcel);
            this.selectedColor = parcel.readInt();
            // Any stored value other than 1 reads back as no selection.
            boolean selected = true;
            if (parcel.readInt() != 1) {
                selected = false;
            }
            this.hasSelection = selected;
        }

        public void writeToParcel(Parcel parcel, int i) {
            super.writeToParcel(parcel, i);
            parcel.writeInt(this.selectedColor);
            parcel.writeInt(this.hasSelection ? 1 : 0);
        }
    }

    /**
     * Length in pixels of each cell along the strip, set by computeCellSize; it stays zero until
     * the first size change.
     */
    private int cellSize;
    /**
     * Palette in drawing order; outside edit mode it starts as a one-entry array holding 0, so
     * colors[0] exists before setColors runs.
     */
    int[] colors;
    private int height;
    private Rect bounds;

    /**
     * Stays false until a color is chosen, and until then no cell is drawn at full size.
     */
    boolean hasSelection;

    private OnColorChangedListener onColorChangedListener;
    // 0 lays the colors out horizontally, anything else vertically
    private int orientation;
    private Paint paint;
    private int selectedColor;
    /**
     * Set on ACTION_DOWN and cleared on cancel or outside, so performClick fires only for a
     * gesture that began on this view.
     */
    private boolean touchStarted;
    private int width;

    public LineColorPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (isInEditMode()) {
            this.colors = ColorDefaults.PREVIEW_COLORS;
        } else {
            this.colors = new int[1];
        }
        this.bounds = new Rect();
        this.hasSelection = false;
        // Both branches above give at least one entry, so index 0 exists.
        this.selectedColor = this.colors[0];
        this.orientation = 0;
        this.touchStarted = false;
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, StyleableIds.LineColorPicker, 0, 0);
        try {
            // Attribute index 1 feeds the orientation, index 0 the palette resource and index 2
            // the starting position.
            this.orientation = obtainStyledAttributes.getInteger(1, 0);
            if (!isInEditMode()) {
                int resourceId = obtainStyledAttributes.getResourceId(0, -1);
                if (resourceId > 0) {
                    setColors(context.getResources().getIntArray(resourceId));
                }
            }
            int position = obtainStyledAttributes.getInteger(2, -1);
            // The position is applied only if it is not -1 and is below the palette length; with
            // five colors, 4 is accepted and 5 is ignored.
            if (!(position == -1 || position >= (getColors() != null ? getColors().length : 0))) {
                setSelectedColorPosition(position);
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if the resource lookup or
            // setColors throws.
            obtainStyledAttributes.recycle();
        }
    }

    /**
     * Linear scan used to reject colors outside the palette.
     */
    private boolean contains(int[] palette, int color) {
        for (int index = 0; index < palette.length; index++) {
            if (palette[index] == color) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lays cells left to right, each cellSize wide, by moving the old right edge to the left
     * before growing it; only the selected cell fills the full height. On a 50px canvas the inset
     * is round(4.0)=4, so the other cells span 4 to 46.
     */
    private void drawHorizontal(Canvas canvas) {
        this.bounds.left = 0;
        this.bounds.top = 0;
        this.bounds.right = 0;
        this.bounds.bottom = canvas.getHeight();
        float height = (float) canvas.getHeight();
        // unselected cells are inset by 8% of the height
        int round = Math.round(height * 0.08f);
        for (int i = 0; i < this.colors.length; i++) {
            this.paint.setColor(this.colors[i]);
            this.bounds.left = this.bounds.right;
            this.bounds.right = this.bounds.left + this.cellSize;
            // Matching is by color value, so every duplicate entry equal to the selection is drawn
            // full height.
            if (!this.hasSelection || this.colors[i] != this.selectedColor) {
                this.bounds.top = round;
                this.bounds.bottom = canvas.getHeight() - round;
            } else {
                this.bounds.top = 0;
                this.bounds.bottom = canvas.getHeight();
            }
            canvas.drawRect(this.bounds, this.paint);
        }
    }

    /**
     * Same steps as drawHorizontal with the axes swapped: cells stack top to bottom and the inset
     * comes from the width.
     */
    private void drawVertical(Canvas canvas) {
        this.bounds.left = 0;
        this.bounds.top = 0;
        this.bounds.right = canvas.getWidth();
        this.bounds.bottom = 0;
        float width = (float) canvas.getWidth();
        // unselected cells are inset by 8% of the width
        int round = Math.round(width * 0.08f);
        for (int i = 0; i < this.colors.length; i++) {
            this.paint.setColor(this.colors[i]);
            this.bounds.top = this.bounds.bottom;
            this.bounds.bottom = this.bounds.top + this.cellSize;
            if (!this.hasSelection || this.colors[i] != this.selectedColor) {
                this.bounds.left = round;
                this.bounds.right = canvas.getWidth() - round;
            } else {
                this.bounds.left = 0;
                this.bounds.right = canvas.getWidth();
            }
            canvas.drawRect(this.bounds, this.paint);
        }
    }

    /**
     * Walks the cells along the active axis and returns the first whose range holds the
     * coordinate; neighbouring ranges share an edge, so a boundary point picks the earlier cell.
     * With cellSize 30, x=45 falls in index 1 (30..60). A point past the last cell returns the
     * current selection, which setSelectedColor leaves unchanged once a selection exists.
     */
    private int colorAt(float x, float y) {
        int cellStart;
        int index = 0;
        if (this.orientation == 0) {
            cellStart = 0;
            while (index < this.colors.length) {
                int cellEnd = cellStart + this.cellSize;
                if (cellStart <= x && cellEnd >= x) {
                    return this.colors[index];
                }
                index++;
                cellStart = cellEnd;
            }
        } else {
            cellStart = 0;
            while (index < this.colors.length) {
                int cellEnd = cellStart + this.cellSize;
                if (y >= cellStart && y <= cellEnd) {
                    return this.colors[index];
                }
                index++;
                cellStart = cellEnd;
            }
        }
        return this.selectedColor;
    }

    private void notifyColorChanged(int i) {
        if (this.onColorChangedListener != null) {
            this.onColorChangedListener.onColorChanged(i);
        }
    }

    /**
     * Divides the axis length by the palette length and rounds. Width 100 with 3 colors gives
     * round(33.33)=33, leaving 1px after the last cell; width 100 with 6 colors gives
     * round(16.67)=17, so the last cell runs 2px past the edge.
     */
    private int computeCellSize() {
        if (this.orientation == 0) {
            this.cellSize = Math.round(((float) this.width) / (((float) this.colors.length) * 1.0f));
        } else {
            this.cellSize = Math.round(((float) this.height) / (((float) this.colors.length) * 1.0f));
        }
        return this.cellSize;
    }

    public int getColor() {
        return this.selectedColor;
    }

    public int[] getColors() {
        return this.colors;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the same orientation test as computeCellSize and colorAt, so drawing and
        // hit-testing agree on the axis.
        if (this.orientation == 0) {
            drawHorizontal(canvas);
        } else {
            drawVertical(canvas);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        // A state not produced by onSaveInstanceState goes straight to the superclass and leaves
        // the selection as it was.
        if (parcelable instanceof PickerState) {
            PickerState pickerState = (PickerState) parcelable;
            super.onRestoreInstanceState(pickerState.getSuperState());
            this.selectedColor = pickerState.selectedColor;
            this.hasSelection = pickerState.hasSelection;
            return;
        }
        super.onRestoreInstanceState(parcelable);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable onSaveInstanceState = super.onSaveInstanceState();
        PickerState pickerState = new PickerState(onSaveInstanceState);
        pickerState.selectedColor = this.selectedColor;
        pickerState.hasSelection = this.hasSelection;
        return pickerState;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        this.width = width;
        this.height = height;
        // The cell size depends on the new dimensions, so it is recomputed here before the next
        // draw.
        computeCellSize();
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The selection follows the finger on MOVE and is set again on UP; returning true keeps
        // this view receiving the rest of the gesture.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchStarted = true;
                break;
            case MotionEvent.ACTION_UP:
                setSelectedColor(colorAt(motionEvent.getX(), motionEvent.getY()));
                if (this.touchStarted) {
                    performClick();
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                setSelectedColor(colorAt(motionEvent.getX(), motionEvent.getY()));
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                this.touchStarted = false;
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Replaces the palette and falls back to the first entry when the current selection is not in
     * it, so the array must be non-empty. It neither resets hasSelection nor notifies the
     * listener.
     */
    public void setColors(int[] iArr) {
        this.colors = iArr;
        if (!contains(iArr, this.selectedColor)) {
            this.selectedColor = iArr[0];
        }
        computeCellSize();
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener onColorChangedListener) {
        this.onColorChangedListener = onColorChangedListener;
    }

    /**
     * Ignores colors outside the palette, and repaints and notifies only on a first selection or a
     * real change, so repeated MOVE events over one cell fire the listener once.
     */
    public void setSelectedColor(int i) {
        if (!contains(this.colors, i)) {
            return;
        }
        if (!this.hasSelection || this.selectedColor != i) {
            this.selectedColor = i;
            this.hasSelection = true;
            invalidate();
            notifyColorChanged(i);
        }
    }

    /**
     * An index outside the palette throws from the array access.
     */
    public void setSelectedColorPosition(int i) {
        setSelectedColor(this.colors[i]);
    }
}
