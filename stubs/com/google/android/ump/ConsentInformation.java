package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google UMP's ConsentInformation (not served here): the consent state, kept on the
 * device in the stand-in's own SharedPreferences file. Where consent is asked for (a device set to a
 * country of the EEA, the UK or Switzerland) the status is REQUIRED until the user has answered the
 * form (either way), OBTAINED after; elsewhere it is NOT_REQUIRED until an answer is given. Ads may
 * be requested unless consent is still REQUIRED. The form is available only where consent is asked;
 * privacy options are always required. With no network the info update fails, as UMP's does.
 */
public final class ConsentInformation {
    static final String PREFS_FILE = "ump_stand_in";
    static final String KEY_ANSWER = "answer";

    public static final class ConsentStatus {
        public static final int REQUIRED = 1;
        public static final int OBTAINED = 2;
        public static final int NOT_REQUIRED = 3;

        private ConsentStatus() {
        }
    }

    public static final class PrivacyOptionsRequirementStatus {
        public static final int REQUIRED = 1;

        private PrivacyOptionsRequirementStatus() {
        }
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private static final java.util.List<String> CONSENT_REGION = java.util.Arrays.asList("AT", "BE", "BG", "CH",
            "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GB", "GR", "HR", "HU", "IE", "IS", "IT", "LI", "LT",
            "LU", "LV", "MT", "NL", "NO", "PL", "PT", "RO", "SE", "SI", "SK");

    private final SharedPreferences prefs;
    private final boolean consentAsked;

    ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        consentAsked = CONSENT_REGION.contains(context.getResources().getConfiguration().getLocales().get(0).getCountry());
    }

    /** There is nothing to fetch: the success listener runs on the main looper, the failure one when offline. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            new Handler(Looper.getMainLooper()).post(() -> onFailure.onConsentInfoUpdateFailure(new FormError(2, "No network")));
            return;
        }
        new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
    }

    public int getConsentStatus() {
        if (prefs.contains(KEY_ANSWER)) {
            return ConsentStatus.OBTAINED;
        }
        return consentAsked ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED;
    }

    public boolean isConsentFormAvailable() {
        return consentAsked;
    }

    public boolean canRequestAds() {
        return getConsentStatus() != ConsentStatus.REQUIRED;
    }

    public int getPrivacyOptionsRequirementStatus() {
        return PrivacyOptionsRequirementStatus.REQUIRED;
    }
}
