package com.solrovex.pink.house.mcpe.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.solrovex.pink.house.mcpe.R;

import app.styleables.StyleableIds;

/**
 * Maps integer progress from 0 to getMax() onto a decimal range from minValue to maxValue, which
 * defaults to 1 to 6.
 */
public class FloatSeekBar extends SeekBar {

    private double maxValue = 6.0f;
    private double minValue = 1.0f;

    public FloatSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.FloatSeekBar);
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            // attribute index 0 holds the maximum, index 1 the minimum
            switch (attr) {
                case R.styleable.FloatSeekBar_minValue:
                    this.minValue = a.getFloat(attr, 0.0f);
                    break;
                case R.styleable.FloatSeekBar_maxValue:
                    this.maxValue = a.getFloat(attr, 1.0f);
                    break;
            }
        }

        a.recycle();
    }

    /**
     * Example: progress 50 of max 100 on the range 1 to 6 gives 5 * 0.5 + 1 = 3.5.
     */
    public double getValue() {
        float range = (float)getProgress() / getMax();
        return (this.maxValue - this.minValue) * range + this.minValue;
    }

    public void setValue(double value) {
        // This is the inverse of getValue(), rounded to the nearest step, so 3.5 on the range 1 to 6
        // with max 100 gives 50. SeekBar clamps results that fall out of range.
        int roundValue = (int) Math.round((value - this.minValue) / (this.maxValue - this.minValue) * this.getMax());
        this.setProgress(roundValue);
    }
}
