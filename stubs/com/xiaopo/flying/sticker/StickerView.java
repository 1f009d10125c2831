/* Stand-in for the sticker-view library's StickerView (com.xiaopo.flying.sticker), which is not
   served here. Written from the editor's calls: it draws the poster (background bitmap with its
   opacity or an opaque colour, the overlay effect, an optional grid, the stickers in order),
   selects a sticker by touch, drags it, pinches or turns its corner handle to zoom and rotate it,
   and reports each step to an OnStickerOperationListener. */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import stickers.DrawableStickerView;
import stickers.EditableValue;

public class StickerView extends FrameLayout {

    public enum BackgroundStyle {BACKGROUND, COLOR}

    public interface OnStickerOperationListener {
        void onStickerAdded(EditableValue sticker);

        void onStickerClicked(EditableValue sticker);

        void onStickerDeleted(EditableValue sticker);

        void onStickerDoubleTapped(EditableValue sticker);

        void onStickerDragFinished(EditableValue sticker);

        void onStickerFlipped(EditableValue sticker);

        void onStickerNotClicked();

        void onStickerReplace(EditableValue sticker);

        void onStickerRotationFinished(EditableValue sticker);

        void onStickerTouchedDown(EditableValue sticker);

        void onStickerZoomFinished(EditableValue sticker);
    }

    private static final long DOUBLE_TAP_MS = 300;
    private static final float ZOOM_STEP = 1.05f;
    /**
     * Handles on the selected sticker's corners: delete (top left), flip (bottom left, images
     * only), zoom and rotate (bottom right).
     */
    private static final int NO_ICON = -1, DELETE = 0, FLIP = 1, ZOOM = 2;
    private static final int NONE = 0, DRAG = 1, PINCH = 2, ICON_ZOOM = 3;

    private final List<EditableValue> stickers = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private final float touchSlop;
    private OnStickerOperationListener listener;
    private EditableValue currentSticker;
    private BackgroundStyle backgroundStyle = BackgroundStyle.COLOR;
    private Bitmap bg;
    private int bgColor = Color.WHITE;
    private int bgOpacity = 255;
    private boolean effect;
    private Bitmap backgroundEffect;
    private int effectAlpha = 255;
    private boolean gridShown;
    private boolean locked;
    private boolean showIcons;
    private boolean dispatchToChild = true;

    private int mode = NONE;
    private int downIcon = NO_ICON;
    private boolean moved;
    private boolean pinched;
    private float downX, downY, lastX, lastY;
    private float startDistance, startAngle, startScale, startRotation;
    private EditableValue lastClicked;
    private long lastClickTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the sticker on top, centred and shrunk to fit the canvas if larger, selects it and
     * reports it added.
     */
    public void addSticker(EditableValue sticker) {
        if (getWidth() > 0 && getHeight() > 0) {
            float fit = Math.min(1f, Math.min(getWidth() / sticker.getWidth(), getHeight() / sticker.getHeight()));
            sticker.setScale(sticker.getScale() * fit);
            sticker.setPosition((getWidth() - sticker.getWidth()) / 2, (getHeight() - sticker.getHeight()) / 2);
        }
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
    }

    public void addSticker(EditableValue sticker, int index) {
        sticker.setIndex(index);
        addSticker(sticker);
    }

    /**
     * Adds the sticker on top with its box's top left corner at (x, y), in pixels of a canvas of
     * viewWidth x viewHeight (scaled to this one's size), turned by rotation degrees. Only with
     * notifyAdded is it reported added; restoring a design passes false. The density is the one
     * the sizes were measured at; they are pixels already, so it changes nothing here.
     */
    public void addStickerAt(EditableValue sticker, int index, int viewWidth, int viewHeight, float x, float y,
                             float density, float rotation, boolean notifyAdded) {
        float scaleX = viewWidth > 0 && getWidth() > 0 ? (float) getWidth() / viewWidth : 1f;
        float scaleY = viewHeight > 0 && getHeight() > 0 ? (float) getHeight() / viewHeight : 1f;
        sticker.setIndex(index);
        sticker.setRotation(rotation);
        sticker.setPosition(x * scaleX, y * scaleY);
        stickers.add(sticker);
        invalidate();
        if (notifyAdded && listener != null) {
            listener.onStickerAdded(sticker);
        }
    }

