package br.com.lanlelin.utils;

import android.content.Context;
import android.content.res.Resources;

public class LanguageUtil {

    /** The device's language code ("pt", "en", "es"...), whatever language the app shows. */
    public static String getLanguage(Context context) {
        return Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
    }
}
