/*
 * Robolectric tests of CheckRecentPlayService: creating the service must schedule itself to run
 * again six hours later and then stop itself, and it must post its reminder only when the stored
 * lastRun time is more than six hours old. Each test builds the service through Robolectric's
 * controller, and create() runs only onCreate. The alarm and the notification are read back from
 * the shadow system services of the shared test application.
 */
package br.com.quamera.bibliasagrada.mulher.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.activity.DashboardActivity;
import br.com.quamera.bibliasagrada.mulher.activity.OpenAdSplashActivity;

@RunWith(RobolectricTestRunner.class)
public class CheckRecentPlayServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * 6 h × 60 min × 60 s × 1000 ms = 21,600,000 ms.
     */
    private static final long SIX_HOURS = 6 * 60 * 60 * 1000L;

    @Test
    public void eachRunReArmsItselfSixHoursOnAndStops() {
        // Taken before the service exists, so the alarm time can be bracketed between before + six
        // hours and now + six hours; the clock moves during the test, so an exact match could
        // fail.
        long before = System.currentTimeMillis();
        CheckRecentPlayService service = Robolectric.buildService(CheckRecentPlayService.class).create().get();

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm alarm = shadowOf(manager).getNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime >= before + SIX_HOURS && alarm.triggerAtTime <= System.currentTimeMillis() + SIX_HOURS);
        // The alarm's PendingIntent must be a service intent aimed at this same service, so that
        // firing it runs the check again.
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        assertEquals(CheckRecentPlayService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // True only if the service called stopSelf during onCreate.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void sixHoursAwayPostsTheReminderThatOpensTheAppAndARecentRunPostsNone() {
        AppPreferences prefs = new AppPreferences(context);
        prefs.putBoolean("EXTRACTING_BD_FROM_ZIP_BY_FIRST_TIME", false);
        long away = System.currentTimeMillis() - SIX_HOURS - 1000;
        prefs.putLong("lastRun", away);
        Robolectric.buildActivity(DashboardActivity.class).setup(); // the app's start writes lastRun
        Robolectric.buildService(CheckRecentPlayService.class).create();
        // No reminder here, because the dashboard has just rewritten lastRun to a recent time.
        assertEquals(0, shadowOf(notifications).size());

        // Rewinds lastRun to six hours plus one second ago; the extra 1000 ms keeps it strictly
        // past the six-hour mark.
        prefs.putLong("lastRun", away);
        Robolectric.buildService(CheckRecentPlayService.class).create();
        // The first run posted nothing, so the reminder is the first and only notification.
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(context.getString(R.string.recent_play_reminder), shadowOf(reminder).getContentText().toString());
        assertEquals(OpenAdSplashActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