    public void removeAllStickers() {
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    /**
     * Removes the first sticker with that index, without reporting it.
     */
    public void removeStickerByIndex(int index) {
        for (EditableValue sticker : stickers) {
            if (sticker.getIndex() == index) {
                stickers.remove(sticker);
                if (currentSticker == sticker) {
                    currentSticker = null;
                }
                invalidate();
                return;
            }
        }
    }

    public void removeSticker(EditableValue sticker) {
        if (stickers.remove(sticker)) {
            if (currentSticker == sticker) {
                currentSticker = null;
            }
            invalidate();
            if (listener != null) {
                listener.onStickerDeleted(sticker);
            }
        }
    }

    /**
     * Redraws a sticker whose content changed (it keeps its centre) and reports it replaced.
     */
    public void replaceSticker(EditableValue sticker) {
        if (stickers.contains(sticker)) {
            invalidate();
            if (listener != null) {
                listener.onStickerReplace(sticker);
            }
        }
    }

    public void selectSticker(EditableValue sticker) {
        if (stickers.contains(sticker)) {
            currentSticker = sticker;
            invalidate();
        }
    }

    public void clearSelection() {
        currentSticker = null;
        invalidate();
    }

    /**
     * Applies the sticker's visible flag; a hidden sticker is no longer selected.
     */
    public void setStickerVisibility(EditableValue sticker) {
        if (!sticker.visible && currentSticker == sticker) {
            currentSticker = null;
        }
        invalidate();
    }

    /**
     * Moves a sticker in the layer order. Positions count from the top sticker, as the layers
     * panel lists them.
     */
    public void moveSticker(int fromPosition, int toPosition) {
        int last = stickers.size() - 1;
        EditableValue sticker = stickers.remove(last - fromPosition);
        stickers.add(last - toPosition, sticker);
        invalidate();
    }

    public void setCurrentStickerRotation(float degrees) {
        if (currentSticker != null && !currentSticker.locked) {
            currentSticker.setRotation(degrees);
            invalidate();
        }
    }

    public void zoomCurrentSticker(boolean zoomIn) {
        if (currentSticker != null && !currentSticker.locked) {
            currentSticker.setScale(currentSticker.getScale() * (zoomIn ? ZOOM_STEP : 1 / ZOOM_STEP));
            invalidate();
        }
    }

    public void moveCurrentSticker(float dx, float dy) {
        if (currentSticker != null && !currentSticker.locked) {
            currentSticker.moveBy(dx, dy);
            invalidate();
        }
    }

    public EditableValue getCurrentSticker() {
        return currentSticker;
    }

    /**
     * A copy of the stickers, bottom first.
     */
    public List<EditableValue> getStickers() {
        return new ArrayList<>(stickers);
    }

    /**
     * A locked canvas takes no touches; they go to the view behind it.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public void showGrid(boolean show) {
        gridShown = show;
        invalidate();
    }

    public boolean getIsGridSHow() {
        return gridShown;
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
        invalidate();
    }

    /**
     * With false, touches are kept from child views and handled here.
     */
    public void setDispatchToChild(boolean dispatchToChild) {
        this.dispatchToChild = dispatchToChild;
    }

    public void setBackgroundStyle(BackgroundStyle backgroundStyle) {
        this.backgroundStyle = backgroundStyle;
    }

    public void setBg(Bitmap bg) {
        this.bg = bg;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * 0 to 255, for the background bitmap; a colour background is drawn as its colour.
     */
    public void setBgOpacity(int bgOpacity) {
        this.bgOpacity = bgOpacity;
    }

    public boolean getEffect() {
        return effect;
    }

    public void setEffect(boolean effect) {
        this.effect = effect;
    }

    public void setBackgroundEffect(Bitmap backgroundEffect) {
        this.backgroundEffect = backgroundEffect;
    }

    public void setBackgroudEffectAlpha(int alpha) {
        effectAlpha = alpha;
    }

    /**
     * The poster as it is saved: background, overlay and visible stickers, without grid or handles.
     */
    public Bitmap createPosterBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawPoster(new Canvas(bitmap));
        return bitmap;
    }

    private void drawPoster(Canvas canvas) {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        if (backgroundStyle == BackgroundStyle.BACKGROUND && bg != null) {
            bitmapPaint.setAlpha(bgOpacity);
            canvas.drawBitmap(bg, null, bounds, bitmapPaint);
        } else if (backgroundStyle == BackgroundStyle.COLOR) {
            Paint paint = new Paint();
            paint.setColor(bgColor);
            canvas.drawRect(bounds, paint);
        }
        if (effect && backgroundEffect != null) {
            bitmapPaint.setAlpha(effectAlpha);
            canvas.drawBitmap(backgroundEffect, null, bounds, bitmapPaint);
        }
        for (EditableValue sticker : stickers) {
            if (sticker.visible) {
                sticker.draw(canvas);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawPoster(canvas);
        if (gridShown) {
            linePaint.setColor(Color.LTGRAY);
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(getWidth() * i / 3f, 0, getWidth() * i / 3f, getHeight(), linePaint);
                canvas.drawLine(0, getHeight() * i / 3f, getWidth(), getHeight() * i / 3f, linePaint);
            }
        }
        if (currentSticker != null && currentSticker.visible) {
            float[] corners = currentSticker.getCorners();
            Path border = new Path();
            border.moveTo(corners[0], corners[1]);
            for (int i = 2; i < 8; i += 2) {
                border.lineTo(corners[i], corners[i + 1]);
            }
            border.close();
            linePaint.setColor(Color.GRAY);
            canvas.drawPath(border, linePaint);
            if (showIcons && !currentSticker.locked) {
                drawIcon(canvas, corners, DELETE, Color.RED);
                if (currentSticker instanceof DrawableStickerView) {
                    drawIcon(canvas, corners, FLIP, Color.BLUE);
                }
                drawIcon(canvas, corners, ZOOM, Color.DKGRAY);
            }
        }
    }

    private void drawIcon(Canvas canvas, float[] corners, int icon, int color) {
        iconPaint.setColor(color);
        // Handles are plain coloured circles here, where the library draws them as icon bitmaps.
        canvas.drawCircle(iconX(corners, icon), iconY(corners, icon), iconRadius, iconPaint);
    }


    private static float iconX(float[] corners, int icon) {
        return corners[icon == DELETE ? 0 : icon == FLIP ? 6 : 4];
    }

    private static float iconY(float[] corners, int icon) {
        return corners[icon == DELETE ? 1 : icon == FLIP ? 7 : 5];
    }

    private int iconAt(float x, float y) {
        if (!showIcons || currentSticker == null || currentSticker.locked || !currentSticker.visible) {
            return NO_ICON;
        }
        float[] corners = currentSticker.getCorners();
        for (int icon = DELETE; icon <= ZOOM; icon++) {
            if (icon == FLIP && !(currentSticker instanceof DrawableStickerView)) {
                continue;
            }
            if (Math.hypot(x - iconX(corners, icon), y - iconY(corners, icon)) <= iconRadius * 1.5f) {
                return icon;
            }
        }
        return NO_ICON;
    }

    private EditableValue stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            EditableValue sticker = stickers.get(i);
            if (sticker.visible && sticker.contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !dispatchToChild || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                pinched = false;
                mode = NONE;
                downIcon = iconAt(x, y);
                if (downIcon == ZOOM) {
                    mode = ICON_ZOOM;
                    startTransform(currentSticker.getCenterX(), currentSticker.getCenterY(), x, y);
                } else if (downIcon == NO_ICON) {
                    EditableValue touched = stickerAt(x, y);
                    currentSticker = touched;
                    if (touched != null) {
                        mode = DRAG;
                        if (listener != null) {
                            listener.onStickerTouchedDown(touched);
                        }
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (currentSticker != null && event.getPointerCount() == 2) {
                    mode = PINCH;
                    startTransform(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                }
                if (currentSticker != null && !currentSticker.locked) {
                    if (mode == DRAG && moved) {
                        currentSticker.moveBy(x - lastX, y - lastY);
                    } else if (mode == PINCH && event.getPointerCount() >= 2) {
                        transform(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                        pinched = true;
                    } else if (mode == ICON_ZOOM) {
                        transform(currentSticker.getCenterX(), currentSticker.getCenterY(), x, y);
                    }
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == PINCH) {
                    mode = NONE;
                }
                return true;
            case MotionEvent.ACTION_UP:
                onTouchUp();
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            default:
                return true;
        }
    }

    private void startTransform(float x1, float y1, float x2, float y2) {
        startDistance = (float) Math.hypot(x2 - x1, y2 - y1);
        startAngle = (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
        startScale = currentSticker.getScale();
        startRotation = currentSticker.getRotation();
    }

    private void transform(float x1, float y1, float x2, float y2) {
        float distance = (float) Math.hypot(x2 - x1, y2 - y1);
        if (startDistance > 0 && distance > 0) {
            currentSticker.setScale(startScale * distance / startDistance);
        }
        currentSticker.setRotation(startRotation + (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1)) - startAngle);
    }

    private void onTouchUp() {
        EditableValue sticker = currentSticker;
        if (downIcon == DELETE && !moved) {
            removeSticker(sticker);
            return;
        }
        if (listener == null) {
            return;
        }
        if (downIcon != NO_ICON) {
            if (downIcon == FLIP && !moved) {
                ((DrawableStickerView) sticker).flip();
                invalidate();
                listener.onStickerFlipped(sticker);
            } else if (downIcon == ZOOM && moved) {
                listener.onStickerRotationFinished(sticker);
            }
        } else if (sticker == null) {
            listener.onStickerNotClicked();
        } else if (pinched) {
            if (!sticker.locked) {
                listener.onStickerZoomFinished(sticker);
            }
        } else if (moved) {
            if (!sticker.locked) {
                listener.onStickerDragFinished(sticker);
            }
        } else if (sticker == lastClicked && System.currentTimeMillis() - lastClickTime < DOUBLE_TAP_MS) {
            lastClicked = null;
            listener.onStickerDoubleTapped(sticker);
        } else {
            lastClicked = sticker;
            lastClickTime = System.currentTimeMillis();
            listener.onStickerClicked(sticker);
        }
    }
}
