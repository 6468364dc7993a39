package br.com.lanlelin.utils;

import android.graphics.Color;

public class ColorUtils {
    /**
     * Scales the red, green and blue of a colour by factor (below 1 darkens), keeping its alpha.
     */
    public static int darken(int color, float factor) {
        return Color.argb(Color.alpha(color),
                Math.min(255, Math.round(Color.red(color) * factor)),
                Math.min(255, Math.round(Color.green(color) * factor)),
                Math.min(255, Math.round(Color.blue(color) * factor)));
    }

    // screens
    /** The colour resource as "#RRGGBB", for an HTML font tag. */
    public static String getColorHex(android.content.Context context, int colorRes) {
        return String.format("#%06X", 0xFFFFFF & androidx.core.content.ContextCompat.getColor(context, colorRes));
    }
}
