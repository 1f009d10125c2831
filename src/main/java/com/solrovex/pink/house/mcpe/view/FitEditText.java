package com.solrovex.pink.house.mcpe.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text entry whose text shrinks from its set size, down to 12sp, until its longest line fits the
 * width.
 */
public class FitEditText extends AppCompatEditText {
    private static final float MIN_TEXT_SIZE_SP = 12f;
    private float maxTextSize;

    public FitEditText(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    public FitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public FitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    private void fitText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Runs from the super constructor too, before maxTextSize is known.
        if (width <= 0 || maxTextSize <= 0 || getText() == null) {
            return;
        }
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        TextPaint paint = new TextPaint(getPaint());
        String[] lines = getText().toString().split("\n");
        float size = maxTextSize;
        while (size > minSize && widest(lines, paint, size) > width) {
            size -= 1f;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private static float widest(String[] lines, TextPaint paint, float size) {
        paint.setTextSize(size);
        float widest = 0;
        for (String line : lines) {
            widest = Math.max(widest, paint.measureText(line));
        }
        return widest;
    }
}
