/*
 * Posts the reading plan reminder when its alarm fires, through
 * NotificationScheduler.showNotification, with a tap intent that opens the screen for choosing a
 * reading plan.
 */
package br.com.quamera.bibliasagrada.mulher.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.activity.SelectReadingPlanActivity;
import br.com.quamera.bibliasagrada.mulher.service.NotificationScheduler;

/** The reading plan alarm (NotificationScheduler, code 102): a reminder that opens the reading plans. */
public class ReadingPlanNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Unlike the daily bread reminder, the intent carries no extra; title and text are read
        // from string resources when the alarm fires.
        NotificationScheduler.showNotification(context, 102, "reading_plan", context.getString(R.string.setup_reading_plan),
                context.getString(R.string.setup_reading_plan_reminder), new Intent(context, SelectReadingPlanActivity.class));
    }
}
