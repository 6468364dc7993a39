/*
 * Checks the daily notification scheduling. NotificationSetupTask must cancel an alarm still set
 * for the legacy DailyBreadNotificationPublisher, set daily repeating alarms for the daily-bread
 * and verse-of-the-day receivers at the times stored in preferences, and start
 * CheckRecentPlayService. The second test fires each scheduled alarm's broadcast by hand and
 * checks the notification it posts and the screen its tap opens. The public static helpers
 * alarmFor and assertDailyAt read alarms from the shadow AlarmManager of the test application.
 */
package br.com.quamera.bibliasagrada.mulher.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

import net.sjava.advancedasynctask.AdvancedAsyncTaskCompat;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.activity.DailyBreadActivity;
import br.com.quamera.bibliasagrada.mulher.activity.SelectReadingPlanActivity;
import br.com.quamera.bibliasagrada.mulher.activity.VerseOfTheDayActivity;
import br.com.quamera.bibliasagrada.mulher.async.NotificationSetupTask;
import br.com.quamera.bibliasagrada.mulher.broadcast_receiver.DailyBreadNotificationPublisher;
import br.com.quamera.bibliasagrada.mulher.broadcast_receiver.DailyBreadNotificationReceiver;
import br.com.quamera.bibliasagrada.mulher.broadcast_receiver.ReadingPlanNotificationReceiver;
import br.com.quamera.bibliasagrada.mulher.broadcast_receiver.VerseOfDayNotificationReceiver;

@RunWith(RobolectricTestRunner.class)
public class NotificationSchedulerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The alarm whose broadcast reaches the receiver, or null. */
    public static ScheduledAlarm alarmFor(Class<?> receiver) {
        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Matches on the class name in each PendingIntent's saved intent, and the first match in
        // the shadow's list wins.
        for (ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * The trigger time becomes a local Calendar, so hour and minute are compared in the JVM's
     * default time zone. For a stored 6:45 the alarm must fall at a 06:45 that is still ahead of
     * now, and it must repeat every INTERVAL_DAY, which is 86,400,000 ms.
     */
    public static void assertDailyAt(ScheduledAlarm alarm, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
    }

    @Test
    public void theSetupTaskClearsTheLegacyAlarmsSetsBothDailyAlarmsAtTheStoredTimesAndStartsTheCheck() throws Exception {
        AppPreferences prefs = new AppPreferences(app);
        prefs.putInt("DAILY_BREAD_HOUR", 6);
        prefs.putInt("DAILY_BREAD_MINUTES", 45);
        // Only the hour is stored for the verse of the day; the test expects the task to fill in 0
        // minutes.
        prefs.putInt("WORD_OF_DAY_HOUR", 21);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // an alarm left under the legacy name
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000,
                PendingIntent.getBroadcast(app, 1, new Intent(app, DailyBreadNotificationPublisher.class), PendingIntent.FLAG_IMMUTABLE));

        // The test polls for the task instead of joining it: it waits up to 100 × 20 ms = 2 s for
        // a started service, which it treats as the sign that the task is done.
        // peekNextStartedService leaves the record in place for the check below.
        AdvancedAsyncTaskCompat.executeParallel(new NotificationSetupTask(activity), new String[]{""});
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedService() == null; i++) {
            Thread.sleep(20);
        }

        // Null means the alarm set under the legacy receiver above no longer appears in the
        // shadow's list.
        assertNull(alarmFor(DailyBreadNotificationPublisher.class));
        assertDailyAt(alarmFor(DailyBreadNotificationReceiver.class), 6, 45);
        assertDailyAt(alarmFor(VerseOfDayNotificationReceiver.class), 21, 0);
        // The -1 default tells "never written" apart from a stored 0.
        assertEquals(0, prefs.getInt("WORD_OF_DAY_MINUTES", -1));
        assertEquals(CheckRecentPlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void eachAlarmPostsItsNotificationWhoseTapOpensItsScreen() throws Exception {
        // Schedules all three alarms directly, without the setup task, so every receiver has an
        // alarm whose broadcast can be replayed.
        NotificationScheduler.scheduleDailyBread(app, 7, 0);
        NotificationScheduler.scheduleVerseOfDay(app, 12, 0);
        NotificationScheduler.scheduleReadingPlan(app, 20, 0);
        Class<?>[][] cases = {{DailyBreadNotificationReceiver.class, DailyBreadActivity.class},
                {VerseOfDayNotificationReceiver.class, VerseOfTheDayActivity.class},
                {ReadingPlanNotificationReceiver.class, SelectReadingPlanActivity.class}};
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test expects the notification ids 100, 101 and 102, in the order of the cases.
        int code = 100;
        for (Class<?>[] c : cases) {
            // the alarm's broadcast, delivered to the receiver the manifest registers for it
            Intent broadcast = shadowOf(alarmFor(c[0]).operation).getSavedIntent();
            // Checks that the receiver is declared in the manifest, not only that it can be
            // instantiated.
            assertNotNull(app.getPackageManager().getReceiverInfo(broadcast.getComponent(), 0));
            ((BroadcastReceiver) c[0].getDeclaredConstructor().newInstance()).onReceive(app, broadcast);

            Notification notification = shadowOf(notifications).getNotification(code++);
            assertNotNull(c[0].getSimpleName(), notification);
            // The channel must exist, since from Android 8 a notification posted to a missing
            // channel is not shown.
            assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(c[1].getName(), tap.getComponent().getClassName());
        }
        // Id 100 is the daily-bread notification, and its tap intent must record that it came from
        // a notification.
        Intent dailyBread = shadowOf(shadowOf(notifications).getNotification(100).contentIntent).getSavedIntent();
        assertEquals("notification", dailyBread.getStringExtra("SOURCE_SCREEN"));
    }
}
