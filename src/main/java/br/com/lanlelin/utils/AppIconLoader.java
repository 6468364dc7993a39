/*
 * Asks the package manager about other installed apps: whether a package is present and what its
 * icon is. A name that is not found gives false or null instead of an exception.
 */
package br.com.lanlelin.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppIconLoader {

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null name counts as not installed.
        if (packageName == null) {
            return false;
        }
        try {
            // Flags 0 asks for no extra details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The installed app's icon, or null. */
    public static Drawable getAppIcon(String packageName, Context context) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
