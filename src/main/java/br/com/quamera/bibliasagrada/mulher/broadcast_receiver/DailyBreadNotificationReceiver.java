/*
 * Posts the daily bread reminder when its alarm fires, through
 * NotificationScheduler.showNotification, with a tap intent that opens the daily bread screen.
 */
package br.com.quamera.bibliasagrada.mulher.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.activity.DailyBreadActivity;
import br.com.quamera.bibliasagrada.mulher.service.NotificationScheduler;

/** The daily bread alarm (NotificationScheduler, code 100): a reminder that opens the daily bread. */
public class DailyBreadNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = new Intent(context, DailyBreadActivity.class);
        // The extra marks this launch as coming from the notification rather than from a screen
        // inside the app.
        open.putExtra("SOURCE_SCREEN", "notification");
        // Title and text are read from string resources at the moment the alarm fires, so they
        // follow the device language of that time.
        NotificationScheduler.showNotification(context, 100, "daily_bread", context.getString(R.string.daily_bread),
                context.getString(R.string.setup_daily_bread_reminder), open);
    }
}
