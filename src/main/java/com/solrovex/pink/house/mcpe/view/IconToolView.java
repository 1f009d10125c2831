/*
 * A tool button that inflates view_item_tool into itself and fills its title and icon from XML
 * attributes read once at construction. In landscape it measures itself as a square sized from the
 * height spec. In portrait it measures normally.
 */
package com.solrovex.pink.house.mcpe.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrovex.pink.house.mcpe.R;

import app.styleables.StyleableIds;

public class IconToolView extends ConstraintLayout {

    /**
     * Set only in init, so later changes to these fields never reach the views.
     */
    private String titleText;
    private int iconResId;
    ImageView iconView;
    LinearLayout rootView;
    TextView titleView;

    public IconToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = View.inflate(context, R.layout.view_item_tool, this);
        this.iconView = view.findViewById(R.id.img);
        this.rootView = view.findViewById(R.id.rootView);
        this.titleView = view.findViewById(R.id.tv);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.IconToolView);
        if (a != null) {
            try {
                this.titleText = a.getString(R.styleable.IconToolView_toolTitle);
                // 0 means no icon attribute, and updateViews then leaves the layout's own image in
                // place.
                this.iconResId = a.getResourceId(R.styleable.IconToolView_toolIcon, 0);
            } finally {
                a.recycle();
            }
        }

        this.updateViews();
    }

    private void updateViews() {
        this.titleView.setText(this.titleText);
        if (this.iconResId != 0) {
            this.iconView.setImageResource(this.iconResId);
        }
    }

    /**
     * Reads the TextView rather than titleText, and TextView shows a null title as empty text, so
     * this returns "" rather than null.
     */
    public String getTitleItem() {
        return titleView.getText().toString();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In landscape the height spec is passed for both dimensions, and the result is forced
        // square: a height spec of 120px gives 120 by 120.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
            int side = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(side, side);
        }
    }

}
