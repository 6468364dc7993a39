package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for Google UMP's ConsentForm (not served here): a plain dialog asking for consent to
 * ads, with "Consent" and "Do not consent". Either answer is stored (so the status becomes
 * OBTAINED), then the dismissed listener is called with no error.
 */
public final class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    ConsentForm() {
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Ads and your data")
                .setMessage("This app shows ads. Do you consent to the use of your data for ads?")
                .setCancelable(false)
                .setPositiveButton("Consent", (dialog, which) -> answer(activity, true, listener))
                .setNegativeButton("Do not consent", (dialog, which) -> answer(activity, false, listener))
                .show();
    }

    private static void answer(Context context, boolean consent, OnConsentFormDismissedListener listener) {
        context.getApplicationContext()
                .getSharedPreferences(ConsentInformation.PREFS_FILE, Context.MODE_PRIVATE)
                .edit()
                .putString(ConsentInformation.KEY_ANSWER, consent ? "consent" : "no_consent")
                .apply();
        if (listener != null) {
            listener.onConsentFormDismissed(null);
        }
    }
}
