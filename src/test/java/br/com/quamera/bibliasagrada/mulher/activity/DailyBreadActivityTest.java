/*
 * Before each test, copies the served English daily bread file into the app's mp3 directory,
 * selects English, and opens DailyBreadActivity with SOURCE_SCREEN set to notification. The
 * controller is kept so tests can pause and resume the same activity. The tests cover the reminder
 * offer, sharing, the attribution link, the reading-mode and font-size buttons, keeping the screen
 * on, and the back button.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.broadcast_receiver.DailyBreadNotificationReceiver;
import br.com.quamera.bibliasagrada.mulher.service.NotificationSchedulerTest;

/** The daily bread entry as its notification opens it, with the served English file in place. */
@RunWith(RobolectricTestRunner.class)
public class DailyBreadActivityTest {
    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
    private ActivityController<DailyBreadActivity> controller;
    private DailyBreadActivity bread;

    @Before
    public void setUp() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir + "/mp3/pao_diario_en.mp3");
        file.getParentFile().mkdirs();
        // The served file ends in .jpg but is copied under the .mp3 name that the English daily
        // bread is looked up by.
        Files.copy(new File("stubs/server/bd/pao_diario_en.jpg").toPath(), file.toPath());
        prefs.putString("userlanguage", "en");
        controller = Robolectric.buildActivity(DailyBreadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DailyBreadActivity.class).putExtra("SOURCE_SCREEN", "notification")).setup();
        bread = controller.get();
    }

    @Test
    public void offersTheReminderOnceAndSchedulesItWhenAccepted() {
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting schedules a daily alarm for DailyBreadNotificationReceiver at 7:00.
        // NotificationSchedulerTest's helpers check it after the looper has run the posted work.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationSchedulerTest.assertDailyAt(NotificationSchedulerTest.alarmFor(DailyBreadNotificationReceiver.class), 7, 0);

        // The shadow's record is cleared, so any dialog after pause and resume would be a new one.
        // None appears, which shows the offer is made only once.
        ShadowAlertDialog.reset();
        controller.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void sharesTheEntryAndOpensTheAttribution() {
        String shown = ((TextView) bread.findViewById(R.id.detailContent)).getText().toString();
        bread.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(bread).getNextStartedActivity();
        // The shared text equals the text on screen exactly, carried inside the chooser's
        // EXTRA_INTENT.
        assertEquals(shown, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        bread.findViewById(R.id.attribution).performClick();
        Intent page = shadowOf(bread).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The attribution view opens a VIEW intent whose data is the daily_bread_attribution
        // string.
        assertEquals(bread.getString(R.string.daily_bread_attribution), page.getDataString());
    }

    @Test
    public void modeAndFontSizeButtonsRestyleTheTextAndAreKept() {
        TextView text = bread.findViewById(R.id.detailContent);
        bread.findViewById(R.id.day_night_mode).performClick(); // day -> sepia
        // Mode 2 is stored, and the text's background becomes the #CCA17F colour.
        assertEquals(2, prefs.getInt("SCREEN_MODE", -1));
        assertEquals(Color.parseColor("#CCA17F"), ((ColorDrawable) text.getBackground()).getColor());

        // One increase gives 22 and two decreases then give 18, so each step is 2 points and the
        // size started at 20.
        bread.findViewById(R.id.increase_font).performClick();
        assertEquals(22f, prefs.getFloat("FONT_SIZE", 0), 0.01f);
        bread.findViewById(R.id.decrease_font).performClick();
        bread.findViewById(R.id.decrease_font).performClick();
        assertEquals(18f, prefs.getFloat("FONT_SIZE", 0), 0.01f);
    }

    @Test
    public void keepsTheScreenOnWhileShownAndBackGoesToTheDashboard() {
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // FLAG_KEEP_SCREEN_ON is set while the activity is resumed and cleared when it pauses.
        assertTrue((bread.getWindow().getAttributes().flags & keepOn) != 0);
        controller.pause();
        assertFalse((bread.getWindow().getAttributes().flags & keepOn) != 0);

        // Back starts the dashboard and finishes this screen.
        bread.onBackPressed();
        assertEquals(DashboardActivity.class.getName(), shadowOf(bread).getNextStartedActivity().getComponent().getClassName());
        assertTrue(bread.isFinishing());
    }
}
