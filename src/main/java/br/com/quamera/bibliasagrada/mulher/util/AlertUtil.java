package br.com.quamera.bibliasagrada.mulher.util;

import android.app.Activity;
import android.app.AlertDialog;

import br.com.quamera.bibliasagrada.mulher.ads.AdsManager;

/**
 * The app's message dialogs.
 */
public class AlertUtil {

    public static void showAlert(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showAlert(Activity activity, String message) {
        showAlert(activity, null, message);
    }

    /** A title, then a heading over the text. */
    public static void showDetails(Activity activity, String title, String heading, String text) {
        showAlert(activity, title, heading + "\n\n" + text);
    }

    // --- ads ---

    /** Shows the preloaded interstitial over the screen (without one, it is preloaded for next time). */
    public static void showAd(Activity activity) {
        new AdsManager(activity).showInterstitial();
    }
}
