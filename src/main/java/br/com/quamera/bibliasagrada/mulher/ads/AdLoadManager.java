/*
 * Loads, caches and shows AdMob interstitial, banner, medium-rectangle and native ads for one
 * Android activity, and sends the user on to the next screen around an interstitial. The preload
 * methods fill static cache fields with an ad, its load time and a cleared impression flag. The
 * show methods reuse a cached ad that is under an hour old and otherwise request a fresh one into
 * a view found in the activity's layout. Because the cache fields are static, an ad preloaded
 * through one instance can be shown through another. Base-class preferences hold the settings and
 * record clicks, requests and error counters.
 */
package br.com.quamera.bibliasagrada.mulher.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ads.config.AdIds;

import br.com.lanlelin.utils.ActivityNavigator;
import br.com.lanlelin.utils.DeviceIdUtils;
import br.com.lanlelin.utils.DisplayUtils;
import br.com.quamera.bibliasagrada.mulher.R;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance is bound to the activity passed to its public constructor. getPreferences comes
 * from AdManagerBase and is read on nearly every path, so that activity must be non-null before
 * any method other than the static screen-size helpers is called.
 */
public class AdLoadManager extends AdManagerBase {

    /**
     * Filled only by preloadInterstitial's load callback; the show paths clear it when the ad is
     * dismissed, and showInterstitialWithDialog also clears it when the ad fails to show.
     */
    public static InterstitialAd cachedInterstitial = null;
    /**
     * Holds the interstitial fetched on demand after a cache miss in showInterstitial until it is
     * dismissed; it never gets a load time, so it never counts as a cache hit.
     */
    public static InterstitialAd loadedInterstitial = null;
    /**
     * Assigned a new AdView as soon as preloadBanner starts, before the load finishes, and set to
     * null if that load fails.
     */
    public static AdView cachedBanner = null;
    public static AdView cachedMrectBanner = null;
    public static NativeAd cachedNativeAd = null;
    /**
     * Epoch milliseconds of the cached interstitial's load; 0 means none is ready or it has
     * already been shown, because every show callback resets it. Cache checks require an age under
     * 3,600,000 ms: an ad loaded 59 minutes ago passes, one loaded 61 minutes ago does not.
     */
    public static long interstitialLoadTime = 0;
    public static long bannerLoadTime = 0;
    public static long mrectBannerLoadTime = 0;
    public static long nativeAdLoadTime = 0;
    /**
     * Set by the impression callbacks and reset to false on each successful load. Only the
     * is...Cached methods read these flags; the show paths go by load time alone.
     */
    public static boolean interstitialImpressed = false;
    public static boolean bannerImpressed = false;
    public static boolean mrectBannerImpressed = false;
    public static boolean nativeAdImpressed = false;
    private ProgressBar progressBar;
    private TextView titleView;
    private TextView messageView;
    /**
     * Navigation target that the show methods fall back to when targetIntent is null.
     */
    private Class targetClass;
    private AlertDialog dialog;
    /**
     * Set only by showInterstitialWithDialog and kept on the instance afterwards; when non-null it
     * takes precedence over the class target on every navigation path.
     */
    private Intent targetIntent;
    private ImageView imageView;
    private int result = 0;
    private CountDownTimer imageDownloadTimer;
    boolean loadStarted;
    boolean adShown = false;
    /**
     * Used for preference access, view lookup, ad loading and navigation. The preload methods take
     * their own Activity parameter, which shadows this field inside them.
     */
    private Activity activity;

    private AdLoadManager() {
    }

    public AdLoadManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * On API 30 and above, takes the current window width and subtracts the left and right
     * system-bar insets. Hidden bars count too, because the insets ignore visibility: a 2400 px
     * wide landscape window with a 126 px left navigation bar gives 2274. Older versions return
     * widthPixels from the default display metrics.
     */
    public static int getScreenWidth(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics currentWindowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Insets insetsIgnoringVisibility = currentWindowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            return currentWindowMetrics.getBounds().width()
                    - insetsIgnoringVisibility.left
                    - insetsIgnoringVisibility.right;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * On API 30 and above, subtracts only the bottom system-bar inset: a 2400 px tall portrait
     * window with a 132 px bottom bar gives 2268. Phone-sized landscape, meaning a smallest width
     * under 600 dp, returns the full bounds height instead. Older versions return heightPixels.
     */
    public static int getScreenHeight(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics currentWindowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Rect bounds = currentWindowMetrics.getBounds();
            Insets insetsIgnoringVisibility = currentWindowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            if (activity.getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE &&
                    activity.getResources().getConfiguration().smallestScreenWidthDp < 600) {
                return bounds.height();
            }
            return bounds.height()
                    - insetsIgnoringVisibility.bottom;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        }
    }

