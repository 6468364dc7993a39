package locale;

import android.content.Context;

import java.util.Locale;

import br.com.lanlelin.utils.LocaleContextWrapper;

/** Switches the app's language: the default locale, which the next screen opens in. */
public class LocaleHelper {

    /** Makes the language the default locale; returns the context in that locale. */
    public Context setLocale(Context context, String language) {
        return LocaleContextWrapper.wrap(context, new Locale(language));
    }
}
