package br.com.lanlelin.utils;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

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

    /** The colour resource as "#RRGGBB", for an HTML font tag. */
    public static String getColorHex(Context context, int colorRes) {
        return String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, colorRes));
    }
}
