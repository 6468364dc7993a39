/*
 * Robolectric test for choosing a reading plan. Tapping a plan stores its id and schedules a daily
 * alarm for ReadingPlanNotificationReceiver at the hour and minute held in the preferences.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.broadcast_receiver.ReadingPlanNotificationReceiver;

@RunWith(RobolectricTestRunner.class)
public class SelectReadingPlanActivityTest {

    @Test
    public void aChosenPlanIsStoredAndItsDailyReminderSet() {
        SelectReadingPlanActivity plans = Robolectric.buildActivity(SelectReadingPlanActivity.class).setup().get();
        ListView list = plans.findViewById(R.id.screenList);
        assertEquals(3, list.getCount());
        // The title is read from a view the adapter makes, and it follows the device's language.
        TextView title = list.getAdapter().getView(1, null, list).findViewById(R.id.readingPlanTitle);
        assertEquals("Psalms and Proverbs", title.getText().toString()); // the device's language

        // The reminder time is written before the tap, because the alarm is expected at exactly
        // 6:30.
        plans.getPrefs().putInt("READING_PLAN_HOUR", 6);
        plans.getPrefs().putInt("READING_PLAN_MINUTES", 30);
        list.performItemClick(null, 1, 0);

        // Row 1 stores plan id 2, and the alarm must repeat every INTERVAL_DAY.
        assertEquals(2, plans.getPrefs().getInt("READING_PLAN_ID", 0));
        AlarmManager alarms = (AlarmManager) plans.getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(ReadingPlanNotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
    }
}
