/*
 * Holds the settings used to place the dots. Unlike the library's Indicator, it keeps no colours
 * and has no setters for orientation, animation type, radius, stroke or spacing, so those stay as
 * the constructor got them.
 */
package com.smarteist.autoimageslider.IndicatorView.draw.data;

import com.smarteist.autoimageslider.IndicatorView.animation.type.AnimationType;

/**
 * Stand-in for the smarteist image slider (not served here): the settings of a page indicator.
 * getPadding is the padding between dots.
 */
public class Indicator {
    private AnimationType animationType = AnimationType.NONE;
    private Orientation orientation = Orientation.HORIZONTAL;
    private int count;
    private int height;
    private int width;
    private int padding;
    private int paddingLeft;
    private int paddingTop;
    private int radius;
    private int stroke;
    private int selectedPosition;

    public Indicator(Orientation orientation, AnimationType animationType, int count, int radius, int stroke, int padding) {
        this.orientation = orientation;
        this.animationType = animationType;
        this.count = count;
        this.radius = radius;
        this.stroke = stroke;
        this.padding = padding;
    }

    public AnimationType getAnimationType() {
        return animationType;
    }

    public int getCount() {
        return count;
    }

    public int getHeight() {
        return height;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public int getPadding() {
        return padding;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getRadius() {
        return radius;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getStroke() {
        return stroke;
    }

    public int getWidth() {
        return width;
    }

    /** The number of dots, which follows the slider's page count. */
    public void setCount(int count) {
        this.count = count;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /** The measured size of the indicator view, in pixels. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setPadding(int paddingLeft, int paddingTop) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
    }
}
