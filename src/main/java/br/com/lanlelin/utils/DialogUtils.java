/*
 * Both notices go through one private builder. It shows an AlertDialog with a coloured title bar,
 * a fixed message string and a single OK button that only dismisses it.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import br.com.quamera.bibliasagrada.mulher.R;

/**
 * The notices a screen shows when what it needs is off: the network or the location.
 */
public class DialogUtils {

    public static void showNoConnectionDialog(Activity activity, int color, String title, boolean cancelable) {
        // cancelable decides whether Back or a touch outside the dialog can dismiss it.
        show(activity, color, title, activity.getString(R.string.no_connection_message), cancelable);
    }

    public static void showLocationDisabledDialog(Activity activity, int color, String title, boolean cancelable) {
        show(activity, color, title, activity.getString(R.string.location_disabled_message), cancelable);
    }

    private static void show(Activity activity, int color, String title, String message, boolean cancelable) {
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        // White title text over the caller's colour, which is a colour value, not a resource id.
        titleView.setTextColor(activity.getResources().getColor(android.R.color.white, null));
        titleView.setTextSize(18);
        // Padding is in pixels and text size 18 is in sp, so the padding looks smaller on denser
        // screens.
        titleView.setPadding(32, 24, 32, 24);
        titleView.setBackground(new ColorDrawable(color));
        new AlertDialog.Builder(activity)
                .setCustomTitle(titleView)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
