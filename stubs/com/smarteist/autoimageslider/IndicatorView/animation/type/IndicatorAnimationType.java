package com.smarteist.autoimageslider.IndicatorView.animation.type;

/**
 * Stand-in for the smarteist image slider (not served here): how the selected dot of the slider's
 * indicator moves. WORM stretches it towards the new dot, then draws its tail in after it.
 */
public enum IndicatorAnimationType {
    WORM
}
