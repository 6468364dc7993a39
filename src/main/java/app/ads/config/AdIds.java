/*
 * Supplies ad unit IDs by reading a shared preferences object under string keys, with a fallback
 * chosen per getter. Each public getter hands its key constant and a fallback to getString on the
 * instance from getAdManager. That instance is created on the first call and reused afterwards.
 * The AdMob getters pass private ID constants as the fallback, while the Facebook getters pass an
 * empty string. Constants whose names start with CASE_ hold the keys.
 */
package app.ads.config;

import android.app.Activity;

import br.com.lanlelin.utils.AppPreferences;

/**
 * Centralized storage for advertisement unit IDs and their configuration keys.
 * <p>Values stored in {@link AppPreferences} under a key take precedence
 * over the built-in defaults.</p>
 *
 *
 */
public class AdIds {
    /**
     * Passed as the fallback by getAdmobBannerId and reachable from outside only through that
     * getter.
     */
    private static final String ADMOB_BANNER_UNIT_ID = "YOUR_ADMOB_BANNER_UNIT_ID";
    /**
     * Key read by getAdmobBannerId; changing this string changes which stored entry the banner
     * getter looks up.
     */
    public static final String CASE_ADMOB_BANNER = "ADMOB_BANNER";
    private static final String ADMOB_INTERSTITIAL_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static final String CASE_ADMOB_INTERSTITIAL = "ADMOB_INTERSTITIAL";
    public static final String ADMOB_EXTRA_UNIT_ID_1 = "YOUR_ADMOB_UNIT_ID_1";
    public static final String CASE_ADMOB_NATIVE = "ADMOB_NATIVE";
    public static final String PLACEMENT_CODE_1 = "YOUR_PLACEMENT_ID_1";
    public static final String CASE_ADMOB_OPEN_ADS = "ADMOB_OPEN_ADS";
    public static final String EMPTY_SLOT_1 = "";
    public static final String EMPTY_SLOT_2 = "";
    public static final String EMPTY_SLOT_3 = "";
    public static final String EMPTY_SLOT_4 = "";
    public static final String EMPTY_SLOT_5 = "";
    public static final String EMPTY_SLOT_6 = "";
    public static final String EMPTY_SLOT_7 = "";
    public static final String EMPTY_SLOT_8 = "";
    public static final String EMPTY_SLOT_9 = "";

    public static final String CASE_ADMOB_REWARDED = "ADMOB_REWARDED";
    public static final String ADMOB_REWARDED_UNIT_ID = "YOUR_ADMOB_UNIT_ID_2";
    public static final String PLACEMENT_CODE_2 = "YOUR_PLACEMENT_ID_2";
    public static final String PLACEMENT_CODE_3 = "YOUR_PLACEMENT_ID_3";
    public static final String PLACEMENT_CODE_4 = "YOUR_PLACEMENT_ID_4";
    public static final String EMPTY_SLOT_10 = "";
    /**
     * Key read by getFacebookBannerId; the medium-rectangle and interstitial keys below are read
     * by their own getters in the same way.
     */
    public static final String CASE_FACEBOOK_BANNER = "FACEBOOK_BANNER";
    public static final String CASE_FACEBOOK_INTERSTITIAL = "FACEBOOK_INTERSTITIAL";
    public static final String CASE_FACEBOOK_MEDIUM_RECTANGLE = "FACEBOOK_MEDIUM_RECTANGLE";
    public static final String CASE_FACEBOOK_NATIVE = "FACEBOOK_NATIVE";
    public static final String CASE_FACEBOOK_REWARDED = "FACEBOOK_REWARDED";
    public static final String CASE_FACEBOOK_OPEN_ADS = "FACEBOOK_OPEN_ADS";
    public static final String EMPTY_SLOT_11 = "";
    public static final String CASE_PANGLE_BANNER = "PANGLE_BANNER";
    public static final String CASE_PANGLE_INTERSTITIAL = "PANGLE_INTERSTITIAL";
    public static final String CASE_PANGLE_MRECT_BANNER = "PANGLE_MRECT_BANNER";
    public static final String CASE_PANGLE_NATIVE = "PANGLE_NATIVE";
    public static final String CASE_PANGLE_REWARDED = "PANGLE_REWARDED";
    public static final String CASE_PANGLE_OPEN_ADS = "PANGLE_OPEN_ADS";
    public static final String EMPTY_SLOT_12 = "";
    public static final String CASE_IRONSOURCE_INTERSTITIAL = "IRONSOURCE_INTERSTITIAL";
    public static final String CASE_IRONSOURCE_BANNER = "IRONSOURCE_BANNER";
    public static final String CASE_IRONSOURCE_MRECT_BANNER = "IRONSOURCE_MRECT_BANNER";
    public static final String CASE_IRONSOURCE_NATIVE = "IRONSOURCE_NATIVE";
    public static final String CASE_IRONSOURCE_REWARDED = "IRONSOURCE_REWARDED";
    public static final String CASE_IRONSOURCE_OPEN_ADS = "IRONSOURCE_OPEN_ADS";
    public static final String EMPTY_SLOT_13 = "";
    public static final String CASE_APPLOVIN_INTERSTITIAL = "APPLOVIN_INTERSTITIAL";
    public static final String CASE_APPLOVIN_BANNER = "APPLOVIN_BANNER";
    public static final String CASE_APPLOVIN_MREC = "APPLOVIN_MREC";
    public static final String CASE_APPLOVIN_NATIVE = "APPLOVIN_NATIVE";
    public static final String CASE_APPLOVIN_REWARDED = "APPLOVIN_REWARDED";
    public static final String CASE_APPLOVIN_OPEN_ADS = "APPLOVIN_OPEN_ADS";
    public static final String EMPTY_SLOT_14 = "";
    public static final String EMPTY_SLOT_15 = "";
/**
 * Null until the first getter runs; getAdManager is the only place that assigns it, and afterwards
 * every getter shares this one instance, whichever Activity it was given.
 */
private static AppPreferences adManager; // Shared preferences holding configured ad IDs

