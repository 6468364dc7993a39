package br.com.lanlelin.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

public class ButtonTinter {

    /** Tints the view's background with a colour. */
    public static void tint(View view, int color) {
        view.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    /** Tints the view's background with a colour resource. */
    public static void tint(Context context, View view, int colorRes) {
        tint(view, ContextCompat.getColor(context, colorRes));
    }

    /** Tints the button's icon. */
    public static void tintIcon(Context context, ImageButton button, int color) {
        button.setImageTintList(ColorStateList.valueOf(color));
    }
}
