package br.com.quamera.bibliasagrada.mulher.ads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import app.ads.config.AdIds;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.activity.BaseActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * The ads of one screen, served by AdMob through AdLoadManager: preloads, the banner in the
 * layout's R.id.adView, the medium rectangle, the native ad in R.id.my_template and the
 * interstitial around a navigation.
 */
public class AdsManager {

    /** The preloaded rewarded ad; usable for an hour after its load, as AdLoadManager's caches. */
    private static RewardedAd cachedRewarded;
    private static long rewardedLoadTime;

    private final Activity activity;
    private final AdManagerBase adManager;

    public AdsManager(Activity activity) {
        this.activity = activity;
        this.adManager = new AdLoadManager(activity);
    }

    /** load(int) with the theme colour. */
    public void load() {
        load(((BaseActivity) activity).getThemeColor());
    }

    /**
     * Preloads the interstitial for the next navigation, then fills the screen's ad areas: the
     * banner area while it is empty, and the native ad (its button in ctaColor), which stays
     * hidden until one fills it.
     */
    public void load(int ctaColor) {
        if (!isInterstitialReady()) {
            loadInterstitial();
        }
        LinearLayout bannerArea = activity.findViewById(R.id.adView);
        if (bannerArea != null && bannerArea.getChildCount() == 0) {
            adManager.showBanner();
        }
        View template = activity.findViewById(R.id.my_template);
        if (template != null) {
            template.setVisibility(View.GONE);
            adManager.showNativeAd(ctaColor);
        }
    }

    public boolean isInterstitialReady() {
        return adManager.isInterstitialCached();
    }

    public void loadInterstitial() {
        adManager.preloadInterstitial(activity);
    }

    public boolean isBannerReady() {
        return adManager.isBannerCached();
    }

    public void loadBanner() {
        adManager.preloadBanner(activity);
    }

    public boolean isNativeReady() {
        return adManager.isNativeAdCached();
    }

    public void loadNative() {
        adManager.preloadNativeAd(activity);
    }

    public boolean isRewardedReady() {
        return cachedRewarded != null && System.currentTimeMillis() - rewardedLoadTime < 3600000;
    }

    /** Preloads a rewarded ad from the unit stored under ADMOB_REWARDED. */
    public void loadRewarded() {
        String unitId = adManager.getPreferences(activity).getString(AdIds.CASE_ADMOB_REWARDED, AdIds.ADMOB_REWARDED_UNIT_ID);
        RewardedAd.load(activity, unitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                cachedRewarded = rewardedAd;
                rewardedLoadTime = System.currentTimeMillis();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                cachedRewarded = null;
            }
        });
    }

    /** The medium rectangle in R.id.adView. */
    public void showMrectAd() {
        adManager.showMrectAd();
    }

    /** The interstitial, then nextActivity; with no ad, nextActivity at once. */
    public void showInterstitial(Class<?> nextActivity) {
        adManager.showInterstitial(nextActivity);
    }

    /** Opens the intent (nextActivity when it is null), then shows the interstitial over it. */
    public void showInterstitial(Class<?> nextActivity, Intent intent) {
        adManager.showInterstitialWithDialog(nextActivity, null, intent);
    }

    /** Shows the preloaded interstitial over this screen; without one, preloads it for next time. */
    public void showInterstitial() {
        if (isInterstitialReady()) {
            // one showing per ad: the cache counts as spent
            AdLoadManager.interstitialImpressed = true;
            AdLoadManager.cachedInterstitial.show(activity);
        } else {
            loadInterstitial();
        }
    }
}
