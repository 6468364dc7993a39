/*
 * Shows short or long toasts, and debug toasts only when the installed app is debuggable.
 */
package br.com.lanlelin.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /** Shown only in a debuggable build. */
    public static void debug(Context context, String text) {
        // Reads the installed app's flags at runtime; no build constant is involved.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            show(context, text);
        }
    }
}
