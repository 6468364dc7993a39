package br.com.quamera.bibliasagrada.mulher.util;

import android.app.Activity;
import android.app.AlertDialog;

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

    // content: the daily bread reminder
    /** Offers a daily reminder of the daily bread at DAILY_BREAD_HOUR:DAILY_BREAD_MINUTES (07:00). */
    public static void offerDailyBreadNotification(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(br.com.quamera.bibliasagrada.mulher.R.string.daily_bread)
                .setMessage(br.com.quamera.bibliasagrada.mulher.R.string.daily_bread_notification_offer)
                .setPositiveButton(br.com.quamera.bibliasagrada.mulher.R.string.activate_notification, (dialog, which) -> {
                    br.com.lanlelin.utils.AppPreferences prefs = new br.com.lanlelin.utils.AppPreferences(activity);
                    br.com.quamera.bibliasagrada.mulher.service.NotificationScheduler.scheduleDailyBread(activity,
                            prefs.getInt("DAILY_BREAD_HOUR", 7), prefs.getInt("DAILY_BREAD_MINUTES", 0));
                })
                .setNegativeButton(br.com.quamera.bibliasagrada.mulher.R.string.later, null)
                .show();
    }
}
