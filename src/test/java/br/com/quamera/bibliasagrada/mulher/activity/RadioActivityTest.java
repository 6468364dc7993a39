/*
 * Exercises RadioActivity's station list, player and data-use warning against a LoopbackServer
 * serving stubs/server, with the server's base URL and the language "pt" stored before each test.
 * The list shown can come from the bundled stations, from the downloaded file radios-pt.json under
 * the app data's mp3 folder, or be checked against a preference of the same name that holds the
 * list last shown. Helpers steer between these by going offline, pointing the base URL where no
 * remote-config exists, or writing the file directly. Because the player is the static
 * RadioActivity.player, tearDown releases it and clears it so that no test sees another's player.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import br.com.lanlelin.utils.AppPreferences;
import br.com.lanlelin.utils.widget.CustomAlertDialog;
import br.com.quamera.bibliasagrada.mulher.R;
import loopback.LoopbackServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RadioActivityTest {
    /**
     * Holds remote-config/radios-pt.json for the list download and radio/station1.wav and
     * station2.wav for playback.
     */
    private static final File SERVED = new File("stubs/server");
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(context);
    /**
     * Where the downloaded station list is written; tests read it to check a download or write it
     * to fake one.
     */
    private final File stationFile = new File(context.getApplicationInfo().dataDir, "mp3/radios-pt.json");
    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the actual URL is read back from getBaseUrl.
        server = LoopbackServer.start(SERVED, 0);
        prefs.putString("server_base_url", server.getBaseUrl());
        prefs.putString("userlanguage", "pt");
    }

    @After
    public void tearDown() {
        // Releasing frees the player's threads, and nulling the static field keeps the next test's
        // assertNull(RadioActivity.player) meaningful.
        if (RadioActivity.player != null) {
            RadioActivity.player.release();
            RadioActivity.player = null;
        }
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and lets time pass until done (the player and downloads run on threads). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 10000 ms of wall time; each pass advances the looper 10 ms and then
        // sleeps 5 ms of real time so that background threads can progress, and the final assert
        // fails if the deadline passed first.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    private void offline() {
        // A null active network is how the tests make the activity see no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** A base with no remote-config under it: the list download finds nothing. */
    private void noDownload() {
        // The /radio folder is also where the station streams are served from, so
        // stationsOnTestServer's URLs share this base.
        prefs.putString("server_base_url", server.getBaseUrl() + "/radio");
    }

    /** A downloaded list whose stations are streams of the test's server. */
    private void stationsOnTestServer() throws Exception {
        noDownload();
        stationFile.getParentFile().mkdirs();
        // Two stations, "Um" and "Dois"; index 1 is station2.wav, which the station-choice test
        // expects to be prepared.
        Files.writeString(stationFile.toPath(), "[{\"radio\": \"Um\", \"url\": \"" + server.getBaseUrl() + "/radio/station1.wav\"},"
                + "{\"radio\": \"Dois\", \"url\": \"" + server.getBaseUrl() + "/radio/station2.wav\"}]");
    }

    private static RadioActivity start() {
        RadioActivity activity = Robolectric.buildActivity(RadioActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Joins every spinner item with a ';' after each one, e.g. "Um;Dois;" for the list written by
     * stationsOnTestServer.
     */
    private static String stations(RadioActivity activity) {
        Spinner spinner = activity.findViewById(R.id.spRadioStations);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++) {
            names.append(spinner.getItemAtPosition(i)).append(';');
        }
        return names.toString();
    }

    private static String text(RadioActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheBundledStationsOfTheLanguageUnderTheThemeColourAndOfflinePlaySaysSo() {
        offline();
        noDownload();
        prefs.putInt("THEME_COLOR", Color.BLUE);
        RadioActivity activity = start();
        assertEquals("Rádio Louvor (teste local);Rádio Palavra (teste local);", stations(activity));
        assertEquals(Color.BLUE, ((ColorDrawable) activity.findViewById(R.id.radioTitleLayout).getBackground()).getColor());
        // offline, the chosen station is not prepared: play only says there is no connection
        assertNull(RadioActivity.player);
        // The warning is turned off so that the play click goes straight to the connection check,
        // which shows the no-connection alert.
        prefs.putBoolean("SHOW_INTERNET_DATA_CONSUMING_RADIO", false);
        activity.findViewById(R.id.btnPlay).performClick();
        assertEquals(activity.getString(R.string.no_connection_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theDownloadedListIsShownOnTheNextStart() throws Exception {
        offline();
        start();
        // the first download is also stored as the list shown
        waitFor(() -> !prefs.getString("radios-pt.json", "").isEmpty());
        String served = Files.readString(new File(SERVED, "remote-config/radios-pt.json").toPath());
        // The stored file is byte-for-byte the served list.
        assertEquals(served, Files.readString(stationFile.toPath()));

        RadioActivity next = start();
        // The next start shows the three stations of the downloaded list, and no update alert is
        // raised because the shown list already matches the file.
        assertEquals("Rádio Louvor (teste local);Rádio Palavra (teste local);Rádio Esperança (teste local);", stations(next));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aChangedStationListRaisesTheUpdatedAlertOnce() throws Exception {
        offline();
        String served = Files.readString(new File(SERVED, "remote-config/radios-pt.json").toPath());
        // a newer list was downloaded than the one the screen stored as shown
        stationFile.getParentFile().mkdirs();
        Files.writeString(stationFile.toPath(), served);
        // The list stored as shown is the bundled asset, which differs from the file, and this is
        // what triggers the alert.
        prefs.putString("radios-pt.json", Files.readString(new File("src/main/assets/radios-pt.json").toPath()));

        start();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.radios_stations_updateds_available), shadowOf(alert).getMessage().toString());
        // Raising the alert also stores the downloaded list as shown, which is why the start after
        // it raises none.
        assertEquals(served, prefs.getString("radios-pt.json", ""));

        alert.dismiss();
        // reset clears the recorded latest dialog, so the following assertNull looks only at what
        // the third start does.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void choosingAStationPreparesThePlayerOnItsUrl() throws Exception {
        stationsOnTestServer();
        RadioActivity activity = start();
        ((Spinner) activity.findViewById(R.id.spRadioStations)).setSelection(1);
        // Idling lets the spinner's selection listener run and prepare the player for station 2.
        idle();
        assertEquals(server.getBaseUrl() + "/radio/station2.wav",
                RadioActivity.player.getCurrentMediaItem().localConfiguration.uri.toString());
        // Choosing a station prepares it but does not start playback.
        assertFalse(RadioActivity.player.getPlayWhenReady());
        assertEquals(1, prefs.getInt("RADIO_LAST_STATION_INDEX", 0));

        // the station played, then one chosen offline: no player, and a drag of the bar seeks nothing
        waitFor(() -> RadioActivity.player.getPlaybackState() == Player.STATE_READY);
        idle();
        offline();
        ((Spinner) activity.findViewById(R.id.spRadioStations)).setSelection(0);
        idle();
        assertNull(RadioActivity.player);
        SeekBar bar = activity.findViewById(R.id.mediacontroller_progress);
        // No assertion follows: with the player null, the drag must simply not throw.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2, true);
    }

    @Test
    public void playAsksAboutDataUseFirstOkPlaysAndATickedOkIsRemembered() throws Exception {
        stationsOnTestServer();
        RadioActivity activity = start();
        activity.findViewById(R.id.btnPlay).performClick();
        CustomAlertDialog warning = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        warning.findViewById(R.id.btn_ok).performClick();
        assertFalse(warning.isShowing());
        assertTrue(RadioActivity.player.getPlayWhenReady());
        // OK with the box unticked leaves the preference true, so the warning is shown again on
        // the next tap.
        assertTrue(prefs.getBoolean("SHOW_INTERNET_DATA_CONSUMING_RADIO", true));

        // unticked, the next tap asks again; ticked, OK pauses and is remembered
        activity.findViewById(R.id.btnPlay).performClick();
        // A new dialog instance is shown for the second tap.
        assertNotSame(warning, ShadowDialog.getLatestDialog());
        warning = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        warning.getCheckBox().setChecked(true);
        warning.findViewById(R.id.btn_ok).performClick();
        assertFalse(RadioActivity.player.getPlayWhenReady());
        assertFalse(prefs.getBoolean("SHOW_INTERNET_DATA_CONSUMING_RADIO", true));

        // the choice is kept: the next tap plays without asking
        activity.findViewById(R.id.btnPlay).performClick();
        // The latest dialog is still the earlier one, which proves that no warning was shown for
        // this tap.
        assertSame(warning, ShadowDialog.getLatestDialog());
        assertTrue(RadioActivity.player.getPlayWhenReady());
    }

    @Test
    public void theReadyPlayerStartsTheProgressLoopTheEndRewindsAndTheBarSeeks() throws Exception {
        stationsOnTestServer();
        // The warning is disabled up front so that the play click starts playback directly.
        prefs.putBoolean("SHOW_INTERNET_DATA_CONSUMING_RADIO", false);
        RadioActivity activity = start();
        SeekBar bar = activity.findViewById(R.id.mediacontroller_progress);
        ExoPlayer player = RadioActivity.player;
        waitFor(() -> player.getPlaybackState() == Player.STATE_READY);
        idle();
        // the served stream lasts 3 s
        assertEquals("00:03", text(activity, R.id.player_end_time));
        // The bar's maximum is 3, matching the "00:03" end time, because the bar counts whole
        // seconds.
        assertEquals(3, bar.getMax());

        // what the screen shows at each change of the player's state, once it has handled it
        StringBuilder seen = new StringBuilder();
        // Added after the activity's own listener, so each entry records the screen as it is after
        // the activity has reacted.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int state) {
                // Each entry reads as state, playing or paused, then time and bar progress, e.g.
                // "3 playing 00:00/0, "; in ExoPlayer, 3 is STATE_READY and 4 is STATE_ENDED.
                seen.append(state).append(playWhenReady ? " playing " : " paused ")
                        .append(text(activity, R.id.time_current)).append('/').append(bar.getProgress()).append(", ");
            }
        });
        activity.findViewById(R.id.btnPlay).performClick();
        // Robolectric's audio track takes the short stream at once: it plays to the end, and the
        // screen pauses, rewinds and shows the start again
        waitFor(() -> seen.toString().endsWith("3 paused 00:00/0, "));
        // The first entries show ready-and-playing at zero, then the end state while still
        // playing, before the screen pauses and rewinds.
        assertTrue(seen.toString(), seen.toString().startsWith("3 playing 00:00/0, 4 playing "));

        // dragging the bar seeks the player (the bar counts seconds)
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2, true);
        // Progress 2 on the bar becomes a seek to 2 × 1000 = 2000 ms.
        assertEquals(2000, player.getCurrentPosition());
    }

    @Test
    public void leavingReleasesThePlayerUnlessKeepOnIsTicked() throws Exception {
        stationsOnTestServer();
        RadioActivity kept = start();
        ExoPlayer player = RadioActivity.player;
        // Ticks keep-on, which makes back go to the dashboard without finishing the activity or
        // dropping the player.
        kept.findViewById(R.id.keep_radio_on).performClick();
        kept.onBackPressed();
        assertEquals(DashboardActivity.class.getName(), shadowOf(kept).getNextStartedActivity().getComponent().getClassName());
        assertSame(player, RadioActivity.player);
        assertFalse(kept.isFinishing());

        RadioActivity left = start();
        // Without keep-on, back releases the player, clears the static field and finishes the
        // activity.
        left.onBackPressed();
        assertNull(RadioActivity.player);
        assertTrue(left.isFinishing());
    }
}
