package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd (not served here): a full-screen ad that never
 * fills. Every load ends in the callback's onAdFailedToLoad ("No fill"), posted to the main looper,
 * so no instance is ever handed out.
 */
public final class InterstitialAd {
    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill")));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** There is nothing to show: reports a failure to show, on the main looper. */
    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "No ad to show"));
            }
        });
    }
}
