package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (not served here): ad events, each an empty method
 * for the app to override. In the stand-ins only onAdFailedToLoad is ever called.
 */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}
