package br.com.quamera.bibliasagrada.mulher.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.activity.BaseActivity;

/**
 * One ad network as AdsManager drives it: the cache queries, the preloads and the show paths.
 * AdLoadManager is the AdMob one.
 */
public abstract class AdManagerBase {

    /** The app's one preference store, where the ad settings and the click times are kept. */
    public AppPreferences getPreferences(Activity activity) {
        return BaseActivity.getPreferences(activity);
    }

    public abstract boolean isBannerCached();

    public abstract boolean isInterstitialCached();

    public abstract boolean isMrectBannerCached();

    public abstract boolean isNativeAdCached();

    public abstract void validateAds() throws AdNotReadyException;

    /** Shows the interstitial, then opens nextActivity (at once when there is no ad). */
    public abstract void showInterstitial(Class nextActivity);

    /** Dismisses the dialog, opens the intent (or the class), then shows the interstitial. */
    public abstract void showInterstitialWithDialog(Class nextActivity, AlertDialog dialog, Intent intent);

    public abstract void showMrectAd();

    public abstract void showMrectBanner();

    public abstract void showBanner();

    /**
     * The preloads and showNativeAd begin here; a network's override does the loading. Nothing is
     * shared by every network yet.
     */
    public void showNativeAd(int ctaColor) {
    }

    public void preloadInterstitial(Activity activity) {
    }

    public void preloadMrectBanner(Activity activity) {
    }

    public void preloadNativeAd(Activity activity) {
    }

    public void preloadBanner(Activity activity) {
    }
}
