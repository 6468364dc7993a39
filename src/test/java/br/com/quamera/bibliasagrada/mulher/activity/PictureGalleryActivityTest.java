/*
 * Drives PictureGalleryActivity through Robolectric; the tests show it drawing verses over a
 * background picture that can be saved or shared. Before each test the database is extracted, the
 * launcher icon is registered, and a saved verse range of indexes 1 to 5 is stored. Each test then
 * opens the activity with a plain or prepared intent through open. The tests cover arriving from
 * the reader with a selection, the character limit on selected verses, backgrounds from swatches,
 * server thumbnails, the photo picker and the camera, and the save and share buttons. Only the
 * thumbnail test starts a LoopbackServer, and stopServer shuts it down.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.time.Duration;
import java.util.Arrays;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.async.ExtractDatabaseTaskTest;
import br.com.quamera.bibliasagrada.mulher.adapter.VerseAdapter;
import br.com.quamera.bibliasagrada.mulher.model.VerseItem;
import constants.PreferenceKeys;
import loopback.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class PictureGalleryActivityTest {
    /**
     * Gives the thumbnail test a fresh directory to serve pictures from; JUnit deletes it after
     * each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(app);
    /**
     * Assigned only in the thumbnail test and null in the others, which is why stopServer checks
     * it.
     */
    private LoopbackServer server;

    @Before
    public void readerRangeAndLauncherIcon() throws InterruptedException {
        // A throwaway plain activity serves as the context for extraction; the gallery later reads
        // its verses from this database, as the text-limit test shows by editing it.
        ExtractDatabaseTaskTest.extract(Robolectric.buildActivity(Activity.class).setup().get());
        // Android gives every app its manifest icon; Robolectric gives what it is told
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(app.getApplicationInfo().icon));
        // the verses the reader had on screen (Genesis 1 of the sample translation)
        prefs.putInt(PreferenceKeys.SAVED_START_INDEX, 1);
        prefs.putInt(PreferenceKeys.SAVED_END_INDEX, 5);
    }

    @After
    public void stopServer() {
        if (server != null) {
            // Stopping here frees the server even when an assertion in the test has failed.
            server.stop();
        }
    }

    /**
     * setup() runs the activity through creation, start and resume and makes it visible, so the
     * returned instance already has its views and adapter.
     */
    private PictureGalleryActivity open(Intent intent) {
        return Robolectric.buildActivity(PictureGalleryActivity.class, intent).setup().get();
    }

    /**
     * A bare intent carries no selected-indexes extra, so the tests that use it start without a
     * preselection.
     */
    private PictureGalleryActivity open() {
        return open(new Intent(app, PictureGalleryActivity.class));
    }

    @Test
    public void theReadersShareButtonOpensThePictureWithTheSelectedVersesAndATapAddsOne() {
        prefs.putInt("BOOK_ID", 1);
        prefs.putInt("CHAPTER_NUMBER", 2);
        MainActivity reader = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances 300 ms of looper time rather than only running due tasks, so delayed work in
        // the reader finishes before its rows are clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Clears whatever the reader started during setup, so the next started activity is the one
        // that the share button launches.
        shadowOf(reader).clearNextStartedActivities();
        ListView chapter = reader.findViewById(R.id.bibleContent);
        // Selects chapter rows 1 and 2; the gallery later reports exactly these ids, [1, 2], as
        // selected.
        chapter.performItemClick(chapter.getChildAt(1), 1, 1);
        chapter.performItemClick(chapter.getChildAt(2), 2, 2);
        reader.findViewById(R.id.shareVerseBtn).performClick();
        // The reader's share intent is passed unchanged, so whatever extras it carries decide what
        // the gallery shows.
        PictureGalleryActivity gallery = open(shadowOf(reader).getNextStartedActivity());

        // the reader's chapter (without its footer), the same two verses selected
        ListView verses = gallery.findViewById(R.id.bibleContent);
        VerseAdapter adapter = (VerseAdapter) verses.getAdapter();
        // One row fewer than the reader's list: the reader's count includes its footer and the
        // gallery's does not.
        assertEquals(chapter.getCount() - 1, adapter.getCount());
        assertEquals(((VerseItem) chapter.getItemAtPosition(1)).getText(), adapter.getItem(1).getText());
        assertEquals(Arrays.asList(1, 2), adapter.getSelectedIds());
        assertTrue(adapter.getItem(1).isSelected() && adapter.getItem(2).isSelected());
        // the preview is the verses drawn onto an opaque copy of the background
        ImageView preview = gallery.findViewById(R.id.imageToShare);
        Bitmap drawn = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // RGB_565 has no alpha channel, which is how the test tells that the drawn copy is opaque.
        assertEquals(Bitmap.Config.RGB_565, drawn.getConfig());

        // Tapping row 0 adds it to the selection, giving ids [0, 1, 2], and the preview is redrawn
        // into a new bitmap rather than the old one being reused.
        verses.performItemClick(adapter.getView(0, null, verses), 0, 0);
        assertEquals(Arrays.asList(0, 1, 2), adapter.getSelectedIds());
        assertNotSame(drawn, ((BitmapDrawable) preview.getDrawable()).getBitmap());
    }

    @Test
    public void preselectionAndTapsStopAtTheTextLimitWithItsToast() {
        // verses of 600 characters: two fit under the 1550 limit, a third does not
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getApplicationInfo().dataDir + "/mp3/pt_alm.mp3", null, SQLiteDatabase.OPEN_READWRITE)) {
            // "palavra " is 8 characters, so 75 repeats give 600 per verse for ids 1 to 5; two
            // verses come to 1200, which is within 1550, while three come to 1800, which is over
            // it.
            db.execSQL("UPDATE versiculo SET texto = ? WHERE id BETWEEN 1 AND 5", new Object[]{"palavra ".repeat(75)});
        }
        // The extra lists indexes with a trailing comma; of 0, 1 and 2, only 0 and 1 end up
        // selected because adding 2 would pass the limit.
        PictureGalleryActivity gallery = open(new Intent(app, PictureGalleryActivity.class).putExtra("selected-indexes", "0,1,2,"));
        ListView verses = gallery.findViewById(R.id.bibleContent);
        VerseAdapter adapter = (VerseAdapter) verses.getAdapter();
        assertEquals(Arrays.asList(0, 1), adapter.getSelectedIds());

        // A tap on row 3 is refused: the selection stays [0, 1], the row is not marked, and the
        // limit toast is shown.
        verses.performItemClick(adapter.getView(3, null, verses), 3, 3);
        assertEquals(Arrays.asList(0, 1), adapter.getSelectedIds());
        assertFalse(adapter.getItem(3).isSelected());
        assertEquals(gallery.getString(R.string.select_verses_limit_reached), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSwatchAndARefreshedThumbnailChangeTheBackground() throws Exception {
        // An empty JSON list as the cached picture list, so the first opening shows no server
        // thumbnails and must fetch them.
        prefs.putString(PictureGalleryActivity.SHARED_PICTURE_URL, "[]");
        server = GalleryTestServer.start(folder.newFolder());
        // opening refreshes the cached picture list from the server; the next opening shows it
        open();
        // The wait ends once the refreshed list that was stored mentions fundo-verde, so the
        // second opening builds its strip from the server's list.
        GalleryTestServer.idleUntil(() -> prefs.getString(PictureGalleryActivity.SHARED_PICTURE_URL, "").contains("fundo-verde"));
        PictureGalleryActivity gallery = open();
        LinearLayout strip = gallery.findViewById(R.id.gallery);
        ImageView preview = gallery.findViewById(R.id.imageToShare);

        // A swatch keeps its bitmap in its tag; after the click, the preview's tag is a
        // BitmapDrawable that wraps that same bitmap instance.
        View swatch = strip.getChildAt(2);
        swatch.performClick();
        assertSame(swatch.getTag(), ((BitmapDrawable) preview.getTag()).getBitmap());

        // The strip's last child is the server thumbnail; its picture loads off the main thread,
        // so the test waits until the preview's bitmap is no longer the swatch's.
        strip.getChildAt(strip.getChildCount() - 1).performClick();
        GalleryTestServer.idleUntil(() -> ((BitmapDrawable) preview.getTag()).getBitmap() != swatch.getTag());
        assertEquals(480, ((BitmapDrawable) preview.getTag()).getBitmap().getWidth());
    }

    @Test
    public void aPhotoFromTheGalleryOrTheCameraBecomesTheBackground() throws Exception {
        // Both storage permissions are granted before the activity opens, for the picker and
        // camera paths below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PictureGalleryActivity gallery = open();
        ImageView preview = gallery.findViewById(R.id.imageToShare);
        ShadowContentResolver resolver = shadowOf(gallery.getContentResolver());

        // the picker answers with an image that no MediaStore row describes: the 400x300 picture, cropped
        gallery.findViewById(R.id.add_photo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registering a stream for the URI lets the activity read the bundled PNG through the
        // content resolver, as a real picker result would be read.
        resolver.registerInputStream(picked, new FileInputStream("src/main/res/drawable/imagem_fundo_1.png"));
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Bitmap fromGallery = (Bitmap) preview.getTag();
        // A width of 300 from the 400x300 source shows that the 400-pixel side was cut to the
        // length of the other side.
        assertEquals(300, fromGallery.getWidth());

        // the camera writes its photo where it was told; with no EXIF to read, it is used unrotated
        gallery.findViewById(R.id.add_photo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent capture = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera intent names its output URI in EXTRA_OUTPUT; registering a stream there plays
        // the part of the photo the camera would write.
        resolver.registerInputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                new FileInputStream("stubs/server/share-images/fundo-verde.png"));
        // The result carries no data intent, so the activity has to read the photo from the output
        // URI it chose.
        shadowOf(gallery).receiveResult(capture, Activity.RESULT_OK, null);
        Bitmap photo = (Bitmap) preview.getTag();
        assertNotSame(fromGallery, photo);
        // Equal sides show that the camera photo is also cropped to a square.
        assertEquals(photo.getWidth(), photo.getHeight());
    }

    @Test
    public void saveWritesThePictureAndInsertsItIntoMediaStore() {
        PictureGalleryActivity gallery = open();
        gallery.findViewById(R.id.saveToImageGallery).performClick();

        // The picture is written to shared.jpg in the cache directory before anything is inserted.
        assertTrue(new java.io.File(gallery.getCacheDir(), "shared.jpg").length() > 0);
        // The first recorded insert is the one checked; it must target external images with a JPEG
        // MIME type.
        ShadowContentResolver.InsertStatement insert = shadowOf(gallery.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("image/jpeg", insert.getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
    }

    @Test
    public void shareSendsTheChooserWithThePictureThroughTheFileProvider() throws Exception {
        PictureGalleryActivity gallery = open();
        gallery.findViewById(R.id.share).performClick();

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus ".provider", so the stream URI is issued by the
        // app's file provider rather than being a raw file path.
        assertEquals(app.getPackageName() + ".provider", picture.getAuthority());
        // Decoding through the content resolver proves that the provider serves a readable image
        // at that URI.
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(picture)));
        // The shared text must include the download link from the activity's share info.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(gallery.getShareInfo().getDownloadLink()));
    }
}
