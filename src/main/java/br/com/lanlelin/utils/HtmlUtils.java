package br.com.lanlelin.utils;

import android.text.TextUtils;

public class HtmlUtils {

    /** The text, HTML-escaped, in a font of the given colour ("#rrggbb"). */
    public static String colorize(String color, String text) {
        return "<font color=\"" + color + "\">" + TextUtils.htmlEncode(text) + "</font>";
    }
}
