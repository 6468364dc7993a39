/*
 * Checks that three routes reach the same preference store: BaseActivity's getPrefs, an
 * AppPreferences built on the application context, and the static getPreferences. Also checks that
 * the theme colour and the translation locale use their defaults until a value is saved.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.core.content.ContextCompat;
import org.robolectric.RuntimeEnvironment;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.util.ThemeColorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyAccessorReachesTheOneStore() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // A fresh store reports screen mode 1 before anything has been written.
        assertEquals(1, ThemeColorUtils.getScreenMode(activity.getPrefs()));

        // The value is written through a separate AppPreferences rather than the activity's own.
        // That is what shows that both read one store.
        new AppPreferences(context).putInt("SCREEN_MODE", 3);
        activity.setLocale("es");

        assertEquals(3, ThemeColorUtils.getScreenMode(activity.getPrefs()));
        // setLocale stores the language under userlanguage. If it wrote anywhere else, the "pt"
        // default would come back here.
        assertEquals("es", BaseActivity.getPreferences(context).getString("userlanguage", "pt"));
    }

    @Test
    public void themeColourAndLocaleFallBackUntilStored() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertEquals(ContextCompat.getColor(context, R.color.theme_female), activity.getThemeColor());
        assertEquals("pt", activity.getLocaleCode());

        // Once values are stored under THEME_COLOR and TRANSLATION_LOCALE_CODE, the next read
        // returns them in place of the defaults, on the same running activity.
        activity.getPrefs().putInt("THEME_COLOR", 0xff123456);
        activity.getPrefs().putString("TRANSLATION_LOCALE_CODE", "en");
        assertEquals(0xff123456, activity.getThemeColor());
        assertEquals("en", activity.getLocaleCode());
    }
}
