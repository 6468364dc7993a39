/*
 * Robolectric tests for screens that load lists and settings from a local loopback server. Before
 * each test, GalleryTestServer starts that server over a fresh temporary folder, and after each
 * test it is stopped. The launch helper starts from OpenAdSplashActivity and builds each activity
 * that the current screen starts, until the dashboard is reached. The openSuggestion helper taps
 * the dashboard's suggestions tile, picks an item from the dialog that opens, and builds the
 * screen that item starts. The tests cover the products and other-apps lists, settings that are
 * stored by type and kept when the server is down, and policy notices that are shown once.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.model.BaseEntry;
import br.com.quamera.bibliasagrada.mulher.model.HighlightEntry;
import br.com.quamera.bibliasagrada.mulher.view.DynamicGridView;
import loopback.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteListsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Built on the same application as the screens, so values the screens write can be read here,
     * and values put here reach the screens.
     */
    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
    private LoopbackServer server;
    private File served;

    @Before
    public void startServer() throws Exception {
        // Each test gets a fresh served folder. The settings test writes
        // remote-config/settings.json into it, and Files.writeString does not create folders, so
        // remote-config must already exist once start returns.
        served = folder.newFolder();
        server = GalleryTestServer.start(served);
        // the dashboard's first-run work is done
        prefs.putBoolean("EXTRACTING_BD_FROM_ZIP_BY_FIRST_TIME", false);
        prefs.putBoolean("TOPICS_MOVED", false);
    }

    /** The launcher, followed through the screens it hands on to up to the dashboard. */
    private static DashboardActivity launch() throws Exception {
        Activity screen = Robolectric.buildActivity(OpenAdSplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Each pass idles the main looper so that a start posted by the current screen has
        // happened, then builds the screen its intent names. A screen that starts nothing leaves
        // next null, and the loop fails there.
        while (!(screen instanceof DashboardActivity)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // The dashboard's own starts are idled and then cleared, so a later getNextStartedActivity
        // on it returns only what the test's taps start.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(screen).clearNextStartedActivities();
        return (DashboardActivity) screen;
    }

    /** From the launcher, the dashboard's suggestions tile, then the dialog's item: the screen that item opens. */
    private Activity openSuggestion(int item) throws Exception {
        DashboardActivity dashboard = launch();
        // books-and-courses-off reads as true until the served settings set it to false, and the
        // dialog is expected to list its third item only after that.
        GalleryTestServer.idleUntil(() -> !prefs.getBoolean("books-and-courses-off", true)); // the fetched settings
        DynamicGridView grid = dashboard.findViewById(R.id.dynamic_grid);
        // Every tile whose HighlightEntry chapter number equals R.drawable.more_apps is clicked,
        // because the loop does not stop at the first match.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((HighlightEntry) grid.getAdapter().getItem(i)).getChapterNumber() == R.drawable.more_apps) {
                grid.performItemClick(null, i, i);
            }
        }
        ListView suggestions = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(3, suggestions.getCount()); // the products item is listed
        // Item 0 opens MoreAppsActivity and item 2 opens the products screen, as the tests below
        // cast them.
        suggestions.performItemClick(null, item, item);
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void productsScreenListsTheServedProducts() throws Exception {
        // the third suggestion is listed once the served settings turn books-and-courses-off false
        AffiliateMarketingProductsActivity screen = (AffiliateMarketingProductsActivity) openSuggestion(2);
        assertEquals(screen.getString(R.string.more_apps), screen.getSupportActionBar().getTitle().toString());
        ListAdapter products = ((ListView) screen.findViewById(R.id.list)).getAdapter();
        // The products arrive in the background, so the adapter starts empty and is polled until
        // it fills.
        GalleryTestServer.idleUntil(() -> products.getCount() > 0);

        assertEquals(2, products.getCount());
        assertEquals("Curso de leitura bíblica", ((BaseEntry) products.getItem(0)).getName());
        assertEquals("livro.estudos.grupos", ((BaseEntry) products.getItem(1)).getPackageName());
    }

    @Test
    public void moreAppsListsThePublishersOtherAppsAndOpensTheirStorePage() throws Exception {
        MoreAppsActivity screen = (MoreAppsActivity) openSuggestion(0);
        ListView list = screen.findViewById(R.id.list);
        GalleryTestServer.idleUntil(() -> list.getAdapter().getCount() > 0);

        // the served list also names this app, which is left out
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Hinário de bolso", ((BaseEntry) list.getAdapter().getItem(1)).getName());

        list.performItemClick(null, 0, 0);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=br.com.quamera.devocional", store.getDataString());
    }

    @Test
    public void theLaunchWritesTheServedSettingsWithTheirTypesAndKeepsThemWhenTheServerIsDown() throws Exception {
        // Replaces the served settings with one value of each kind. 5000000000 is above the int
        // maximum of 2147483647, so it can only be read back with getLong, while 7 is read with
        // getInt.
        Files.writeString(new File(served, "remote-config/settings.json").toPath(),
                "{\"books-and-courses-off\": false, \"a-count\": 7, \"privacy_policy_bible_version\": \"1.1\", \"a-time\": 5000000000}");
        launch();
        // a-time stays 0 until the fetch has written it, so the test waits on it before checking
        // the other values.
        GalleryTestServer.idleUntil(() -> prefs.getLong("a-time", 0) != 0);
        assertEquals(5000000000L, prefs.getLong("a-time", 0));
        assertEquals(7, prefs.getInt("a-count", 0));
        assertEquals("1.1", prefs.getString("privacy_policy_bible_version", null));
        assertFalse(prefs.getBoolean("books-and-courses-off", true));

        // With the server stopped, the second launch's fetch fails. The sleep and idle give that
        // failure time to finish, and the values stored by the first launch must still read the
        // same.
        server.stop();
        launch();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, prefs.getInt("a-count", 0));
        assertEquals("1.1", prefs.getString("privacy_policy_bible_version", null));
    }

    /** How many notices with this title (in the app's language) have been shown. */
    private static long told(Activity app, int title) {
        // Counts every dialog shown so far in the test, so the numbers add up across launches.
        // Only AlertDialogs whose title equals the resolved string are counted.
        String text = app.getString(title);
        return ShadowDialog.getShownDialogs().stream().filter((Dialog dialog) -> dialog instanceof AlertDialog
                && text.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))).count();
    }

    @Test
    public void aNewPolicyVersionIsToldOnceFromTheNextStartOn() throws Exception {
        // The versions fetched on the first start are only stored, so no notice is shown on that
        // start.
        DashboardActivity app = launch(); // the first start fetches the served versions
        GalleryTestServer.idleUntil(() -> prefs.getString("terms_of_service_bible_version", null) != null);
        assertEquals(0, told(app, R.string.privacy_policy_updates));

        launch();
        // The second start shows each notice once. The third start adds none, so both totals stay
        // at 1.
        assertEquals(1, told(app, R.string.privacy_policy_updates));
        assertEquals(1, told(app, R.string.terms_of_service_updates));

        launch();
        assertEquals(1, told(app, R.string.privacy_policy_updates));
        assertEquals(1, told(app, R.string.terms_of_service_updates));
    }
}
