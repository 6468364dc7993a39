package br.com.quamera.bibliasagrada.mulher.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import br.com.quamera.bibliasagrada.mulher.repository.BibleRepository;
import br.com.quamera.bibliasagrada.mulher.util.TranslationManager;

/** The screens' tests: the bundled Bible in place, as the first run leaves it; waiting on tasks. */
final class ScreensTestData {

    /** Unpacks biblia.zip into <dataDir>/mp3 (pt_alm is the translation while none is stored). */
    static BibleRepository installBible() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        TranslationManager.preferences = null; // its cache would hold an earlier test's store
        File dir = new File(app.getApplicationInfo().dataDir, "mp3");
        dir.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(app.getAssets().open("biblia.zip"))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                Files.copy(zip, new File(dir, entry.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return new BibleRepository(app);
    }

    /** Runs the main looper until done holds: background tasks post their ends to it. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
