package com.smarteist.autoimageslider.IndicatorView.animation.type;

/** Stand-in for the smarteist image slider (not served here): how the selected dot moves. */
public enum AnimationType {
    NONE, DROP
}
