/*
 * Exercises MainActivity, the reader, against a sample Bible that ExtractDatabaseTaskTest.extract
 * places under the data directory's mp3 folder before each test. open stores a book and a chapter
 * in the preferences, builds the activity and lets posted work run. verseText reads the expected
 * verse text straight from the pt_alm.mp3 SQLite file, so the assertions do not depend on the
 * app's own queries. Preferences persist across openings within one test, so a later open reads
 * what earlier steps stored, which many tests rely on to check that marks, modes and sizes are
 * kept.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.async.ExtractDatabaseTaskTest;
import br.com.quamera.bibliasagrada.mulher.model.VerseItem;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * MainActivity reads its book, chapter, translation and display settings from these
     * preferences, so writes here set up each opening.
     */
    private final AppPreferences prefs = new AppPreferences(context);
    private String dir;

    @Before
    public void installBible() throws Exception {
        // The extraction only needs some Activity as its context, so a plain one is built for it.
        ExtractDatabaseTaskTest.extract(Robolectric.buildActivity(Activity.class).setup().get());
        // The trailing slash lets file names be appended directly, as in dir + "pt_alm.mp3".
        dir = context.getApplicationInfo().dataDir + "/mp3/";
    }

    private MainActivity open(int book, int chapter) {
        prefs.putInt("BOOK_ID", book);
        prefs.putInt("CHAPTER_NUMBER", chapter);
        MainActivity reader = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return reader;
    }

    private static void idle() {
        // idleFor advances the main looper's clock by 300 ms and runs every task due in that time,
        // including delayed posts the reader makes while loading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static String text(MainActivity reader, int id) {
        return ((TextView) reader.findViewById(id)).getText().toString();
    }

    /** The verse as the sample file holds it, read past the app. */
    private String verseText(int book, int chapter, int verse) {
        // Opened read-only and closed by the try block, so the check leaves the sample file as it
        // was.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dir + "pt_alm.mp3", null, SQLiteDatabase.OPEN_READONLY)) {
            return DatabaseUtils.stringForQuery(db, "SELECT texto FROM versiculo WHERE id_livro = ? AND capitulo = ? AND numero = ?",
                    new String[]{"" + book, "" + chapter, "" + verse});
        }
    }

    private static void tapVerse(MainActivity reader, int position) {
        ListView list = reader.findViewById(R.id.bibleContent);
        // Passing the row's view, its position and its id mimics a real tap. getChildAt(position)
        // only matches the position while the list shows its rows from the top, which holds for
        // the short sample chapters.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    @Test
    public void showsTheStoredChapterWithItsBookName() {
        MainActivity reader = open(1, 2);

        assertEquals("Gênesis", text(reader, R.id.book));
        assertEquals("2", text(reader, R.id.chapter));
        ListView list = reader.findViewById(R.id.bibleContent);
        // Genesis 2 in the sample has 4 verses; the list adds one footer row after them.
        assertEquals(4 + 1, list.getCount()); // the verses and the footer
        TextView first = list.getChildAt(0).findViewById(R.id.historicDescription);
        assertEquals("1 " + verseText(1, 2, 1), first.getText().toString());
        // the banner placed in the ad area, which never fills
        assertEquals(1, ((LinearLayout) reader.findViewById(R.id.adView)).getChildCount());
    }

    /** The arrows skip taps within 200 ms (of System.currentTimeMillis) of the last one. */
    private static void tapArrow(MainActivity reader, int id) throws InterruptedException {
        // 250 ms is longer than the 200 ms window, so no tap is skipped for coming too soon after
        // the previous one.
        Thread.sleep(250);
        reader.findViewById(id).performClick();
        idle();
    }

    @Test
    public void theArrowsCrossTheBookBoundary() throws Exception {
        // Right from Genesis 3 goes to chapter 1 of book 2; left from there must come back to
        // chapter 3 of book 1, not chapter 1.
        MainActivity reader = open(1, 3); // the last chapter of the sample's Genesis

        tapArrow(reader, R.id.arrow_right);
        assertEquals("Êxodo", text(reader, R.id.book));
        assertEquals("1", text(reader, R.id.chapter));
        assertEquals(2, prefs.getInt("BOOK_ID", 0));
        ListView list = reader.findViewById(R.id.bibleContent);
        // The list's content is checked as well as the headers, so the new chapter's verses have
        // loaded.
        assertEquals(2, ((VerseItem) list.getItemAtPosition(0)).getBookId());

        tapArrow(reader, R.id.arrow_left);
        assertEquals("Gênesis", text(reader, R.id.book));
        assertEquals("3", text(reader, R.id.chapter));
        assertEquals(3, ((VerseItem) list.getItemAtPosition(0)).getChapterNumber());
    }

    @Test
    public void marksFavouriteAnnotationAndReadChapterShowAgainAfterReopening() {
        MainActivity reader = open(1, 1);
        // Each tap selects one verse and the next button acts on it: colour 1 on row 0, colour 3
        // on row 1, favourite on row 2 and a note on row 3.
        tapVerse(reader, 0);
        reader.findViewById(R.id.color1Btn).performClick();
        tapVerse(reader, 1);
        reader.findViewById(R.id.color3Btn).performClick();
        tapVerse(reader, 2);
        reader.findViewById(R.id.favoriteBtn).performClick();
        tapVerse(reader, 3);
        reader.findViewById(R.id.edit_annotationsBtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Minha nota");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView list = reader.findViewById(R.id.bibleContent);
        // The "mark as read" button sits in the list's footer, so it is looked up in the list.
        list.findViewById(R.id.btn_mark_chapter_as_read).performClick();
        idle();

        // A fresh activity must read every mark back from storage.
        ListView reopened = open(1, 1).findViewById(R.id.bibleContent);
        assertEquals(ContextCompat.getColor(context, R.color.color_to_appy_1), background(reopened.getChildAt(0)));
        assertEquals(ContextCompat.getColor(context, R.color.color_to_appy_3), background(reopened.getChildAt(1)));
        assertEquals("true", ((TextView) reopened.getChildAt(2).findViewById(R.id.favorited)).getText().toString());
        // Checked on the verse item as well as on the screen, so the note text itself is stored.
        assertEquals("Minha nota", ((VerseItem) reopened.getItemAtPosition(3)).getAnnotation());
        assertEquals(View.VISIBLE, reopened.getChildAt(3).findViewById(R.id.btnSeeAnnotation).getVisibility());
        reopened.getChildAt(3).findViewById(R.id.btnSeeAnnotation).performClick(); // opens the note to edit
        assertEquals("Minha nota", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
        Button read = reopened.findViewById(R.id.btn_mark_chapter_as_read);
        assertEquals(context.getString(R.string.chapter_readed), read.getText().toString());
    }

    /**
     * Assumes the adapter paints row backgrounds with a plain colour drawable.
     */
    private static int background(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void copyPutsTheBookChapterAndSelectedVersesOnTheClipboard() {
        MainActivity reader = open(1, 1);
        tapVerse(reader, 1);
        reader.findViewById(R.id.copy_to_clipboardBtn).performClick();

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Expected format: book name, space, chapter, a blank line, then "number. text" with a
        // newline for each selected verse; position 1 is verse 2.
        assertEquals("Gênesis 1\n\n2. " + verseText(1, 1, 2) + "\n",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void readingAloudAdvancesVerseByVerse() {
        // Makes pt-BR available, so the reader has a voice and does not send the user to install
        // one.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("pt", "BR"));
        MainActivity reader = open(1, 2);
        // the engines report ready: the language probe (created last) and the reader's own
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(reader.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        reader.findViewById(R.id.playMp3).performClick();
        idle();

        List<String> spoken = shadowOf(reader.tts).getSpokenTextList();
        // Genesis 2 has 4 verses, each spoken as one utterance.
        assertEquals(4, spoken.size());
        for (int verse = 1; verse <= 4; verse++) {
            // Each utterance is a leading space followed by the verse text.
            assertEquals(" " + verseText(1, 2, verse), spoken.get(verse - 1));
        }
    }

    private static boolean keepsScreenOn(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void comingBackRebuildsTheReaderAndBackLeavesForTheDashboard() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The flag is set while the reader is resumed and cleared on pause.
        assertTrue(keepsScreenOn(controller.get()));
        assertFalse(keepsScreenOn(controller.pause().get()));
        // A full stop and restart must rebuild the chapter and leave the reader with a speech
        // engine.
        controller.stop().restart().start().resume();
        idle();
        MainActivity reader = controller.get();
        assertEquals("Gênesis", text(reader, R.id.book));
        assertNotNull(reader.tts);

        reader.onBackPressed();
        assertEquals(DashboardActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reader.isFinishing());
    }

    @Test
    public void comingBackShutsDownTheSpeechEnginesItReplaces() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity reader = controller.get();
        TextToSpeech engine = reader.tts;
        TextToSpeech probe = ShadowTextToSpeech.getLastTextToSpeechInstance(); // the language check's
        controller.pause().resume();
        // After resuming, the reader either keeps the same engine or has shut down the one it
        // replaced; the language probe is always shut down.
        assertTrue(reader.tts == engine || shadowOf(engine).isShutdown());
        assertTrue(shadowOf(probe).isShutdown());

        controller.pause().stop().restart();
        // onRestart makes an engine here, and onStart and onResume must either keep it or shut it
        // down when they replace it.
        engine = reader.tts; // made by onRestart
        controller.start().resume();
        assertTrue(reader.tts == engine || shadowOf(engine).isShutdown());
    }

    @Test
    public void aFailingTranslationFallsBackToTheBackupOrTheDefault() {
        // The selected translation points at a missing file while a backup is set, so the reader
        // must switch to the backup's path and initials and then leave for the dashboard.
        prefs.putString("TRANSLATION_DB_VERSE_FILE_PATH", dir + "xx_missing.mp3");
        prefs.putString("BACKUP_TRANSLATION_LOCALE_CODE", "en");
        prefs.putString("BACKUP_TRANSLATION_INITIALS", "KJV");
        prefs.putString("BACKUP_TRANSLATION_DB_VERSE_FILE_PATH", dir + "en_kjv.mp3");
        MainActivity reader = open(1, 1);

        assertEquals(dir + "en_kjv.mp3", prefs.getString("TRANSLATION_DB_VERSE_FILE_PATH", null));
        assertEquals("KJV", prefs.getString("TRANSLATION_INITIALS", null));
        assertEquals(DashboardActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reader.isFinishing());

        prefs.putString("TRANSLATION_DB_VERSE_FILE_PATH", dir + "xx_missing.mp3");
        // With no backup initials, the fallback is the default file pt_alm.mp3 with initials ALM.
        prefs.putString("BACKUP_TRANSLATION_INITIALS", null);
        open(1, 1);
        assertEquals(dir + "pt_alm.mp3", prefs.getString("TRANSLATION_DB_VERSE_FILE_PATH", null));
        assertEquals("ALM", prefs.getString("TRANSLATION_INITIALS", null));
    }

    @Test
    public void aMissingDefaultTranslationLeavesForTheDashboard() {
        // With the default file gone too, there is nothing to fall back to.
        new File(dir + "pt_alm.mp3").delete();
        MainActivity reader = open(1, 1);

        assertEquals(DashboardActivity.class.getName(), started(reader).getComponent().getClassName());
        assertTrue(reader.isFinishing());
    }

    private static Intent started(MainActivity reader) {
        return shadowOf(reader).getNextStartedActivity();
    }

    @Test
    public void theBookChapterAndTranslationButtonsOpenTheirPickers() {
        MainActivity reader = open(1, 1);
        reader.findViewById(R.id.book).performClick();
        assertEquals(SelectBookChapterVerseTabActivity.class.getName(), started(reader).getComponent().getClassName());
        // The book button sets pickerMode 0 and keeps the reader open; the chapter button sets 1
        // and finishes it.
        assertEquals(0, SelectBookChapterVerseTabActivity.pickerMode);
        assertFalse(reader.isFinishing());

        reader.findViewById(R.id.chapter).performClick();
        assertEquals(SelectBookChapterVerseTabActivity.class.getName(), started(reader).getComponent().getClassName());
        assertEquals(1, SelectBookChapterVerseTabActivity.pickerMode);
        assertTrue(reader.isFinishing());

        reader.findViewById(R.id.abbreviation_translation).performClick();
        assertEquals(SelectBibleTranslationTabActivity.class.getName(), started(reader).getComponent().getClassName());
        // Records which screen asked for the translation picker.
        assertEquals("MainActivity", prefs.getString("RequestFromActivityConstants", null));
    }

    private static boolean showsPrompt(MainActivity reader) {
        ViewGroup decor = (ViewGroup) reader.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            // The hint is a PromptView added as a direct child of the decor view.
            if (decor.getChildAt(i) instanceof MaterialTapTargetPrompt.PromptView) return true;
        }
        return false;
    }

    @Test
    public void theTranslationHintShowsOnTheFirstOpeningOnly() {
        assertTrue(showsPrompt(open(1, 1)));
        // The first showing turns SHOW_DOWNLOAD_TRANSLATIONS off, so the next opening shows no
        // hint.
        assertFalse(prefs.getBoolean("SHOW_DOWNLOAD_TRANSLATIONS", true));
        assertFalse(showsPrompt(open(1, 1)));
    }

    @Test
    public void aTapSelectsASecondDeselectsAndDismissClearsTheSelection() {
        MainActivity reader = open(1, 1);
        ListView list = reader.findViewById(R.id.bibleContent);
        tapVerse(reader, 0);
        // A selected row turns gray, the actions menu appears and the filter bar hides; a second
        // tap on the same row undoes all three.
        assertEquals(Color.GRAY, background(list.getChildAt(0)));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.menu_actions).getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.filter).getVisibility());
        tapVerse(reader, 0);
        assertEquals(Color.WHITE, background(list.getChildAt(0)));
        assertEquals(View.GONE, reader.findViewById(R.id.menu_actions).getVisibility());

        tapVerse(reader, 1);
        reader.findViewById(R.id.dismissBtn).performClick();
        // Dismiss clears every selection, repaints the row and brings back the filter and footer.
        assertEquals(Color.WHITE, background(list.getChildAt(1))); // day mode: readable again
        assertFalse(((VerseItem) list.getItemAtPosition(1)).isSelected());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.filter).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.footer).getVisibility());
    }

    @Test
    public void shareOpensThePictureScreenWithTheSelectedVersesAlsoAfterThePermission() {
        MainActivity reader = open(1, 1);
        tapVerse(reader, 1);
        tapVerse(reader, 2);
        reader.findViewById(R.id.shareVerseBtn).performClick();
        Intent picture = started(reader);
        assertEquals(PictureGalleryActivity.class.getName(), picture.getComponent().getClassName());
        // Positions 1 and 2, each followed by a comma.
        assertEquals("1,2,", picture.getStringExtra("selected-indexes"));

        // 0 is PackageManager.PERMISSION_GRANTED; the granted result must share the same selection
        // again.
        reader.onRequestPermissionsResult(MainActivity.SHARE_PERMISSION_REQUEST, new String[0], new int[]{0});
        assertEquals("1,2,", started(reader).getStringExtra("selected-indexes"));
    }

    @Test
    public void theScreenModeCyclesAndRepaintsTheRows() {
        MainActivity reader = open(1, 1);
        reader.findViewById(R.id.day_night_mode).performClick();
        // The mode cycles 1, 2, 0. In mode 0 an unmarked row is dark gray.
        assertEquals(2, prefs.getInt("SCREEN_MODE", 1));
        reader.findViewById(R.id.day_night_mode).performClick();
        idle();
        assertEquals(0, prefs.getInt("SCREEN_MODE", 1));
        ListView list = reader.findViewById(R.id.bibleContent);
        assertEquals(Color.DKGRAY, background(list.getChildAt(0)));
    }

    @Test
    public void inSepiaAnUnmarkedRowIsSepiaAndAMarkedRowKeepsItsMark() {
        MainActivity reader = open(1, 1);
        tapVerse(reader, 0);
        reader.findViewById(R.id.color1Btn).performClick();
        // The mode is set after the mark is made, so the reopened reader applies sepia to rows
        // that already exist in storage.
        prefs.putInt("SCREEN_MODE", 2);

        ListView list = open(1, 1).findViewById(R.id.bibleContent);
        assertEquals(ContextCompat.getColor(context, R.color.color_to_appy_1), background(list.getChildAt(0)));
        // Row 1 is unmarked and gets the sepia colour with black text, while row 0 keeps its
        // colour mark.
        assertEquals(Color.parseColor("#CCA17F"), background(list.getChildAt(1)));
        TextView text = list.getChildAt(1).findViewById(R.id.historicDescription);
        assertEquals(Color.BLACK, text.getCurrentTextColor());
    }

    @Test
    public void theFontButtonsResizeTheVersesAndTheSizeIsKept() {
        // Each press moves the size by 2: two presses across openings give 24 and one decrease
        // gives 22, so the stored start was 20.
        open(1, 1).findViewById(R.id.increase_font).performClick();
        MainActivity reader = open(1, 1);
        reader.findViewById(R.id.increase_font).performClick();
        assertEquals(24f, prefs.getFloat("FONT_SIZE", 0f), 0f);
        TextView verse = ((ListView) reader.findViewById(R.id.bibleContent)).getChildAt(0).findViewById(R.id.historicDescription);
        // getTextSize is in pixels; dividing by scaledDensity gives the size in sp, which should
        // match the stored 24.
        assertEquals(24f, verse.getTextSize() / reader.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        reader.findViewById(R.id.decrease_font).performClick();
        assertEquals(22f, prefs.getFloat("FONT_SIZE", 0f), 0f);
    }

    @Test
    public void theFontChosenInItsDialogIsStored() {
        MainActivity reader = open(1, 1);
        reader.findViewById(R.id.changeFontTypeBtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView fonts = dialog.findViewById(R.id.listView);
        assertEquals(10, fonts.getAdapter().getCount());
        // Position 7 of the 10 fonts is Georgia, and choosing it closes the dialog.
        fonts.performItemClick(null, 7, 7);
        assertEquals("Georgia", prefs.getString("FONT_TYPE", null));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLongPressNamesTheButton() {
        MainActivity reader = open(1, 1);
        reader.findViewById(R.id.copy_to_clipboardBtn).performLongClick();
        // A long press shows the button's name in a toast instead of acting.
        assertEquals(reader.getString(R.string.copy_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAVoiceThePlayButtonAsksToInstallOne() {
        MainActivity reader = open(1, 1);
        reader.findViewById(R.id.playMp3).performClick();
        // No language was made available in this test, so playing asks the system to install voice
        // data.
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, started(reader).getAction());
    }

    @Test
    public void aNewTestamentTranslationOpensAndStaysInTheNewTestamentAndSaysSo() throws Exception {
        // With only the New Testament, a request for Genesis opens Matthew and shows a message
        // saying so.
        prefs.putBoolean("TRANSLATION_ONLY_NT", true);
        MainActivity reader = open(1, 1);
        assertEquals("Mateus", text(reader, R.id.book));
        assertEquals(reader.getString(R.string.only_nt_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The left arrow from Matthew 1 must not step back into the Old Testament.
        tapArrow(reader, R.id.arrow_left); // no way back into the Old Testament
        assertEquals("Mateus", text(reader, R.id.book));
        assertEquals(40, prefs.getInt("BOOK_ID", 0));
    }

    @Test
    public void chaptersReadInTheOldListMoveToTheBible() {
        // The old preference holds entries as "book:chapter,". Opening moves them into the
        // repository and leaves the preference empty.
        prefs.putString("chapters-read", "1:2,40:1,");
        MainActivity reader = open(1, 2);
        assertEquals(reader.getString(R.string.chapter_readed),
                ((Button) reader.findViewById(R.id.btn_mark_chapter_as_read)).getText().toString());
        assertTrue(reader.getRepository().isChapterRead(40, 1));
        assertEquals("", prefs.getString("chapters-read", null));
    }
}
