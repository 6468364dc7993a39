package br.com.lanlelin.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.Locale;

/**
 * Texts and images looked up by name or in a given locale.
 */
public class BibleBookNames {

    /** The string resource in the given locale, whatever locale the app shows. */
    public static String getLocalizedString(Context context, int resId, String localeCode) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(localeCode));
        return context.createConfigurationContext(configuration).getString(resId);
    }

    /**
     * A text stored as the name of a string resource (as the databases keep some titles) in the
     * given locale; any other text as it is.
     */
    public static String translate(Context context, String text, String localeCode) {
        if (text == null) {
            return null;
        }
        int resId = context.getResources().getIdentifier(text, "string", context.getPackageName());
        return resId == 0 ? text : getLocalizedString(context, resId, localeCode);
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static Drawable loadBackground(Context context, String name) {
        return context.getDrawable(getDrawableId(context, name));
    }

    /** The URL with the characters a URL cannot hold (spaces, accents) percent-encoded. */
    public static String encodeUrl(Context context, String url, String charset) {
        return Uri.encode(url, ":/?&=#%@+,;~");
    }
}
