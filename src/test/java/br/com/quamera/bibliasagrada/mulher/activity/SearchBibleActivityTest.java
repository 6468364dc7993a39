/*
 * Robolectric tests for the Bible search screen. The search helper types a query, presses search
 * and returns the result list. The message helper returns the empty-state text only while it is
 * visible. One test compares the hits with a direct count from the database and follows a tap into
 * the reader. The other test walks through the empty-query, no-match and match messages.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.model.VerseItem;
import br.com.quamera.bibliasagrada.mulher.repository.BibleRepository;

@RunWith(RobolectricTestRunner.class)
public class SearchBibleActivityTest {

    private SearchBibleActivity search;

    /**
     * The search runs on the button click, after the text has been set.
     */
    private ListView search(String text) {
        ((EditText) search.findViewById(R.id.searchText)).setText(text);
        search.findViewById(R.id.searchButton).performClick();
        return search.findViewById(R.id.screenList);
    }

    private String message() {
        TextView empty = search.findViewById(R.id.emptyText);
        // Returns null when the empty-state view is hidden, so a null result means the list is
        // showing hits.
        return empty.getVisibility() == View.VISIBLE ? empty.getText().toString() : null;
    }

    @Test
    public void aWordFindsTheVersesHoldingItAndATapOpensTheReaderThere() throws Exception {
        BibleRepository bible = ScreensTestData.installBible();
        // The expected count comes straight from the versiculo table. instr(lower(texto),
        // 'pastor') > 0 matches any verse whose lowercased text contains the word, so searching
        // for "Pastor" checks that the search ignores case.
        long expected = DatabaseUtils.longForQuery(bible.getWritableDatabase(),
                "SELECT COUNT(*) FROM versiculo WHERE instr(lower(texto), 'pastor') > 0", null);
        search = Robolectric.buildActivity(SearchBibleActivity.class).setup().get();

        ListView hits = search("Pastor");
        assertTrue(expected > 0);
        assertEquals(expected, hits.getCount());
        for (int i = 0; i < hits.getCount(); i++) {
            // contains is case-sensitive, so every hit must hold the word in lowercase.
            assertTrue(((VerseItem) hits.getItemAtPosition(i)).getText().contains("pastor"));
        }
        VerseItem hit = (VerseItem) hits.getItemAtPosition(0);
        hits.performItemClick(null, 0, 0);
        Intent reader = shadowOf(search).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reader.getComponent().getClassName());
        // The tap hands the book and chapter to the reader through the preferences, but passes the
        // verse as a string extra.
        assertEquals(hit.getBookId(), search.getPrefs().getInt("BOOK_ID", 0));
        assertEquals(hit.getChapterNumber(), search.getPrefs().getInt("CHAPTER_NUMBER", 0));
        assertEquals(Integer.toString(hit.getVerseNumber()), reader.getStringExtra("VERSE_NUMBER"));
    }

    @Test
    public void anEmptyQueryFindsNothingAndSaysSo() throws Exception {
        ScreensTestData.installBible();
        search = Robolectric.buildActivity(SearchBibleActivity.class).setup().get();
        assertEquals(search.getString(R.string.search_type_a_word), message());

        // A query of spaces counts as empty and keeps the prompt. A word with no match switches to
        // the no-verses message, and a match hides the message.
        assertEquals(0, search("   ").getCount());
        assertEquals(search.getString(R.string.search_type_a_word), message());
        assertEquals(0, search("zzz").getCount());
        assertEquals(search.getString(R.string.search_no_verses), message());
        search("pastor");
        assertNull(message());
    }
}
