/*
 * End-to-end tests of the content screens. setUp starts a LoopbackServer over stubs/server, points
 * server_base_url at it, selects English, writes a small verse database and opens the dashboard.
 * Each test taps a tile by its drawable, waits for any download's progress dialog to close, and
 * uses next to build the screen the previous one asked for. await advances the main looper in 10
 * ms steps and sleeps between them, because the download finishes outside the looper. The server
 * is stopped after every test.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.model.HighlightEntry;
import loopback.LoopbackServer;

/** The content screens, each reached from its dashboard tile, with the loopback server's files. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    /**
     * The app's private data directory. The test database and the mp3 folder that downloads land
     * in both sit under it.
     */
    private final String dataDir = RuntimeEnvironment.getApplication().getApplicationInfo().dataDir;
    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
    private LoopbackServer server;
    private DashboardActivity dashboard;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the server pick a free port. getBaseUrl then carries the real port into the
        // preference the app reads.
        server = LoopbackServer.start(new File("stubs/server"), 0);
        prefs.putString("server_base_url", server.getBaseUrl());
        // With English selected, the texts compared below are the English ones.
        prefs.putString("userlanguage", "en");
        // the current translation: Genesis 2:1-2 and Matthew 2:1-4
        String bible = dataDir + "/test_bible.mp3";
        // The file has an .mp3 name but is an SQLite database. livro holds book ids and titles,
        // and versiculo holds one row per verse, keyed by book id, chapter and number.
        // try-with-resources closes it before the app opens it.
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(bible, null)) {
            db.execSQL("create table livro (id integer, titulo text)");
            db.execSQL("create table versiculo (id_livro integer, capitulo integer, numero integer, texto text)");
            db.execSQL("insert into livro values (1, 'Genesis'), (40, 'Matthew')");
            db.execSQL("insert into versiculo values (1, 2, 1, 'Rest came.'), (1, 2, 2, 'The work was done.'),"
                    + " (40, 2, 1, 'Travellers came.'), (40, 2, 2, 'They asked.'), (40, 2, 3, 'The king heard.'), (40, 2, 4, 'He called.')");
        }
        // These three keys select the current translation: its locale code, its verse database and
        // its dictionary path.
        prefs.putString("TRANSLATION_LOCALE_CODE", "en");
        prefs.putString("TRANSLATION_DB_VERSE_FILE_PATH", bible);
        prefs.putString("TRANSLATION_DB_DICTIONARY_PATH", dataDir + "/mp3/dicionario_en.mp3");
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Drops whatever the dashboard started while opening, so that next() sees only what a tap
        // starts.
        shadowOf(dashboard).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hymnalDownloadsOpensFiltersAndIsRemovedKeepingItsFavourites() {
        // Picking the first hymnal in the tile's dialog starts its download. Once the progress
        // dialog closes, the dashboard has asked for DictionaryActivity, whose list holds the
        // file's four entries.
        tapTileForList(R.drawable.hymn).performItemClick(null, 0, 0);
        awaitDialogClosed();
        DictionaryActivity hymnal = next(dashboard, DictionaryActivity.class);
        ListView entries = hymnal.findViewById(R.id.list);
        assertEquals(4, entries.getAdapter().getCount());

        ((EditText) hymnal.findViewById(R.id.filter)).setText("RIVER");
        await(() -> entries.getAdapter().getCount() == 1);
        entries.performItemClick(null, 0, 0);
        AlertDialog entry = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(text(entry.findViewById(R.id.entryText)).startsWith("River of peace\n\nThere's a river flowing slow\n"));
        // This favourite is the one that later survives the file's deletion, as "3:" under
        // favorites-womens_hymnal.
        entry.findViewById(R.id.favoriteEntry).performClick();

        ListView hymnals = tapTileForList(R.drawable.hymn);
        // A long press on the first hymnal offers to delete its downloaded file.
        hymnals.getOnItemLongClickListener().onItemLongClick(hymnals, hymnals.getAdapter().getView(0, null, hymnals), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "yes"
        // Idling lets any work posted by the button click run before the file and the preference
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(dataDir + "/mp3/womens_hymnal.mp3").exists());
        // Favourite ids stay in preferences, each followed by a colon, after the database file is
        // gone.
        assertEquals("3:", prefs.getString("favorites-womens_hymnal", null));
    }

    @Test
    public void dailyBreadTileDownloadsAndShowsTodaysEntry() {
        tapTile(R.drawable.daily_bread);
        awaitDialogClosed();
        DailyBreadDictionaryActivity days = next(dashboard, DailyBreadDictionaryActivity.class);
        ListView entries = days.findViewById(R.id.list);
        // The stub file has 366 entries, one per day of a leap year, so every day-of-year position
        // exists.
        assertEquals(366, entries.getAdapter().getCount());

        // Day of year counts from 1 while list positions count from 0, so today's entry is at
        // today - 1. On the first day of the year that is position 0.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        entries.performItemClick(null, today - 1, today - 1);
        DailyBreadActivity bread = next(days, DailyBreadActivity.class);
        // The text shown must contain the stub's line for today. For day 45, for example, it looks
        // for "\nDay 45: ".
        assertTrue(text(bread.findViewById(R.id.detailContent)).contains("\nDay " + today + ": "));
    }

    @Test
    public void dailyBreadWithoutItsFileSendsTheUserToTheDashboard() {
        // Opened with no daily bread file in place, the activity asks for the dashboard straight
        // away.
        DailyBreadActivity bread = Robolectric.buildActivity(DailyBreadActivity.class).setup().get();
        assertEquals(DashboardActivity.class.getName(), shadowOf(bread).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topicListsItsVersesWithTextToShare() {
        tapTile(R.drawable.biblie_topics);
        ListOfListActivity topics = next(dashboard, ListOfListActivity.class);
        ListView list = topics.findViewById(R.id.listOfList);
        // The topics come back in alphabetical order, so position 1, tapped below, is Forgiveness.
        assertEquals(Arrays.asList("Faith", "Forgiveness", "Hope", "Love", "Prayer"), items(list));

        // Forgiveness names two references, and their verses are read from the database written in
        // setUp.
        list.performItemClick(null, 1, 1);
        // Genesis 2 is named without a verse number: the whole chapter, and the next reference still comes
        assertEquals(2, list.getAdapter().getCount());
        View chapter = list.getAdapter().getView(0, null, list);
        assertEquals("Genesis 2", text(chapter.findViewById(R.id.book_chapter_number)));
        assertTrue(text(chapter.findViewById(R.id.verse_text)).startsWith("1. Rest came.\n\n2. The work was done."));
        View verses = list.getAdapter().getView(1, null, list);
        assertEquals("Matthew 2:1-3", text(verses.findViewById(R.id.book_chapter_number)));
        // The range stops at verse 3, so verse 4 of Matthew 2 must be left out.
        assertFalse(text(verses.findViewById(R.id.verse_text)).contains("He called."));

        verses.findViewById(R.id.btn_share).performClick();
        // The share goes through a chooser. The text is in the wrapped intent under EXTRA_INTENT
        // and starts with the reference, a blank line and the numbered verses.
        Intent sent = shadowOf(topics).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Matthew 2:1-3\n\n1. Travellers came."));
    }

    @Test
    public void selfHelpDownloadsAndLists() {
        tapTileForList(R.drawable.helping_hand).performItemClick(null, 0, 0);
        awaitDialogClosed();
        ListOfListActivity selfHelp = next(dashboard, ListOfListActivity.class);
        // The screen's title is the what_to_read_when_you_feel string, and the list holds the four
        // feelings from the downloaded file in alphabetical order.
        assertEquals(dashboard.getString(R.string.what_to_read_when_you_feel), text(selfHelp.findViewById(R.id.listOfListTitle)));
        assertEquals(Arrays.asList("Anxious", "Grateful", "Lonely", "Sad"), items(selfHelp.findViewById(R.id.listOfList)));
    }

    @Test
    public void verseOfTheDayShowsAVerseToShare() {
        tapTile(R.drawable.word_of_day);
        VerseOfTheDayActivity verse = next(dashboard, VerseOfTheDayActivity.class);
        String reference = text(verse.findViewById(R.id.verseReference));
        // The test does not fix which verse is shown, so any of the six stored verses passes. The
        // joined reference and text also serve as the failure message.
        String shown = reference + " " + text(verse.findViewById(R.id.verseText));
        assertTrue(shown, Arrays.asList("Genesis 2:1 Rest came.", "Genesis 2:2 The work was done.", "Matthew 2:1 Travellers came.",
                "Matthew 2:2 They asked.", "Matthew 2:3 The king heard.", "Matthew 2:4 He called.").contains(shown));

        verse.findViewById(R.id.shareVerse).performClick();
        Intent sent = shadowOf(verse).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the reference, a blank line, then the verse exactly as shown on
        // screen.
        assertEquals(reference + "\n\n" + text(verse.findViewById(R.id.verseText)), sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aFailedDownloadSaysSoAndLeavesNoFile() {
        // A base URL under a path the server does not serve makes the download fail.
        prefs.putString("server_base_url", server.getBaseUrl() + "/nothing-here");
        tapTileForList(R.drawable.dictionary).performItemClick(null, 0, 0);
        awaitDialogClosed();
        // The failure is reported by a toast, no file is left behind, and no screen is started.
        assertEquals(dashboard.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(dataDir + "/mp3/women_of_the_bible.mp3").exists());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    /**
     * Tiles are told apart by the drawable id stored in each HighlightEntry's chapter number. If
     * no tile matches, the test fails instead of tapping nothing.
     */
    private void tapTile(int drawable) {
        AdapterView<?> grid = dashboard.findViewById(R.id.dynamic_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((HighlightEntry) grid.getAdapter().getItem(i)).getChapterNumber() == drawable) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no tile " + drawable);
    }

    /** The list of the dialog the tile opens. */
    private ListView tapTileForList(int drawable) {
        tapTile(drawable);
        // Relies on the tile having just shown an AlertDialog that contains a listView.
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listView);
    }

    /** Waits for the download behind the progress dialog just shown. */
    private static void awaitDialogClosed() {
        // The dialog is captured before waiting, so a dialog opened later cannot take the place of
        // the one being watched.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        await(() -> !progress.isShowing());
    }

    static void await(BooleanSupplier done) {
        // At most 1000 rounds, each 10 ms of looper time plus a 10 ms real sleep, so about ten
        // seconds of real waiting before the final assertion fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the screen the activity asked for, as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Consumes the newest started intent. A wrong screen fails on the class name check, and
        // the intent is passed on so its extras reach the new activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Collects each item's toString, which the tests compare with the names the list shows.
     */
    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i).toString());
        }
        return items;
    }
}
