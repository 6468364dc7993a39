package br.com.quamera.bibliasagrada.mulher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
    private LoopbackServer server;

    @Before
    public void startServer() throws Exception {
        server = GalleryTestServer.start(folder.newFolder());
        // the dashboard's first-run work is done
        prefs.putBoolean("EXTRACTING_BD_FROM_ZIP_BY_FIRST_TIME", false);
        prefs.putBoolean("TOPICS_MOVED", false);
    }

    /** The dashboard's suggestions tile, then the dialog's item: the screen that item opens. */
    private static Activity openSuggestion(int item) throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(dashboard).clearNextStartedActivities();
        DynamicGridView grid = dashboard.findViewById(R.id.dynamic_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((HighlightEntry) grid.getAdapter().getItem(i)).getChapterNumber() == R.drawable.more_apps) {
                grid.performItemClick(null, i, i);
            }
        }
        ListView suggestions = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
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
        // the third suggestion is listed only while books-and-courses-off (which nothing writes) is false
        prefs.putBoolean("books-and-courses-off", false);
        AffiliateMarketingProductsActivity screen = (AffiliateMarketingProductsActivity) openSuggestion(2);
        assertEquals(screen.getString(R.string.more_apps), screen.getSupportActionBar().getTitle().toString());
        ListAdapter products = ((ListView) screen.findViewById(R.id.list)).getAdapter();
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
}
