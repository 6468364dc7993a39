/*
 * Keeps just the two call-to-action colours and offers no getters, unlike Google's class, which
 * has many more style options with getters.
 */
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

/** Stand-in for Google's native templates' NativeTemplateStyle (not served here): colours for a TemplateView. */
public final class NativeTemplateStyle {
    private final ColorDrawable callToActionBackgroundColor;
    private final int callToActionTypefaceColor;

    private NativeTemplateStyle(ColorDrawable callToActionBackgroundColor, int callToActionTypefaceColor) {
        this.callToActionBackgroundColor = callToActionBackgroundColor;
        this.callToActionTypefaceColor = callToActionTypefaceColor;
    }

    public static final class Builder {
        private ColorDrawable callToActionBackgroundColor;
        private int callToActionTypefaceColor;

        public Builder withCallToActionBackgroundColor(ColorDrawable color) {
            this.callToActionBackgroundColor = color;
            return this;
        }

        public Builder withCallToActionTypefaceColor(int color) {
            this.callToActionTypefaceColor = color;
            return this;
        }

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle(callToActionBackgroundColor, callToActionTypefaceColor);
        }
    }
}
