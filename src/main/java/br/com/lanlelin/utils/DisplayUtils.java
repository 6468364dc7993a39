/*
 * Reads the activity's display metrics and turns the window's keep-screen-on flag on or off.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }

    public static void keepScreenOn(Activity activity) {
        // The flag holds while this window is shown; releaseKeepScreenOn lets the screen sleep
        // again.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void releaseKeepScreenOn(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
