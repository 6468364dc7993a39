/*
 * Builds a Play Store web link for a package, and opens the store page through a market: URL.
 */
package br.com.lanlelin.utils;

import android.app.Activity;

public class StoreLinks {

    public static String getStoreLink(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    /** Opens the app store's page of the package. */
    public static void openStorePage(Activity activity, String packageName) {
        // The market: scheme needs an installed app that handles it.
        ActivityNavigator.openUrl(activity, "market://details?id=" + packageName);
    }
}