    // -------------------------------------------------------------------------
    // AdMob ID getters (with fallback to hardcoded defaults)
    // -------------------------------------------------------------------------

    /**
     * Returns the AdMob banner ad unit ID.
     * <p>Checks the stored configuration first; falls back to the default ID if not set.</p>
     */
    public static String getAdmobBannerId(Activity activity) {
        // The instance from getAdManager is obtained first, possibly creating it with this
        // activity, and is then queried with the key and the private fallback.
        return getAdManager(activity).getString(CASE_ADMOB_BANNER, ADMOB_BANNER_UNIT_ID);
    }

    /**
     * Returns the AdMob interstitial ad unit ID.
     * <p>Checks the stored configuration first; falls back to the default ID if not set.</p>
     */
    public static String getAdmobInterstitialId(Activity act) {

        // Reads CASE_ADMOB_INTERSTITIAL; ADMOB_INTERSTITIAL_UNIT_ID is reachable from outside only
        // through this call.
        return getAdManager(act).getString(CASE_ADMOB_INTERSTITIAL,
                ADMOB_INTERSTITIAL_UNIT_ID);
    }

    /**
     * There is no built-in ID here: the fallback passed is an empty string rather than a constant,
     * unlike the AdMob getters.
     */
    public static String getFacebookBannerId(Activity act) {
        return getAdManager(act).getString(CASE_FACEBOOK_BANNER, "");
    }

    public static String getFacebookInterstitialId(Activity act) {
        return getAdManager(act).getString(CASE_FACEBOOK_INTERSTITIAL, "");
    }

    /**
     * Same pattern as the other Facebook getters, keyed by CASE_FACEBOOK_MEDIUM_RECTANGLE with an
     * empty-string fallback.
     */
    public static String getFacebookMediumRectangleId(Activity act) {
        return getAdManager(act).getString(CASE_FACEBOOK_MEDIUM_RECTANGLE, "");
    }

    // -------------------------------------------------------------------------
    // Lazy-initialized AdManager (singleton per class)
    // -------------------------------------------------------------------------

    /**
     * Returns (or lazily creates) the shared {@link AppPreferences} instance
     * used for reading ad configuration values.
     */
    private static AppPreferences getAdManager(Activity activity) {
        // Only the first call's activity is used to build the instance; later calls ignore their
        // argument and return the cached one.
        if (adManager == null) {
            adManager = new AppPreferences(activity);
        }
        return adManager;
    }
}
