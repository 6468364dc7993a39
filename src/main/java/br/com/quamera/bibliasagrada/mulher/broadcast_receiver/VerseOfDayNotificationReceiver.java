/*
 * Posts the verse-of-the-day reminder when its alarm fires, through
 * NotificationScheduler.showNotification, with a tap intent that opens the verse of the day
 * screen.
 */
package br.com.quamera.bibliasagrada.mulher.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.activity.VerseOfTheDayActivity;
import br.com.quamera.bibliasagrada.mulher.service.NotificationScheduler;

/** The verse-of-the-day alarm (NotificationScheduler, code 101): a reminder that opens the verse of the day. */
public class VerseOfDayNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent carries no extra; title and text are read from string resources when the
        // alarm fires, so they follow the current language.
        NotificationScheduler.showNotification(context, 101, "verse_of_day", context.getString(R.string.setup_verse_of_day),
                context.getString(R.string.setup_verse_of_day_reminder), new Intent(context, VerseOfTheDayActivity.class));
    }
}
