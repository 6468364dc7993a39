package com.google.ads.mediation.admob;

/**
 * Stand-in for Google Mobile Ads' AdMobAdapter (not served here): only a class token for
 * AdRequest.Builder.addNetworkExtrasBundle.
 */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
