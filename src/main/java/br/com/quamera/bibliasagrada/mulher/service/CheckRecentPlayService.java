/*
 * Runs a periodic reminder check. Each time the service is created, it reads the "enabled" and
 * "lastRun" preferences and posts a reminder when the stored last run is more than the check
 * interval old. It then arms a one-shot wake-up alarm that starts this same service again after
 * the interval, and stops itself, so every firing creates a fresh instance that repeats the cycle.
 */
package br.com.quamera.bibliasagrada.mulher.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import br.com.lanlelin.utils.AppPreferences;
import br.com.lanlelin.utils.ToastUtils;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.activity.OpenAdSplashActivity;

public class CheckRecentPlayService extends Service {
    private static final String TAG = "CheckRecentPlay";
    /**
     * 6 × 60 × 60 × 1000 = 21,600,000 ms, six hours; it serves both as the staleness limit and as
     * the delay to the next alarm.
     */
    private static Long checkInterval = 6 * 60 * 60 * 1000L;

    private void showNotification() {
        // 103 is both the notification id and the tap intent's request code, so a newer reminder
        // replaces an older one.
        NotificationScheduler.showNotification(this, 103, "recent_play", getString(R.string.recent_play_reminder_title),
                getString(R.string.recent_play_reminder), new Intent(this, OpenAdSplashActivity.class));
        Log.v(TAG, "Notification sent");
    }

    private void scheduleAlarm() {
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Intent intent = new Intent(this, CheckRecentPlayService.class);
                // A fixed request code with FLAG_CANCEL_CURRENT drops any earlier pending intent
                // for this service before the new one is made; if the immutable variant throws,
                // the same intent is built without that flag.
                pendingIntent = PendingIntent.getService(this, 131313, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } catch (Exception e) {
                Intent intent = new Intent(this, CheckRecentPlayService.class);
                pendingIntent = PendingIntent.getService(this, 131313, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
        } else {
            Intent intent = new Intent(this, CheckRecentPlayService.class);
            pendingIntent = PendingIntent.getService(this, 131313, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        // set() fires only once, so the chain continues only because each run re-arms it here.
        mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + checkInterval, pendingIntent);
        Log.v(TAG, "Alarm set");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(TAG, "Service started");

        // The service itself is the context.
        ToastUtils.debug(this, "Service Started");

        AppPreferences prefs = new AppPreferences(this);
        if (prefs.getBoolean("enabled", true)) {
            // A missing lastRun yields Long.MAX_VALUE, which is never smaller, so no reminder is
            // posted. Example: a lastRun seven hours ago is below now minus six hours, so one is
            // posted.
            if (prefs.getLong("lastRun", Long.MAX_VALUE) < System.currentTimeMillis() - checkInterval) {
                showNotification();
            }
        } else {
            Log.i(TAG, "Notifications are disabled");
        }

        // The alarm is armed even when notifications are disabled, so the check keeps recurring.
        scheduleAlarm();
        Log.v(TAG, "Service stopped");
        stopSelf();
    }
}
