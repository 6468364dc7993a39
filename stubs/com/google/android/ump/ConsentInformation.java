package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google UMP's ConsentInformation (not served here): the consent state, kept on the
 * device in the stand-in's own SharedPreferences file. The status is REQUIRED until the user has
 * answered the form (either way), OBTAINED after; ads may be requested once OBTAINED. The form is
 * always available and privacy options are always required.
 */
public final class ConsentInformation {
    static final String PREFS_FILE = "ump_stand_in";
    static final String KEY_ANSWER = "answer";

    public static final class ConsentStatus {
        public static final int REQUIRED = 1;
        public static final int OBTAINED = 2;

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

    private final SharedPreferences prefs;

    ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    /** There is nothing to fetch: the success listener runs on the main looper. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
    }

    public int getConsentStatus() {
        return prefs.contains(KEY_ANSWER) ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
    }

    public boolean isConsentFormAvailable() {
        return true;
    }

    public boolean canRequestAds() {
        return getConsentStatus() == ConsentStatus.OBTAINED;
    }

    public int getPrivacyOptionsRequirementStatus() {
        return PrivacyOptionsRequirementStatus.REQUIRED;
    }
}
