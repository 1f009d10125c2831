/* Stand-in for the sticker-view library's poster frame (com.xiaopo.flying.sticker.widget.CanvasView),
   which is not served here. Written from its callers: it holds the StickerView, gives it the
   largest size of the poster's aspect ratio that fits, centred, and reports each layout. */
package com.xiaopo.flying.sticker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaopo.flying.sticker.StickerView;

import aspect.AspectRatio;

public class CanvasView extends FrameLayout {

    public interface LoadViewListener {
        void onLoadView();
    }

    private final StickerView stickerView;
    private AspectRatio aspectRatio;
    private LoadViewListener loadViewListener;

    public CanvasView(Context context) {
        this(context, null);
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stickerView = new StickerView(context);
        addView(stickerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public StickerView getStickerView() {
        return stickerView;
    }

    public void setOnLGetSnapPoster(LoadViewListener listener) {
        loadViewListener = listener;
    }

    /**
     * Resizes the sticker view at once when this view has a size, and again on each layout.
     */
    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        if (getWidth() > 0 && getHeight() > 0) {
            measureStickerView(getWidth(), getHeight());
            int left = (getWidth() - stickerView.getMeasuredWidth()) / 2;
            int top = (getHeight() - stickerView.getMeasuredHeight()) / 2;
            stickerView.layout(left, top, left + stickerView.getMeasuredWidth(), top + stickerView.getMeasuredHeight());
        }
        requestLayout();
    }

    private void measureStickerView(int width, int height) {
        if (aspectRatio == null || aspectRatio.getWidth() <= 0 || aspectRatio.getHeight() <= 0) {
            return;
        }
        int fitWidth = width;
        int fitHeight = width * aspectRatio.getHeight() / aspectRatio.getWidth();
        if (fitHeight > height) {
            fitHeight = height;
            fitWidth = height * aspectRatio.getWidth() / aspectRatio.getHeight();
        }
        stickerView.measure(View.MeasureSpec.makeMeasureSpec(fitWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(fitHeight, View.MeasureSpec.EXACTLY));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureStickerView(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (loadViewListener != null) {
            loadViewListener.onLoadView();
        }
    }
}
