package br.com.quamera.bibliasagrada.mulher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.model.BaseEntry;
import loopback.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteListsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private LoopbackServer server;

    @Before
    public void startServer() throws Exception {
        server = GalleryTestServer.start(folder.newFolder());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void productsScreenListsTheServedProducts() throws Exception {
        AffiliateMarketingProductsActivity screen = Robolectric.buildActivity(AffiliateMarketingProductsActivity.class).setup().get();
        ListAdapter products = ((ListView) screen.findViewById(R.id.list)).getAdapter();
        GalleryTestServer.idleUntil(() -> products.getCount() > 0);

        assertEquals(2, products.getCount());
        assertEquals("Curso de leitura bíblica", ((BaseEntry) products.getItem(0)).getName());
        assertEquals("livro.estudos.grupos", ((BaseEntry) products.getItem(1)).getPackageName());
    }

    @Test
    public void moreAppsListsThePublishersOtherAppsAndOpensTheirStorePage() throws Exception {
        MoreAppsActivity screen = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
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
