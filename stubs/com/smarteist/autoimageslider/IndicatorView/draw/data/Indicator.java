package com.smarteist.autoimageslider.IndicatorView.draw.data;

import com.smarteist.autoimageslider.IndicatorView.animation.type.AnimationType;

/**
 * Stand-in for the smarteist image slider (not served here): the settings of a page indicator, read
 * under the short names the app calls. b = animation type, c = count, d = height, f = orientation,
 * g = padding between dots, i = left padding, k = top padding, l = radius, p = selected position,
 * r = stroke, u = width; Q sets the selected position.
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

    public AnimationType b() {
        return animationType;
    }

    public int c() {
        return count;
    }

    public int d() {
        return height;
    }

    public Orientation f() {
        return orientation;
    }

    public int g() {
        return padding;
    }

    public int i() {
        return paddingLeft;
    }

    public int k() {
        return paddingTop;
    }

    public int l() {
        return radius;
    }

    public int p() {
        return selectedPosition;
    }

    public int r() {
        return stroke;
    }

    public int u() {
        return width;
    }

    /** The number of dots, which follows the slider's page count. */
    public void setCount(int count) {
        this.count = count;
    }

    public void Q(int selectedPosition) {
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
