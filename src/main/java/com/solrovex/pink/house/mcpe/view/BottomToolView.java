/*
 * A bottom toolbar of five IconToolViews in which at most one tool is highlighted at a time. A tap
 * calls the matching select method. That method fires the listener callback only if the tool is
 * not already current, and then moves the highlight through setCurrentTool. currentTool holds the
 * selection, and setCurrentTool clears the old tool's background before painting the new one.
 * resetTool and direct calls to setCurrentTool change the highlight without notifying the
 * listener.
 */
package com.solrovex.pink.house.mcpe.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solrovex.pink.house.mcpe.R;

import app.styleables.StyleableIds;
import app.styleables.ToolType;

public class BottomToolView extends LinearLayout {

    /**
     * Starting at NONE means the first tap on any tool fires its callback.
     */
    private ToolType currentTool = ToolType.NONE;
    /**
     * Filled in init from the inflated layout, and package-visible.
     */
    IconToolView backgroundTool, artTool, imageTool, textTool, effectTool;
    DesignToolListener listener;
    /**
     * Read from the highlightColor attribute, with colorAccent as the default.
     */
    private int highlightColor;

    public BottomToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }


    /**
     * Taps go through the public select methods, so a tap and a call from code behave the same.
     */
    private void onBackgroundClick(View view) {
        this.selectBackground();
    }

    private void onArtClick(View view) {
        this.selectArt();
    }

    private void onEffectClick(View view) {
        this.selectEffect();
    }

    private void onImageClick(View view) {
        this.selectImage();
    }

    private void onTextClick(View view) {
        this.selectText();
    }

    private void init(Context context, AttributeSet attrs) {

        // Inflating with this as the root attaches the layout to this view. Each id must exist in
        // it, or the listener setup below fails.
        View view = View.inflate(context, R.layout.view_design_tool, this);
        this.backgroundTool = view.findViewById(R.id.itemBackground);
        this.artTool = view.findViewById(R.id.itemArt);
        this.effectTool = view.findViewById(R.id.itemEffect);
        this.imageTool = view.findViewById(R.id.itemImage);
        this.textTool = view.findViewById(R.id.itemText);

        this.backgroundTool.setOnClickListener((clicked) -> {
            this.onBackgroundClick(clicked);
        });
        this.artTool.setOnClickListener((clicked) -> {
            this.onArtClick(clicked);
        });
        this.effectTool.setOnClickListener((clicked) -> {
            this.onEffectClick(clicked);
        });
        this.imageTool.setOnClickListener((clicked) -> {
            this.onImageClick(clicked);
        });
        this.textTool.setOnClickListener((clicked) -> {
            this.onTextClick(clicked);
        });

        // The TypedArray is recycled in finally, even if reading the color throws.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.BottomToolView);
        if (a != null) {
            try {
                this.highlightColor = a.getColor(R.styleable.BottomToolView_highlightColor, context.getResources().getColor(R.color.colorAccent));
            } finally {
                a.recycle();
            }
        }

    }

    public ToolType getCurrentTool() {
        return currentTool;
    }

    /**
     * The listener runs before currentTool changes, so getCurrentTool still returns the previous
     * tool inside the callback. ART maps to stickerControll.
     */
    public void selectArt() {
        if (this.currentTool != ToolType.ART) {
            if (this.listener != null) {
                this.listener.stickerControll();
            }
            this.setCurrentTool(ToolType.ART);
        }
    }

    public void selectBackground() {
        if (this.currentTool != ToolType.BACKGROUND) {
            if (this.listener != null) {
                this.listener.backgroundControll();
            }
            this.setCurrentTool(ToolType.BACKGROUND);
        }
    }

    public void selectEffect() {
        if (this.currentTool != ToolType.EFFECT) {
            if (this.listener != null) {
                this.listener.effectControll();
            }
            this.setCurrentTool(ToolType.EFFECT);
        }
    }

    public void selectImage() {
        if (this.currentTool != ToolType.IMAGE) {
            if (this.listener != null) {
                this.listener.imageControll();
            }
            this.setCurrentTool(ToolType.IMAGE);
        }
    }

    public void selectText() {
        if (this.currentTool != ToolType.TEXT) {
            if (this.listener != null) {
                this.listener.textControll();
            }
            this.setCurrentTool(ToolType.TEXT);
        }
    }

    /**
     * Clears the highlight without any listener callback.
     */
    public void resetTool() {
        this.setCurrentTool(ToolType.NONE);
    }

    /**
     * Does not skip the current tool and does not notify the listener. NONE matches no case, so
     * nothing is cleared or painted for it. For example, going from TEXT to IMAGE makes text
     * transparent and paints image with highlightColor.
     */
    public void setCurrentTool(ToolType tool) {
        switch (this.currentTool) {
            case TEXT:
                this.textTool.setBackgroundColor(Color.TRANSPARENT);
                break;
            case IMAGE:
                this.imageTool.setBackgroundColor(Color.TRANSPARENT);
                break;
            case EFFECT:
                this.effectTool.setBackgroundColor(Color.TRANSPARENT);
                break;
            case ART:
                this.artTool.setBackgroundColor(Color.TRANSPARENT);
                break;
            case BACKGROUND:
                this.backgroundTool.setBackgroundColor(Color.TRANSPARENT);
                break;
        }

        this.currentTool = tool;
        switch (tool) {
            case TEXT:
                this.textTool.setBackgroundColor(highlightColor);
                break;
            case IMAGE:
                this.imageTool.setBackgroundColor(highlightColor);
                break;
            case EFFECT:
                this.effectTool.setBackgroundColor(highlightColor);
                break;
            case ART:
                this.artTool.setBackgroundColor(highlightColor);
                break;
            case BACKGROUND:
                this.backgroundTool.setBackgroundColor(highlightColor);
                break;
        }
    }

    /**
     * Holds one listener, which each call replaces; null is allowed because every callback site
     * checks for it.
     */
    public void setDesignToolViewListener(DesignToolListener listener) {
        this.listener = listener;
    }

    /**
     * One callback for each tool.
     */
    public interface DesignToolListener {
        void textControll();

        void imageControll();

        void effectControll();

        void stickerControll();

        void backgroundControll();
    }
}
