/*
 * Tests, under Robolectric, how the ad code behaves when no ad fills. Each test prepares the app
 * preferences and network state, builds an activity, lets the main looper run, and then reads the
 * ad container views or the next started intent. One test hides unfilled banner and native areas,
 * one throttles the banner after a recent click according to the BANNER_SETUP value, and one
 * checks that launchActivity navigates without an interstitial.
 */
package br.com.quamera.bibliasagrada.mulher.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.activity.BaseActivity;
import br.com.quamera.bibliasagrada.mulher.activity.ExitAppActivity;
import br.com.quamera.bibliasagrada.mulher.activity.RadioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    @Test
    public void adAreasAreHiddenWhenNoAdFills() {
        ExitAppActivity activity = Robolectric.buildActivity(ExitAppActivity.class).setup().get();
        // Idling the looper runs the posted ad callbacks before the visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout adView = activity.findViewById(R.id.adView);
        // The banner is still added as the container's single child, but the area stays invisible
        // because nothing filled.
        assertEquals(1, adView.getChildCount());
        assertEquals(View.INVISIBLE, adView.getVisibility());

        // the radio's banner and native ad (offline: its bundled stations)
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RadioActivity radio = Robolectric.buildActivity(RadioActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, radio.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, radio.findViewById(R.id.my_template).getVisibility());
        // After the native ad fails, the preferences hold "ADMOB" under "NATIVE".
        assertEquals("ADMOB", radio.getPrefs().getString("NATIVE", null));
    }

    @Test
    public void bannerSetupThrottlesTheBannerAfterAClick() {
        // Exit-screen ads are switched off in the shared preferences, so the banner count below
        // depends only on BANNER_SETUP and the last click.
        BaseActivity.getPreferences(RuntimeEnvironment.getApplication()).putBoolean("EXIT_ADS_ON", false);
        // The last banner click is 10 minutes (10 × 60000 ms) ago: "5m" has run out and shows the
        // banner, "2h" has not and shows none, "off" never throttles.
        BaseActivity.getPreferences(RuntimeEnvironment.getApplication()).putLong("LAST_BANNER_CLICK", System.currentTimeMillis() - 10 * 60000);
        String[] settings = {"off", "5m", "2h"};
        int[] banners = {1, 1, 0};
        for (int i = 0; i < settings.length; i++) {
            ExitAppActivity activity = Robolectric.buildActivity(ExitAppActivity.class).setup().get();
            // The setting is written after setup, so a fresh AdsManager has to read it for load()
            // to apply it.
            activity.getPrefs().putString("BANNER_SETUP", settings[i]);
            new AdsManager(activity).load();
            // The setting name is the failure message, so a failing case is identified.
            assertEquals(settings[i], banners[i], ((LinearLayout) activity.findViewById(R.id.adView)).getChildCount());
        }
    }

    @Test
    public void launchActivityStillNavigatesWithNoInterstitial() {
        // No interstitial is ever loaded here, so launchActivity must start the target directly.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Intent intent = new Intent(activity, ExitAppActivity.class).putExtra("fileName", "quiz1");
        activity.launchActivity(ExitAppActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, intent);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExitAppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("quiz1", started.getStringExtra("fileName"));
        // Only the CLEAR_TOP bit is compared, so other flags added on launch do not break the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
