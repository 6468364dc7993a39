package com.smarteist.autoimageslider.IndicatorView.draw.data;

/** Stand-in for the smarteist image slider (not served here): the direction of the indicator's dots. */
public enum Orientation {
    HORIZONTAL, VERTICAL
}
