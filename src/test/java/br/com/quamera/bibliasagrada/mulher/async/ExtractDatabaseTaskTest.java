/*
 * Runs the database extraction task as it runs on first start and checks the files and data it
 * leaves. extract shows a progress dialog, starts the task on the parallel executor, and pumps the
 * main looper until the dialog is closed. The test then reads the extracted files through
 * BibleRepository, with both the default translation and one picked through preferences.
 */
package br.com.quamera.bibliasagrada.mulher.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.model.VerseItem;
import br.com.quamera.bibliasagrada.mulher.repository.BibleRepository;
import net.sjava.advancedasynctask.AdvancedAsyncTaskCompat;

@RunWith(RobolectricTestRunner.class)
public class ExtractDatabaseTaskTest {

    /** Runs the first-run extraction as the dashboard starts it; returns its progress dialog. */
    public static AlertDialog extract(Activity activity) throws InterruptedException {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("...").create();
        dialog.show();
        AdvancedAsyncTaskCompat.executeParallel(new ExtractDatabaseTask(activity, dialog), new String[]{""});
        // Waits at most 500 × 10 ms, about 5 s; the sleep lets the background work progress, and
        // idle runs its result on the main thread, where the dialog is closed.
        for (int i = 0; i < 500 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return dialog;
    }

    @Test
    public void theFirstRunPutsReadableBiblesInPlace() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog being gone is the sign that extraction finished within the wait.
        assertFalse(extract(activity).isShowing());

        String dir = activity.getApplicationInfo().dataDir + "/mp3/";
        for (String name : new String[]{"pt_alm.mp3", "en_kjv.mp3", "dicionario_pt.mp3", "dicionario_en.mp3"}) {
            assertTrue(name, new File(dir + name).isFile());
        }
        BibleRepository bible = new BibleRepository(activity);
        // The bundled data gives 66 entries from getAllVerses, and Genesis 1 has five verses, the
        // fifth starting with its number.
        assertEquals(66, bible.getAllVerses().size());
        assertEquals("Gênesis", bible.getBookName(1));
        List<VerseItem> verses = bible.getChapterVerses(1, 1);
        assertEquals(5, verses.size());
        assertTrue(verses.get(4).getText().startsWith("5 "));

        // the translation the preferences name is the one read
        new AppPreferences(activity).putString("TRANSLATION_DB_VERSE_FILE_PATH", dir + "en_kjv.mp3");
        // The same repository instance now answers in English, so it reads the preference on each
        // call rather than once.
        assertEquals("Genesis", bible.getBookName(1));
    }
}
