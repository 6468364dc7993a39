package br.com.quamera.bibliasagrada.mulher.async;

import android.app.Activity;

import br.com.quamera.bibliasagrada.mulher.service.NotificationScheduler;

import net.sjava.advancedasynctask.AdvancedAsyncTask;

/**
 * Once notifications are allowed: clears the alarms left under the legacy publisher names and
 * schedules the daily reminders at the times the preferences hold.
 */
public class NotificationSetupTask extends AdvancedAsyncTask<String, Void, Void> {

    private final Activity activity;

    public NotificationSetupTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... params) {
        NotificationScheduler.cancelLegacyAlarms(activity);
        NotificationScheduler.scheduleAllFromPreferences(activity);
        return null;
    }
}
