/*
 * Drives the app's launch through OpenAdSplashActivity under Robolectric. start builds the
 * launcher from an intent and drains the main looper. endScreen then reads the intent the launcher
 * started, and if that intent names another OpenAdSplashActivity it starts it too and reads its
 * next intent, so each test sees the final screen. The tests cover the consent form under a pt-PT
 * locale, no form without that qualifier, a launch with no active network, and the two buttons of
 * ExitAppActivity.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import br.com.quamera.bibliasagrada.mulher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndExitTest {

    private static Activity start(Intent intent) {
        Activity activity = Robolectric.buildActivity(OpenAdSplashActivity.class, intent).setup().get();
        // Idling runs the work the launcher posted, so any dialog or started activity exists
        // before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Where the launcher ends, through the app-open ad screen when it hands on to it. */
    private static String endScreen(Activity launcher) {
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // Only one handoff is followed. A further handoff from the second screen would be returned
        // as its class name.
        if (next.getComponent().getClassName().equals(OpenAdSplashActivity.class.getName())) {
            next = shadowOf(start(next)).getNextStartedActivity();
        }
        return next.getComponent().getClassName();
    }

    @Test
    @Config(qualifiers = "pt-rPT")
    public void launchEndsOnTheDashboardWithOrWithoutTheConsentForm() {
        Activity launcher = start(new Intent(Intent.ACTION_MAIN));
        // Answering the form with its negative button is enough to let the launch continue once
        // the looper is idled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DashboardActivity.class.getName(), endScreen(launcher));

        // answered before: no form, straight on
        assertEquals(DashboardActivity.class.getName(), endScreen(start(new Intent(Intent.ACTION_MAIN))));
    }

    @Test
    public void outsideTheConsentRegionTheLaunchAsksNothing() {
        Activity launcher = start(new Intent(Intent.ACTION_MAIN));
        // getLatestAlertDialog is null when no alert dialog was ever made. Either no dialog or one
        // that is not showing passes.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(DashboardActivity.class.getName(), endScreen(launcher));
    }

    @Test
    public void offlineTheLaunchDropsItsSpinnerAndGoesOn() {
        // A null active network makes the device look offline to the launcher.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity launcher = start(new Intent(Intent.ACTION_MAIN));
        // The spinner dialog must have been created and then closed. getLatestDialog returning
        // null here would fail the test.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(DashboardActivity.class.getName(), endScreen(launcher));
    }

    @Test
    public void exitScreenReturnsToTheDashboardOrEndsTheApp() {
        ExitAppActivity exit = Robolectric.buildActivity(ExitAppActivity.class).setup().get();
        // "No" starts the dashboard and closes the exit screen.
        exit.findViewById(R.id.exitNo).performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());

        exit = Robolectric.buildActivity(ExitAppActivity.class).setup().get();
        // "Yes" closes the exit screen and starts nothing.
        exit.findViewById(R.id.exitYes).performClick();
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());
    }
}
