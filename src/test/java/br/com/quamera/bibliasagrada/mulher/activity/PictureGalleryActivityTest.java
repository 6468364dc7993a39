package br.com.quamera.bibliasagrada.mulher.activity;

import static org.junit.Assert.assertEquals;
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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

import java.io.FileInputStream;
import java.util.Arrays;

import br.com.lanlelin.utils.AppPreferences;
import br.com.lanlelin.utils.ShareHelper;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.async.ExtractDatabaseTaskTest;
import br.com.quamera.bibliasagrada.mulher.adapter.VerseAdapter2;
import constants.PreferenceKeys;
import loopback.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class PictureGalleryActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(app);
    private LoopbackServer server;

    @Before
    public void readerRangeAndLauncherIcon() throws InterruptedException {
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
            server.stop();
        }
    }

    private PictureGalleryActivity open(Intent intent) {
        return Robolectric.buildActivity(PictureGalleryActivity.class, intent).setup().get();
    }

    private PictureGalleryActivity open() {
        return open(new Intent(app, PictureGalleryActivity.class));
    }

    @Test
    public void sharingTwoSelectedVersesOpensThePictureWithBothAndATapAddsAThird() {
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper.shareVerse(reader, "Gn 1", R.drawable.icon_splash, "", "", "pt", 1f, 0,
                PictureGalleryActivity.class, "0,1,");
        PictureGalleryActivity gallery = open(shadowOf(reader).getNextStartedActivity());

        ListView verses = gallery.findViewById(R.id.bibleContent);
        VerseAdapter2 adapter = (VerseAdapter2) verses.getAdapter();
        assertEquals(Arrays.asList(0, 1), adapter.getSelectedIds());
        assertTrue(adapter.getItem(0).isSelected() && adapter.getItem(1).isSelected());
        // the preview is the verses drawn onto an opaque copy of the background
        ImageView preview = gallery.findViewById(R.id.imageToShare);
        assertEquals(Bitmap.Config.RGB_565, ((BitmapDrawable) preview.getDrawable()).getBitmap().getConfig());

        verses.performItemClick(adapter.getView(2, null, verses), 2, 2);
        assertEquals(Arrays.asList(0, 1, 2), adapter.getSelectedIds());
    }

    @Test
    public void aSwatchAndARefreshedThumbnailChangeTheBackground() throws Exception {
        prefs.putString(PictureGalleryActivity.SHARED_PICTURE_URL, "[]");
        server = GalleryTestServer.start(folder.newFolder());
        // opening refreshes the cached picture list from the server; the next opening shows it
        open();
        GalleryTestServer.idleUntil(() -> prefs.getString(PictureGalleryActivity.SHARED_PICTURE_URL, "").contains("fundo-verde"));
        PictureGalleryActivity gallery = open();
        LinearLayout strip = gallery.findViewById(R.id.gallery);
        ImageView preview = gallery.findViewById(R.id.imageToShare);

        View swatch = strip.getChildAt(2);
        swatch.performClick();
        assertSame(swatch.getTag(), ((BitmapDrawable) preview.getTag()).getBitmap());

        strip.getChildAt(strip.getChildCount() - 1).performClick();
        GalleryTestServer.idleUntil(() -> ((BitmapDrawable) preview.getTag()).getBitmap() != swatch.getTag());
        assertEquals(480, ((BitmapDrawable) preview.getTag()).getBitmap().getWidth());
    }

    @Test
    public void aPhotoFromTheGalleryOrTheCameraBecomesTheBackground() throws Exception {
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
        resolver.registerInputStream(picked, new FileInputStream("src/main/res/drawable/imagem_fundo_1.png"));
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Bitmap fromGallery = (Bitmap) preview.getTag();
        assertEquals(300, fromGallery.getWidth());

        // the camera writes its photo where it was told; with no EXIF to read, it is used unrotated
        gallery.findViewById(R.id.add_photo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent capture = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        resolver.registerInputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                new FileInputStream("stubs/server/share-images/fundo-verde.png"));
        shadowOf(gallery).receiveResult(capture, Activity.RESULT_OK, null);
        Bitmap photo = (Bitmap) preview.getTag();
        assertNotSame(fromGallery, photo);
        assertEquals(photo.getWidth(), photo.getHeight());
    }

    @Test
    public void saveWritesThePictureAndInsertsItIntoMediaStore() {
        PictureGalleryActivity gallery = open();
        gallery.findViewById(R.id.saveToImageGallery).performClick();

        assertTrue(new java.io.File(gallery.getCacheDir(), "shared.jpg").length() > 0);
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
        assertEquals(app.getPackageName() + ".provider", picture.getAuthority());
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(picture)));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(gallery.getShareInfo().getDownloadLink()));
    }
}
