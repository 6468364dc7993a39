package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads' AdSize (not served here): a banner size in dp. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int widthDp;
    private final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** A banner as wide as asked and 50 dp high (no ad ever fills it here). */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, 50);
    }

    @Override
    public String toString() {
        return widthDp + "x" + heightDp;
    }
}
