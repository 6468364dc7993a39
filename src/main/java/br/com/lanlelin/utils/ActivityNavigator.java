/*
 * Starts other screens from a given activity, by class, by a prepared intent, with string extras
 * or by viewing a URL. openAndFinish also closes the calling activity.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Hashtable;
import java.util.Map;

/**
 * Opens the app's screens and outside links.
 */
public class ActivityNavigator {

    public static void open(Activity activity, Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
    }

    public static void openAndFinish(Activity activity, Class<?> screen) {
        open(activity, screen);
        // Finishing after the start takes the caller off the back stack, so Back from the new
        // screen does not return to it.
        activity.finish();
    }

    public static void openIntent(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /** Opens the screen with each entry as a String extra. */
    public static void openWithExtras(Activity activity, Class<?> screen, Hashtable<String, String> extras) {
        Intent intent = new Intent(activity, screen);
        for (Map.Entry<String, String> extra : extras.entrySet()) {
            intent.putExtra(extra.getKey(), extra.getValue());
        }
        activity.startActivity(intent);
    }

    public static void openUrl(Activity activity, String url) {
        // ACTION_VIEW lets the system pick the app that handles the URL's scheme, such as a
        // browser for http.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
