/*
 * Robolectric test that goes from the reader to the book, chapter and verse picker, picks Mateus
 * 2:3 and follows the result back into the reader. The picker narrows its grid at each step, from
 * 66 books to the chosen book's chapters and then to that chapter's verses. It stores the choice
 * in the preferences and starts the reader. The chapter button then reopens the picker directly on
 * the current book's chapters.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.model.VerseItem;

@RunWith(RobolectricTestRunner.class)
public class SelectBookChapterVerseTabActivityTest {

    @Test
    public void theChosenBookChapterAndVerseReopenTheReaderThere() throws Exception {
        ScreensTestData.installBible();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // Gênesis 1
        main.findViewById(R.id.book).performClick();
        SelectBookChapterVerseTabActivity picker = Robolectric.buildActivity(SelectBookChapterVerseTabActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = picker.findViewById(R.id.pickerGrid);
        assertEquals(66, grid.getCount());

        // Grid positions are zero-based and the stored values one-based. Position 39 stores
        // BOOK_ID 40, chapter position 1 stores 2, and verse position 2 stores 3.
        grid.performItemClick(null, 39, 0); // Mateus
        // In the chapter step the grid holds Mateus's two chapters, and in the verse step it holds
        // four verses.
        assertEquals(1, SelectBookChapterVerseTabActivity.pickerMode);
        assertEquals(2, grid.getCount());
        grid.performItemClick(null, 1, 0);
        assertEquals(4, grid.getCount());
        grid.performItemClick(null, 2, 0);

        Intent reader = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reader.getComponent().getClassName());
        assertTrue(picker.isFinishing());
        AppPreferences prefs = picker.getPrefs();
        assertEquals(40, prefs.getInt("BOOK_ID", 0));
        assertEquals(2, prefs.getInt("CHAPTER_NUMBER", 0));
        assertEquals(3, prefs.getInt("VERSE_NUMBER", 0));

        // The reader rebuilt from the picker's intent must open on Mateus 2, with its first row
        // from book 40, chapter 2.
        main = Robolectric.buildActivity(MainActivity.class, reader).setup().get();
        assertEquals("Mateus", ((TextView) main.findViewById(R.id.book)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.chapter)).getText().toString());
        VerseItem first = (VerseItem) ((android.widget.ListView) main.findViewById(R.id.bibleContent)).getItemAtPosition(0);
        assertEquals(40, first.getBookId());
        assertEquals(2, first.getChapterNumber());

        // the chapter button opens on the current book's chapters
        main.findViewById(R.id.chapter).performClick();
        picker = Robolectric.buildActivity(SelectBookChapterVerseTabActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(2, ((GridView) picker.findViewById(R.id.pickerGrid)).getCount());
    }
}
