/*
 * Robolectric tests for the translation picker. Before each test, the Bible is installed, the
 * picker is opened and the translation is set up as the dashboard does. The download helper points
 * server_base_url at a loopback server over a given folder, taps the Español entry on the download
 * tab and waits for TranslationManager to stop processing. The tests cover switching to a saved
 * translation, a download that completes, and a download from an empty folder that falls back to
 * the previous translation. The server is stopped after a test only if one was started.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.model.AudioTrack;
import br.com.quamera.bibliasagrada.mulher.repository.BibleRepository;
import br.com.quamera.bibliasagrada.mulher.util.TranslationManager;
import loopback.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class SelectBibleTranslationTabActivityTest {
    @Rule
    public TemporaryFolder emptyServer = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(app);
    private LoopbackServer server;
    private SelectBibleTranslationTabActivity picker;
    private ListView list;

    @Before
    public void openPicker() throws Exception {
        ScreensTestData.installBible();
        picker = Robolectric.buildActivity(SelectBibleTranslationTabActivity.class).setup().get();
        TranslationManager.setupTranslation(picker); // as the dashboard starts: en_kjv here (device in English)
        list = picker.findViewById(R.id.translationList);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Serves root and taps Español's translation, which is not saved. */
    private void download(File root) throws Exception {
        // The server's base URL is stored before the download tab is opened, so the list shown
        // there is fetched from root.
        server = LoopbackServer.start(root, 0);
        prefs.putString("server_base_url", server.getBaseUrl());
        picker.findViewById(R.id.tabDownload).performClick();
        // Two translations are listed, and row 1 must be VDM before it is tapped.
        assertEquals(2, list.getCount());
        assertEquals("VDM", ((AudioTrack) list.getItemAtPosition(1)).getVoice());
        list.performItemClick(null, 1, 0);
        // The download is in progress right after the tap. The helper then polls until it ends,
        // whether it succeeded or failed.
        assertTrue(TranslationManager.isProcessingDownload(app));
        ScreensTestData.idleUntil(() -> !TranslationManager.isProcessingDownload(app));
    }

    @Test
    public void aSavedTranslationSwitchesTheReadersText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before the switch, the reader shows English book names from the en_kjv translation set
        // up in openPicker.
        assertEquals("Genesis", ((TextView) main.findViewById(R.id.book)).getText().toString());
        main.findViewById(R.id.abbreviation_translation).performClick();
        // The picker is rebuilt from the intent the reader started, replacing the one opened
        // before the test.
        picker = Robolectric.buildActivity(SelectBibleTranslationTabActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        list = picker.findViewById(R.id.translationList);
        picker.findViewById(R.id.tabSaved).performClick();
        assertEquals(4, list.getCount()); // Português, ALM, English, KJV
        picker.findViewById(R.id.tabAll).performClick();
        list.performItemClick(null, 1, 0); // ALM

        // Choosing ALM stores the locale pt and restarts the reader, which then shows the
        // Portuguese book name.
        assertEquals("pt", prefs.getString("TRANSLATION_LOCALE_CODE", null));
        Intent reader = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reader.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, reader).setup().get();
        assertEquals("Gênesis", ((TextView) main.findViewById(R.id.book)).getText().toString());
    }

    @Test
    public void aServedTranslationIsDownloadedThenSelected() throws Exception {
        // stubs/server is a path relative to the working directory of the test run.
        download(new File("stubs/server"));

        assertTrue(new File(app.getApplicationInfo().dataDir, "mp3/es_vdm.mp3").exists());
        assertEquals("es", prefs.getString("TRANSLATION_LOCALE_CODE", null));
        assertEquals("VDM", prefs.getString("TRANSLATION_INITIALS", null));
        // en, the translation in use before the download, is kept as the backup.
        assertEquals("en", prefs.getString("BACKUP_TRANSLATION_LOCALE_CODE", null));
        // A new repository is opened so that book 1's name is read from the downloaded store.
        assertEquals("Génesis", new BibleRepository(app).getBookName(1));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aCutOffDownloadRestoresTheBackup() throws Exception {
        // An empty folder serves no file, so the download cannot complete.
        download(emptyServer.getRoot());

        // No file is left behind, the en backup becomes the translation again along with its store
        // path, and the dashboard is started.
        assertFalse(new File(app.getApplicationInfo().dataDir, "mp3/es_vdm.mp3").exists());
        assertEquals("en", prefs.getString("TRANSLATION_LOCALE_CODE", null));
        assertTrue(prefs.getString("TRANSLATION_DB_VERSE_FILE_PATH", "").endsWith("/mp3/en_kjv.mp3"));
        assertEquals(DashboardActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }
}
