package br.com.quamera.bibliasagrada.mulher.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class CheckRecentPlayServiceTest {

    @Test
    public void eachRunReArmsItselfSixHoursOnAndStops() {
        long before = System.currentTimeMillis();
        CheckRecentPlayService service = Robolectric.buildService(CheckRecentPlayService.class).create().get();

        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm alarm = shadowOf(manager).getNextScheduledAlarm();
        long sixHours = 6 * 60 * 60 * 1000L;
        assertTrue(alarm.triggerAtTime >= before + sixHours && alarm.triggerAtTime <= System.currentTimeMillis() + sixHours);
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        assertEquals(CheckRecentPlayService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
