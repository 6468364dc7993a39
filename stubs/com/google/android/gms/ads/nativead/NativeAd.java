package com.google.android.gms.ads.nativead;

/**
 * Stand-in for Google Mobile Ads' NativeAd (not served here): a native ad. Nothing ever fills, so
 * no instance is ever handed out.
 */
public final class NativeAd {
    private NativeAd() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
