/*
 * Arms, cancels and posts the app's reminder notifications through AlarmManager. Each daily
 * reminder pairs a receiver with a fixed request code: daily bread 100, verse of day 101, reading
 * plan 102. Scheduling first cancels the matching pending intent, then sets a daily repeating
 * wake-up alarm at the next occurrence of the given hour and minute. The cancel helpers rebuild
 * the same receiver intent and code, since that pair is what identifies the alarm.
 * scheduleAllFromPreferences restores the stored daily bread and verse-of-day times and starts the
 * recent-play check, and showNotification posts one notification on a named channel.
 */
package br.com.quamera.bibliasagrada.mulher.service;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.broadcast_receiver.DailyBreadNotificationPublisher;
import br.com.quamera.bibliasagrada.mulher.broadcast_receiver.DailyBreadNotificationReceiver;
import br.com.quamera.bibliasagrada.mulher.broadcast_receiver.ReadingPlanNotificationPublisher;
import br.com.quamera.bibliasagrada.mulher.broadcast_receiver.ReadingPlanNotificationReceiver;
import br.com.quamera.bibliasagrada.mulher.broadcast_receiver.VerseOfDayNotificationPublisher;
import br.com.quamera.bibliasagrada.mulher.broadcast_receiver.VerseOfDayNotificationReceiver;

import java.util.Calendar;

public class NotificationScheduler {
    public static final String TAG = "NotificationScheduler";
    private static AppPreferences preferences;

    /**
     * Builds a new AppPreferences on each call; the callers here call it once per read or write.
     */
    public static AppPreferences getPreferences(Context context) {
        return new AppPreferences(context);
    }

    private static void scheduleDailyBreadFromPreferences(Activity activity) {
        try {
            // Defaults to 07:00 when nothing is stored.
            int dailyHour = getPreferences(activity).getInt("DAILY_BREAD_HOUR", 7);
            int dailyMinute = getPreferences(activity).getInt("DAILY_BREAD_MINUTES", 0);
            NotificationScheduler.scheduleDailyBread(activity, dailyHour, dailyMinute);
            // Writing the values back stores the defaults after the first run; this happens only
            // if scheduling did not throw.
            getPreferences(activity).putInt("DAILY_BREAD_HOUR", dailyHour);
            getPreferences(activity).putInt("DAILY_BREAD_MINUTES", dailyMinute);
        } catch (Exception e) {
            // Erro ignorado intencionalmente
        }
    }

    public static void scheduleAllFromPreferences(Activity activity) {
        // Each step catches its own exceptions, so a failure in one does not stop the other or the
        // service start. The reading-plan alarm is not restored here.
        scheduleDailyBreadFromPreferences(activity);
        scheduleWordOfDayFromPreferences(activity);
        // the six-hourly check starts with the app's alarms and then re-arms itself
        activity.startService(new Intent(activity, CheckRecentPlayService.class));
    }

    private static void scheduleWordOfDayFromPreferences(Activity activity) {
        try {
            // Defaults to 12:00 when nothing is stored.
            int dailyHour = getPreferences(activity).getInt("WORD_OF_DAY_HOUR", 12);
            int dailyMinute = getPreferences(activity).getInt("WORD_OF_DAY_MINUTES", 0);
            NotificationScheduler.scheduleVerseOfDay(activity, dailyHour, dailyMinute);
            getPreferences(activity).putInt("WORD_OF_DAY_HOUR", dailyHour);
            getPreferences(activity).putInt("WORD_OF_DAY_MINUTES", dailyMinute);
        } catch (Exception e) {
            // Erro ignorado intencionalmente
        }
    }

    public static void scheduleDailyBread(Context context, int hourOfDay, int minute) {
        // Cancelling first removes any alarm left from an earlier time before the new one is set.
        cancelDailyBreadAlarm(context);

        Calendar calendar = Calendar.getInstance();
        // Only hour and minute are set; seconds and milliseconds stay those of the current moment.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, DailyBreadNotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 100, alarmIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

        // Example: at 08:30 with hour 7, the target of 07:00 today is already past, so it moves to
        // 07:00 tomorrow; at 06:00 it stays today.
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1);
        }

        // The first trigger is at that time, then it repeats every 24 hours with INTERVAL_DAY.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public static void scheduleReadingPlan(Context context, int hourOfDay, int minute) {
        // Same steps as scheduleDailyBread, with request code 102 and the reading-plan receiver.
        cancelReadingPlanAlarm(context);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, ReadingPlanNotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 102, alarmIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1);
        }

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Cancels whatever alarm matches this receiver class and request code; the flags take no part
     * in the match. Failures are printed, not thrown.
     */
    public static void cancelAlarm(Context context, Class receiver, int requestCode) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, receiver);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, requestCode, alarmIntent, 0);
            }
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelLegacyAlarms(Activity activity) {
        try {
            // Targets the publisher receivers with codes 1 and 2; the two code-2 entries stay
            // distinct because their receiver classes differ.
            NotificationScheduler.cancelAlarm(activity, DailyBreadNotificationPublisher.class, 1);
            NotificationScheduler.cancelAlarm(activity, VerseOfDayNotificationPublisher.class, 2);
            NotificationScheduler.cancelAlarm(activity, ReadingPlanNotificationPublisher.class, 2);
        } catch (Exception e) {
        }

        try {
            NotificationScheduler.cancelAlarm(activity, VerseOfDayNotificationPublisher.class, 2);
        } catch (Exception e) {
        }

        try {
            NotificationScheduler.cancelAlarm(activity, ReadingPlanNotificationPublisher.class, 2);
        } catch (Exception e) {
        }
    }

    public static void cancelDailyBreadAlarm(Context context) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, DailyBreadNotificationReceiver.class);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Code 100 and the receiver must equal those used in scheduleDailyBread, or the
                // cancel matches nothing.
                pendingIntent = PendingIntent.getBroadcast(context, 100, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, 100, alarmIntent, 0);
            }
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelReadingPlanAlarm(Context context) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, ReadingPlanNotificationReceiver.class);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Matches scheduleReadingPlan's code 102 and receiver.
                pendingIntent = PendingIntent.getBroadcast(context, 102, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, 102, alarmIntent, 0);
            }
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelVerseOfDayAlarm(Context context) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, VerseOfDayNotificationReceiver.class);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Matches scheduleVerseOfDay's code 101 and receiver.
                pendingIntent = PendingIntent.getBroadcast(context, 101, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, 101, alarmIntent, 0);
            }
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void scheduleVerseOfDay(Context context, int hourOfDay, int minute) {
        // Same steps as scheduleDailyBread, with request code 101 and the verse-of-day receiver.
        cancelVerseOfDayAlarm(context);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, VerseOfDayNotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 101, alarmIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1);
        }

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Posts a reminder on its own channel (code = the alarm's request code); a tap opens the screen.
     */
    public static void showNotification(Context context, int code, String channelId, String title, String text, Intent open) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not reset the settings the
            // user chose for it; the title doubles as the channel name.
            manager.createNotificationChannel(new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // NEW_TASK is needed because the context may be a service rather than an activity.
        // CLEAR_TOP brings an existing instance of the screen forward by closing those above it.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT keeps one pending intent per code and refreshes its extras from this
        // intent.
        PendingIntent tap = PendingIntent.getActivity(context, code, open, PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        // Posting again with the same code replaces the earlier notification, and auto-cancel
        // removes it on tap.
        manager.notify(code, new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.icon_object)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }
}