    /**
     * True only when a banner object exists, its load time is under an hour old, it has had no
     * impression, and the CACHE_BANNER_NATIVE preference (default true) allows caching. Before any
     * load has completed, bannerLoadTime is 0, so the age check fails.
     */
    @Override
    public boolean isBannerCached() {
        long currentTimeMillis = System.currentTimeMillis();

        boolean isAdCachedEnable = getPreferences(activity).getBoolean("CACHE_BANNER_NATIVE", true);
        return (cachedBanner != null && (currentTimeMillis - bannerLoadTime < 3600000) && !bannerImpressed) && isAdCachedEnable;
    }

    /**
     * Same test for the interstitial cache, but it is switched by its own CACHE_INTERSTITIAL
     * preference.
     */
    @Override
    public boolean isInterstitialCached() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isAdCachedEnable = getPreferences(activity).getBoolean("CACHE_INTERSTITIAL", true);
        return (cachedInterstitial != null && (currentTimeMillis - interstitialLoadTime < 3600000) && !interstitialImpressed) && isAdCachedEnable;
    }

    /**
     * Medium-rectangle counterpart of isBannerCached; it shares the CACHE_BANNER_NATIVE switch.
     */
    @Override
    public boolean isMrectBannerCached() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isAdCachedEnable = getPreferences(activity).getBoolean("CACHE_BANNER_NATIVE", true);
        return (cachedMrectBanner != null && (currentTimeMillis - mrectBannerLoadTime < 3600000) && !mrectBannerImpressed) && isAdCachedEnable;
    }

    /**
     * Native-ad counterpart of isBannerCached; it shares the CACHE_BANNER_NATIVE switch.
     */
    @Override
    public boolean isNativeAdCached() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isAdCachedEnable = getPreferences(activity).getBoolean("CACHE_BANNER_NATIVE", true);
        return (cachedNativeAd != null && (currentTimeMillis - nativeAdLoadTime < 3600000) && !nativeAdImpressed) && isAdCachedEnable;
    }

    @Override
    public void validateAds() throws AdNotReadyException {

    }

    /**
     * With a fresh cached interstitial, navigation to nextActivity (or targetIntent) happens only
     * from the ad's dismiss or show-failure callbacks, so the current screen stays until the ad
     * closes. Otherwise a new ad is requested and shown as soon as it loads.
     */
    @Override
    public void showInterstitial(Class nextActivity) {
        targetClass = nextActivity;
        // Stores "ADMOB" under the "INTERSTITIAL" preference key before any load or show.
        recordAdRequest("ADMOB", "INTERSTITIAL");

        // When SHOW_NOT_RELEVANTS_ADS is on, the request carries npa=1 in the AdMob network
        // extras; the same pattern repeats on every request in this class.
        boolean npa = getPreferences(activity).getBoolean("SHOW_NOT_RELEVANTS_ADS", false);
        Bundle extras = new Bundle();
        if (npa) extras.putString("npa", "1");

        long currentTimeMillis = System.currentTimeMillis();
        // The nonzero load-time test rejects an ad that has already been shown, because every show
        // callback below resets interstitialLoadTime to 0. The impression flag is not consulted
        // here.
        if (cachedInterstitial != null && (currentTimeMillis - interstitialLoadTime < 3600000) && interstitialLoadTime != 0) {
            cachedInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();

                    // Drops the spent ad, so the next cache hit needs another preloadInterstitial.
                    cachedInterstitial = null;
                    if (targetIntent != null) {
                        ActivityNavigator.openIntent(activity, targetIntent);
                    } else {
                        ActivityNavigator.open(activity, nextActivity);
                    }
                    interstitialLoadTime = 0;
                }

                // The user still moves on when the ad cannot be displayed. The object stays in
                // cachedInterstitial, but the zeroed load time keeps it from being reused.
                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError e) {
                    super.onAdFailedToShowFullScreenContent(e);
                    interstitialLoadTime = 0;
                    if (targetIntent != null) {
                        ActivityNavigator.openIntent(activity, targetIntent);
                    } else {
                        ActivityNavigator.open(activity, nextActivity);
                    }
                }

                // An impression marks the ad spent for both isInterstitialCached and the load-time
                // check.
                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    interstitialImpressed = true;
                    interstitialLoadTime = 0;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    interstitialLoadTime = 0;
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }
            });
            try {
                cachedInterstitial.show(activity);
            } catch (Exception exception) {
            }
        } else {

            // Cache miss: request a fresh interstitial and show it when it loads; after it, or
            // when the load fails, the user is sent to the target so the navigation is not lost.
            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

            // Test device ids are set on the global MobileAds configuration before each load, so
            // they apply to every later request in the process as well.
            List<String> testDeviceIds = getTestDeviceIds();

            RequestConfiguration configuration = new RequestConfiguration.Builder()
                    .setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);

            InterstitialAd.load(activity, AdIds.getAdmobInterstitialId(activity), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // Kept separate from cachedInterstitial, so an on-demand ad never becomes a
                    // cache entry that a later call could reuse.
                    loadedInterstitial = interstitialAd;

                    markAdLoaded("ADMOB", "INTERSTITIAL");
                    loadedInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadedInterstitial = null;
                            if (targetIntent != null) {
                                ActivityNavigator.openIntent(activity, targetIntent);
                            } else {
                                ActivityNavigator.open(activity, nextActivity);
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError e) {
                            if (targetIntent != null) {
                                ActivityNavigator.openIntent(activity, targetIntent);
                            } else {
                                ActivityNavigator.open(activity, nextActivity);
                            }

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    });
                    // Shown as soon as loading completes, however long the load took.
                    loadedInterstitial.show(activity);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    if (imageDownloadTimer != null) {
                        imageDownloadTimer.cancel();
                    }
                    // Reported first; navigation then still happens, so a failed load does not
                    // strand the user.
                    onAdLoadFailed("ADMOB", "INTERSTITIAL", loadAdError);

                    if (targetIntent != null) {
                        ActivityNavigator.openIntent(activity, targetIntent);
                    } else {
                        ActivityNavigator.open(activity, nextActivity);
                    }
                }
            });
        }


    }

    /**
     * Stores the targets and dialog on the instance. On a cache hit it dismisses the dialog,
     * navigates, and then shows the cached ad; its callbacks only reset cache state and do no
     * navigation. On a miss it starts an AdsManager load, dismisses the dialog and navigates
     * straight away.
     */
    @Override
    public void showInterstitialWithDialog(Class nextActivity, AlertDialog dialog, Intent intent) {
        recordAdRequest("ADMOB", "INTERSTITIAL");



        this.targetClass = nextActivity;
        this.dialog = dialog;

        this.targetIntent = intent;

        long currentTimeMillis = System.currentTimeMillis();
        if (cachedInterstitial != null && (currentTimeMillis - interstitialLoadTime < 3600000) && interstitialLoadTime != 0) {
            // The dialog is closed before leaving the screen, and only if it is still showing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The callbacks here only clear cache state, because navigation has already been done
            // below before show is called.
            cachedInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();

                    cachedInterstitial = null;
                    interstitialLoadTime = 0;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError e) {
                    super.onAdFailedToShowFullScreenContent(e);
                    interstitialLoadTime = 0;
                    cachedInterstitial = null;

                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    interstitialImpressed = true;
                    interstitialLoadTime = 0;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    interstitialLoadTime = 0;
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }
            });
            try {
                if (cachedInterstitial != null) {
                    // Navigation is issued before show, so the next screen is requested first and
                    // the ad is then shown from this activity.
                    if (targetIntent != null) {
                        ActivityNavigator.openIntent(activity, targetIntent);
                    } else {
                        ActivityNavigator.open(activity, targetClass);
                    }
                    cachedInterstitial.show(activity);
                }
            } catch (Exception exception) {
            }
        } else {

            // Nothing below depends on the outcome of load(); the dialog dismissal and navigation
            // follow straight after it.
            AdsManager adsManager = new AdsManager(activity);
            adsManager.load();


                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (targetIntent != null) {
                        ActivityNavigator.openIntent(activity, targetIntent);
                    } else {
                        ActivityNavigator.open(activity, targetClass);
                    }


        }


    }

    /**
     * Delegates to showMrectBanner.
     */
    @Override
    public void showMrectAd() {
        showMrectBanner();
    }

    /**
     * ctaColor is used as the call-to-action background colour. Ads are throttled after a click: one is
     * shown only when throttling is off (interval 0), no native click has been recorded, or more
     * than interval ms have passed since the last one. For example, with "30m" and a click 10
     * minutes ago, nothing is shown.
     */
    @Override
    public void showNativeAd(int ctaColor) {
        super.showNativeAd(ctaColor);
        recordAdRequest("ADMOB", "NATIVE");
        List<String> testDeviceIds = getTestDeviceIds();


        // The BANNER_SETUP interval also throttles native ads.
        long interval = getBannerCacheMillis();

        long t0 = System.currentTimeMillis();
        boolean mayShow = false;
        // LAST_NATIVE_CLICK is written by the click listener on both the on-demand and the preload
        // native paths.
        long lastAdClickedTimestamp = getPreferences(activity).getLong("LAST_NATIVE_CLICK", 0);

        if (interval == 0) {
            mayShow = true;
        } else if (lastAdClickedTimestamp == 0) {
            mayShow = true;
        } else if (t0 - lastAdClickedTimestamp > interval) {
            mayShow = true;
        }

        if (mayShow) {
            // A cache hit needs an ad loaded under an hour ago with a nonzero load time.
            // nativeAdLoadTime is not reset after display, so the same cached ad can fill the
            // template again within that hour.
            if (cachedNativeAd != null && (t0 - nativeAdLoadTime < 3600000 && nativeAdLoadTime != 0)) {

                // The layout must contain R.id.my_template; without it findViewById returns null
                // and setVisibility throws.
                TemplateView template = activity.findViewById(R.id.my_template);
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                        .withCallToActionBackgroundColor(new ColorDrawable(ctaColor))
                        .withCallToActionTypefaceColor(Color.WHITE)
                        .build();

                template.setVisibility(View.VISIBLE);
                template.setStyles(styles);
                template.setNativeAd(cachedNativeAd);

                return;
            }

            RequestConfiguration configuration = new RequestConfiguration.Builder()
                    .setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);

            String nativeAdUnitId;
            nativeAdUnitId = "ca-app-pub-0000000000000000/0000000000";
            // The ADMOB_NATIVE preference, when present, replaces the built-in unit id.
            nativeAdUnitId = getPreferences(activity).getString("ADMOB_NATIVE", nativeAdUnitId);

            AdLoader adLoader;
            adLoader = new AdLoader.Builder(activity, nativeAdUnitId)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            markAdLoaded("ADMOB", "NATIVE");

                            TemplateView template = activity.findViewById(R.id.my_template);
                            NativeTemplateStyle styles1 = new NativeTemplateStyle.Builder()
                                    .withCallToActionBackgroundColor(new ColorDrawable(ctaColor))
                                    .withCallToActionTypefaceColor(Color.WHITE)
                                    .build();
                            template.setVisibility(View.VISIBLE);
                            template.setStyles(styles1);
                            template.setNativeAd(nativeAd);

                        }

                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            onAdLoadFailed("ADMOB", "NATIVE", adError);
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // Recording the click starts the throttling window checked at the top
                            // of this method; a failure to write is ignored.
                            try {
                                getPreferences(activity).putLong("LAST_NATIVE_CLICK", System.currentTimeMillis());
                            } catch (Exception e) {
                            }
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            // Methods in the NativeAdOptions.Builder class can be
                            // used here to specify individual options settings.
                            .build())
                    .build();

            boolean npa = getPreferences(activity).getBoolean("SHOW_NOT_RELEVANTS_ADS", false);
            Bundle extras = new Bundle();
            if (npa) extras.putString("npa", "1");
            adLoader.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());

        }
    }

    /**
     * Converts the display width in pixels to dp for an anchored adaptive size: 1080 px at density
     * 2.75 gives 392 dp. A zero width falls back to getScreenWidth. Any exception yields the fixed
     * 320x50 BANNER size.
     */
    private AdSize createBannerAdSize() {
        try {
            float widthPx = DisplayUtils.getDisplayMetrics(activity).widthPixels;
            if (widthPx == 0) {
                widthPx = getScreenWidth(activity);
            }
            float density = activity.getResources().getDisplayMetrics().density;
            int adWidth = (int) (widthPx / density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
            return adSize;
        } catch (Exception e) {
            return AdSize.BANNER;
        }
    }

    /**
     * Uses the container's own width, which is 0 before the view has been laid out, so the screen
     * width is used then. A 720 px container at density 2.0 requests a 360 dp wide adaptive
     * banner.
     */
    private AdSize createAdaptiveBannerSize(LinearLayout adContainerView) {
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = getScreenWidth(activity);
        }

        float density = activity.getResources().getDisplayMetrics().density;
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        return adSize;
    }

    /**
     * Builds a new list on every call; callers hand it to RequestConfiguration as test device ids.
     */
    @NonNull
    private List<String> getTestDeviceIds() {
        List<String> s = new ArrayList<>();
        s.add("B3EEABB8EE11C2BE770B684D95219ECB");
        s.add("F1ADEDD6ED7192A45C6ADD0D90BB8B02");
        s.add("632C986D385A8BA159D09F2D2C58FDE4");
        s.add("55D3DC6BC6D9DE1730E677BDA532416C");
        s.add("98F449710AD99419E1E8BB8FCAC33EF7");
        s.add("49B9258A7E0204E406788CE73B19E535");
        s.add("98F449710AD99419E1E8BB8FCAC33EF7");
        s.add("4DC83016708A773B6EF8A65BD651BCCE");
        s.add("B4C42A87284FD07E55D30B45D7D76E9A");
        s.add("6AED1A913B59A57708E7868DB0103ACA");
        return s;
    }

    /**
     * Joins device id, time and result with colons: time 5000 and result 3 give
     * "<deviceId>:5000:3".
     */
    @NonNull
    private String buildCacheKey(int result, long time) {
        String deviceId = DeviceIdUtils.getDeviceId();

        return deviceId + ":" + time + ":" + result;
    }

    /**
     * Parses BANNER_SETUP into a throttle interval. The default "off" returns 0, which disables
     * throttling. Otherwise the text is lowercased and the digits before the first "m" are
     * multiplied by 60000, then the digits before the first "h" by 3,600,000, with the hours
     * result replacing the minutes one. For example, "30m" gives 1,800,000, "2H" gives 7,200,000,
     * and "" or text with neither letter gives 0.
     */
    public long getBannerCacheMillis() {
        String bannerInterval = getPreferences(activity).getString("BANNER_SETUP", "off");

        if (bannerInterval.equals("off")) {
            return 0;
        }

        long timeMillis = 0;
        if (!bannerInterval.equals("") && !bannerInterval.equals("off")) {
            timeMillis = 0;
            String one = bannerInterval.toLowerCase();
            // Long.parseLong throws NumberFormatException when the text before the letter is not a
            // plain number, as with "1h30m" (whose text before "m" is "1h30"), and nothing in this
            // method catches it.
            if (one.contains("m")) {
                String minutesString;
                int index_m = one.indexOf("m");
                minutesString = one.substring(0, index_m);
                timeMillis = Long.parseLong(minutesString) * 60000;
            }
            if (one.contains("h")) {
                String hoursString;
                int index_h;
                index_h = one.indexOf("h");
                hoursString = one.substring(0, index_h);
                timeMillis = Long.parseLong(hoursString) * 60 * 60 * 1000;
            }
        }

        return timeMillis;
    }

    /**
     * Reads INTERSTITIAL_TIMEOUT and returns 5 when it is absent, when preferences are null, or
     * when the read throws.
     */
    public int getInterstitialTimeout() {
        try {
            if (getPreferences(activity) == null) return 5;
            return getPreferences(activity).getInt("INTERSTITIAL_TIMEOUT", 5);
        } catch (Exception e) {
            return 5;
        }
    }

    /**
     * The activity parameter, not the field, is used for preferences and the load, while
     * markAdLoaded still writes through the field. A successful load fills the shared cache with a
     * fresh timestamp and a cleared impression flag; a failed one empties it. Exceptions thrown
     * while building or starting the request are swallowed.
     */
    @Override
    public void preloadInterstitial(Activity activity) {
        super.preloadInterstitial(activity);
        try {
            String interstitialIdAdmob;
            boolean npa = getPreferences(activity).getBoolean("SHOW_NOT_RELEVANTS_ADS", false);
            Bundle extras = new Bundle();
            if (npa) extras.putString("npa", "1");

            List<String> testDeviceIds = getTestDeviceIds();

            RequestConfiguration configuration = new RequestConfiguration.Builder()
                    .setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);


            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();


            interstitialIdAdmob = AdIds.getAdmobInterstitialId(activity);


            InterstitialAd.load(activity, interstitialIdAdmob, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // The impression flag is reset before the new ad is published, so
                    // isInterstitialCached sees an unused ad.
                    interstitialImpressed = false;
                    cachedInterstitial = interstitialAd;
                    interstitialLoadTime = System.currentTimeMillis();


                    markAdLoaded("ADMOB", "INTERSTITIAL");


                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    onAdLoadFailed("ADMOB", "INTERSTITIAL", loadAdError);

                    interstitialImpressed = false;
                    cachedInterstitial = null;
                    interstitialLoadTime = 0;

                }
            });
        } catch (Exception ignored) {

        }
    }

    /**
     * Assigns the new AdView to cachedMrectBanner before loading, so the field is non-null while
     * the request is in flight. mrectBannerLoadTime is stamped only on success, and a failure sets
     * the field back to null.
     */
    @Override
    public void preloadMrectBanner(Activity activity) {
        super.preloadMrectBanner(activity);
        cachedMrectBanner = new AdView(activity);

        String bannerIdAdmob;

        bannerIdAdmob = AdIds.getAdmobBannerId(activity);
        cachedMrectBanner.setAdUnitId(bannerIdAdmob);

        List<String> testDeviceIds = getTestDeviceIds();

        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // MEDIUM_RECTANGLE is the fixed 300x250 size; it is set before loadAd, as the SDK
        // requires.
        cachedMrectBanner.setAdSize(AdSize.MEDIUM_RECTANGLE);

        boolean npa = getPreferences(activity).getBoolean("SHOW_NOT_RELEVANTS_ADS", false);
        Bundle extras = new Bundle();
        if (npa) extras.putString("npa", "1");


        cachedMrectBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mrectBannerImpressed = false;
                markAdLoaded("ADMOB", "MRECT_BANNER");

                mrectBannerLoadTime = System.currentTimeMillis();


            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

                super.onAdFailedToLoad(adError);


                onAdLoadFailed("ADMOB", "MRECT_BANNER", adError);

                cachedMrectBanner = null;


            }

            @Override
            public void onAdOpened() {
            }

            public void handleEvent() {
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                mrectBannerImpressed = true;
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                try {
                    // Read back by showMrectBanner to throttle medium rectangles after a click.
                    getPreferences(activity).putLong("LAST_MRECT_BANNER_CLICK", System.currentTimeMillis());
                } catch (Exception e) {
                }
            }
        });


        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        cachedMrectBanner.loadAd(adRequest);


    }

    /**
     * On success, stores the ad with its load time and a cleared impression flag; on failure,
     * clears the cache. Impressions and clicks on this loader mark the cached ad used and feed the
     * native click throttle.
     */
    @Override
    public void preloadNativeAd(Activity activity) {
        super.preloadNativeAd(activity);
        String nativeAdUnitId;

        List<String> testDeviceIds = getTestDeviceIds();

        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        nativeAdUnitId = "ca-app-pub-0000000000000000/0000000000";
        // Same ADMOB_NATIVE preference override as in showNativeAd.
        nativeAdUnitId = getPreferences(activity).getString("ADMOB_NATIVE", nativeAdUnitId);

        AdLoader adLoader;
        adLoader = new AdLoader.Builder(activity, nativeAdUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        //Ad loaded
                        nativeAdImpressed = false;
                        cachedNativeAd = nativeAd;
                        nativeAdLoadTime = System.currentTimeMillis();
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                                .withCallToActionTypefaceColor(Color.WHITE).build();
                        markAdLoaded("ADMOB", "NATIVE");

                    }

                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        nativeAdImpressed = false;
                        cachedNativeAd = null;
                        onAdLoadFailed("ADMOB", "NATIVE", loadAdError);


                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        nativeAdImpressed = true;
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        try {
                            getPreferences(activity).putLong("LAST_NATIVE_CLICK", System.currentTimeMillis());
                        } catch (Exception e) {
                        }
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build();

        boolean npa = getPreferences(activity).getBoolean("SHOW_NOT_RELEVANTS_ADS", false);
        Bundle extras = new Bundle();
        if (npa) extras.putString("npa", "1");
        adLoader.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());

    }

    /**
     * The size comes from the display width, since no container exists yet. The field is assigned
     * before the load, bannerLoadTime is stamped only in onAdLoaded, and a failed load sets the
     * field to null.
     */
    @Override
    public void preloadBanner(Activity activity) {
        super.preloadBanner(activity);
        cachedBanner = new AdView(activity);

        String bannerIdAdmob;

        bannerIdAdmob = AdIds.getAdmobBannerId(activity);
        cachedBanner.setAdUnitId(bannerIdAdmob);

        List<String> testDeviceIds = getTestDeviceIds();

        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        boolean npa = getPreferences(activity).getBoolean("SHOW_NOT_RELEVANTS_ADS", false);
        Bundle extras = new Bundle();
        if (npa) extras.putString("npa", "1");

        // Any error while computing the adaptive size falls back to the fixed BANNER size.
        try {
            AdSize adSize = createBannerAdSize();
            cachedBanner.setAdSize(adSize);
        } catch (Exception ignored) {
            cachedBanner.setAdSize(AdSize.BANNER);
        }
        cachedBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {


                markAdLoaded("ADMOB", "BANNER");

                bannerLoadTime = System.currentTimeMillis();
                bannerImpressed = false;


            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

                super.onAdFailedToLoad(adError);

                int errorCode = adError.getCode();

                // Nulling the field makes isBannerCached and showBanner fall back to a fresh
                // request.
                cachedBanner = null;
                onAdLoadFailed("ADMOB", "BANNER", adError);

            }

            @Override
            public void onAdOpened() {
            }

            public void handleEvent() {
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                bannerImpressed = true;

            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                try {
                    // Read back by showBanner to throttle banners after a click.
                    getPreferences(activity).putLong("LAST_BANNER_CLICK", System.currentTimeMillis());
                } catch (Exception e) {
                }
            }
        });


        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        cachedBanner.loadAd(adRequest);


    }

    /**
     * Left empty here. Every load-failure callback in this class calls it, so an override sees all
     * of them.
     */
    public void onAdLoadFailed(String company, String adType, LoadAdError loadAdError) {
    }

    /**
     * Stores the company under the ad type as key, for example "BANNER" maps to "ADMOB".
     */
    public void recordAdRequest(String company, String adType) {
        getPreferences(activity).putString(adType, company);
    }

    /**
     * Resets the "<adType>_Error" counter (for example "BANNER_Error") to 0 and blanks
     * NEXT_COMPANY; the company argument is not used.
     */
    public void markAdLoaded(String company, String adType) {
        getPreferences(activity).putInt(adType + "_Error", 0);
        getPreferences(activity).putString("NEXT_COMPANY", "");
    }

    /**
     * Overwrites the "<company>CLICKS" entry, for example "ADMOBCLICKS", with a key built from the
     * current time and result.
     */
    public void recordAdClicks(String company, int result) {
        long t0 = System.currentTimeMillis();

        String key = company + "CLICKS";
        String value = buildCacheKey(result, t0);
        getPreferences(activity).putString(key, value);
    }

    /**
     * Shown only when throttling allows it, using LAST_MRECT_BANNER_CLICK and the same rules as
     * showNativeAd, and only when the layout has a LinearLayout with id R.id.adView. Otherwise the
     * method does nothing.
     */
    @Override
    public void showMrectBanner() {


        long interval = getBannerCacheMillis();

        long t0 = System.currentTimeMillis();
        boolean mayShow = false;
        long lastAdClickedTimestamp = getPreferences(activity).getLong("LAST_MRECT_BANNER_CLICK", 0);

        if (interval == 0) {
            mayShow = true;
        } else if (lastAdClickedTimestamp == 0) {
            mayShow = true;
        } else if (t0 - lastAdClickedTimestamp > interval) {
            mayShow = true;
        }
        if (mayShow) {
            recordAdRequest("ADMOB", "MRECT_BANNER");
            String bannerIdAdmob;
            final LinearLayout adContainerView = activity.findViewById(R.id.adView);
            if (adContainerView != null) {

                adContainerView.setGravity(Gravity.CENTER_HORIZONTAL);
                // Padding values are raw pixels, not dp, so the actual spacing varies with screen
                // density.
                adContainerView.setPadding(50, 0, 50, 110);

                // mrectBannerLoadTime is not reset after display, so the same cached view can be
                // reattached for up to an hour after it loaded.
                if (cachedMrectBanner != null && (t0 - mrectBannerLoadTime < 3600000) && mrectBannerLoadTime != 0) {

                    // A view can have only one parent, and addView throws IllegalStateException
                    // otherwise, so the cached banner is detached from any earlier container
                    // first.
                    if (cachedMrectBanner.getParent() != null) {
                        ViewGroup parent = (ViewGroup) cachedMrectBanner.getParent();
                        parent.removeView(cachedMrectBanner);
                    }
                    adContainerView.addView(cachedMrectBanner);
                } else {
                    // The new AdView is added to the container before it loads; the container is
                    // shown on success and hidden on failure.
                    AdView adView = new AdView(activity);
                    bannerIdAdmob = AdIds.getAdmobBannerId(activity);
                    adView.setAdUnitId(bannerIdAdmob);
                    adContainerView.addView(adView);

                    Bundle extras = new Bundle();


                    List<String> testDeviceIds = getTestDeviceIds();

                    RequestConfiguration configuration = new RequestConfiguration.Builder()
                            .setTestDeviceIds(testDeviceIds).build();
                    MobileAds.setRequestConfiguration(configuration);

                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            adContainerView.setVisibility(View.VISIBLE);
                            markAdLoaded("ADMOB", "MRECT_BANNER");


                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // Code to be executed when an ad request fails.
                            super.onAdFailedToLoad(adError);



                            adContainerView.setVisibility(View.INVISIBLE);

                            onAdLoadFailed("ADMOB", "MRECT_BANNER", adError);
                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when an ad opens an overlay that
                            // covers the screen.
                        }

                        @Override
                        public void onAdClicked() {
                            // Code to be executed when the user clicks on an ad.
                            super.onAdClicked();
                            try {
                                getPreferences(activity).putLong("LAST_MRECT_BANNER_CLICK", System.currentTimeMillis());
                            } catch (Exception e) {
                            }

                        }

                        public void handleEvent() {
                        }
                    });


                    boolean npa = getPreferences(activity).getBoolean("SHOW_NOT_RELEVANTS_ADS", false);
                    extras = new Bundle();
                    if (npa) extras.putString("npa", "1");


                    AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                    adView.loadAd(adRequest);
                }


            }
        }


    }

    /**
     * Applies the same click throttle using LAST_BANNER_CLICK. Unlike showMrectBanner, it makes
     * the container visible before choosing between the cached banner and a new request.
     */
    @Override
    public void showBanner() {


        long interval = getBannerCacheMillis();

        long t0 = System.currentTimeMillis();
        boolean mayShow = false;
        long lastAdClickedTimestamp = getPreferences(activity).getLong("LAST_BANNER_CLICK", 0);

        if (interval == 0) {
            mayShow = true;
        } else if (lastAdClickedTimestamp == 0) {
            mayShow = true;
        } else if (t0 - lastAdClickedTimestamp > interval) {
            mayShow = true;
        }
        if (mayShow) {
            recordAdRequest("ADMOB", "BANNER");
            final LinearLayout adContainerView = activity.findViewById(R.id.adView);
            if (adContainerView != null) {
                adContainerView.setVisibility(View.VISIBLE);

                // A cache hit needs a banner loaded under an hour ago with a nonzero load time.
                // bannerImpressed is not checked here, so a banner that was already displayed can
                // be moved into this container.
                if (cachedBanner != null && (t0 - bannerLoadTime < 3600000) && bannerLoadTime != 0) {

                    if (cachedBanner.getParent() != null) {
                        ViewGroup parent = (ViewGroup) cachedBanner.getParent();
                        parent.removeView(cachedBanner);
                    }
                    adContainerView.addView(cachedBanner);
                } else {

                    AdView adView = new AdView(activity);
                    String bannerIdAdmob;
                    bannerIdAdmob = AdIds.getAdmobBannerId(activity);
                    adView.setAdUnitId(bannerIdAdmob);
                    adContainerView.addView(adView);

                    boolean npa = getPreferences(activity).getBoolean("SHOW_NOT_RELEVANTS_ADS", false);
                    Bundle extras = new Bundle();
                    if (npa) extras.putString("npa", "1");

                    List<String> testDeviceIds = getTestDeviceIds();

                    RequestConfiguration configuration = new RequestConfiguration.Builder()
                            .setTestDeviceIds(testDeviceIds).build();
                    MobileAds.setRequestConfiguration(configuration);

                    try {
                        // The size is taken from the container's width and set before loadAd, as
                        // the SDK requires; any failure falls back to the fixed BANNER size.
                        AdSize adSize = createAdaptiveBannerSize(adContainerView);
                        adView.setAdSize(adSize);
                    } catch (Exception ignored) {
                        adView.setAdSize(AdSize.BANNER);
                    }


                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            adContainerView.setVisibility(View.VISIBLE);
                            markAdLoaded("ADMOB", "BANNER");

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // Code to be executed when an ad request fails.
                            super.onAdFailedToLoad(adError);


                            // INVISIBLE keeps the container's layout space after a failed load,
                            // unlike GONE.
                            adContainerView.setVisibility(View.INVISIBLE);
                            int errorCode = adError.getCode();
                            onAdLoadFailed("ADMOB", "BANNER", adError);

                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when an ad opens an overlay that
                            // covers the screen.
                        }

                        @Override
                        public void onAdClicked() {
                            // Code to be executed when the user clicks on an ad.
                            super.onAdClicked();
                            try {
                                getPreferences(activity).putLong("LAST_BANNER_CLICK", System.currentTimeMillis());
                            } catch (Exception e) {
                            }

                        }

                        public void handleEvent() {
                        }
                    });
                    getPreferences(activity).getBoolean("SHOW_NOT_RELEVANTS_ADS", false);
                    AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                    adView.loadAd(adRequest);

                }


            }
        }
    }



}
