package com.smarteist.autoimageslider.IndicatorView.draw.controller;

/**
 * Stand-in for the smarteist image slider (not served here): holds the listener told which dot of
 * the slider's indicator was tapped (see SliderView.setOnIndicatorClickListener).
 */
public final class DrawController {
    private DrawController() {
    }

    public interface ClickListener {
        void onIndicatorClicked(int position);
    }
}
