/*
 * Robolectric tests for the settings screen. There is no save step: moving a time picker is
 * expected to store the time and reschedule its reminder at once, and toggling a switch or moving
 * a seek bar stores its preference. The second test also builds the reader afterwards to show that
 * the full-screen setting hides the footer.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.async.ExtractDatabaseTaskTest;
import br.com.quamera.bibliasagrada.mulher.broadcast_receiver.DailyBreadNotificationReceiver;
import br.com.quamera.bibliasagrada.mulher.broadcast_receiver.ReadingPlanNotificationReceiver;
import br.com.quamera.bibliasagrada.mulher.service.NotificationSchedulerTest;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    @Test
    public void changingAReminderTimeStoresAndReschedulesIt() {
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        TimePicker dailyBread = setup.findViewById(R.id.dailyBreadTime);
        // The daily bread picker starts at 7, and no reading-plan alarm exists yet.
        assertEquals(7, (int) dailyBread.getCurrentHour());
        assertNull(NotificationSchedulerTest.alarmFor(ReadingPlanNotificationReceiver.class));

        dailyBread.setCurrentHour(9);
        dailyBread.setCurrentMinute(5);
        ((TimePicker) setup.findViewById(R.id.readingPlanTime)).setCurrentHour(22);

        assertEquals(9, setup.getPrefs().getInt("DAILY_BREAD_HOUR", 0));
        assertEquals(5, setup.getPrefs().getInt("DAILY_BREAD_MINUTES", 0));
        NotificationSchedulerTest.assertDailyAt(NotificationSchedulerTest.alarmFor(DailyBreadNotificationReceiver.class), 9, 5);
        NotificationSchedulerTest.assertDailyAt(NotificationSchedulerTest.alarmFor(ReadingPlanNotificationReceiver.class), 22, 0);
    }

    @Test
    public void aSettingWrittenHereChangesWhatTheReaderDoes() throws InterruptedException {
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        SwitchCompat fullScreen = setup.findViewById(R.id.fullScreenMode);
        assertFalse(fullScreen.isChecked());
        fullScreen.performClick();
        ((SeekBar) setup.findViewById(R.id.speechRate)).setProgress(10);
        assertTrue(setup.getPrefs().getBoolean("IS_FULL_SCREEN_MODE", false));
        assertEquals(1.5f, setup.getPrefs().getFloat("AUDIO_BIBLE_SPEECH_RATE", 1f), 0.001f);

        // The reader is built only after the database has been extracted through
        // ExtractDatabaseTaskTest.extract, and its footer must then be gone.
        ExtractDatabaseTaskTest.extract(setup);
        MainActivity reader = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, reader.findViewById(R.id.footer).getVisibility());
    }
}
