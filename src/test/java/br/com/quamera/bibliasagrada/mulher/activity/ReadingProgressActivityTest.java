/*
 * Robolectric tests for the reading-progress screen. The first test marks a chapter read in the
 * reader. It then checks each testament header and book row, and checks that tapping a book opens
 * the chapter picker on that book while tapping a header opens nothing. The second test checks
 * that, with SCREEN_MODE set, header rows and book rows are built with different background
 * colours. Each test installs the bundled Bible first so the screens have books to list.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.lanlelin.utils.AppPreferences;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.model.SearchHit;

@RunWith(RobolectricTestRunner.class)
public class ReadingProgressActivityTest {

    @Test
    public void chaptersMarkedReadShowInTheProgressWhoseTapOpensTheBooksChapters() throws Exception {
        ScreensTestData.installBible();
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // BOOK_ID 43 and CHAPTER_NUMBER 2 are written before MainActivity is built, so the reader
        // opens there and the mark button marks that chapter. The test then expects this mark on
        // João's row.
        prefs.putInt("BOOK_ID", 43);
        prefs.putInt("CHAPTER_NUMBER", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_mark_chapter_as_read).performClick();

        ReadingProgressActivity progress = Robolectric.buildActivity(ReadingProgressActivity.class).setup().get();
        ListView list = progress.findViewById(R.id.screenList);
        SearchHit oldTestament = (SearchHit) list.getItemAtPosition(0);
        // Row 0 is the Old Testament header, and it reads 0% because nothing in it is marked.
        assertEquals(0, oldTestament.getPosition());
        assertEquals("0%", oldTestament.getSnippet());
        int john = list.getCount() - 2; // ..., João, Apocalipse
        // Rows are counted back from the end. The New Testament header sits three rows above João,
        // and its count of 1 is the single chapter marked.
        SearchHit newTestament = (SearchHit) list.getItemAtPosition(john - 3);
        assertEquals(progress.getString(R.string.progress_new_testament), newTestament.getPreview());
        assertEquals(1, newTestament.getCount());
        assertEquals(6, newTestament.getChapterNumber());
        SearchHit book = (SearchHit) list.getItemAtPosition(john);
        assertEquals("João", book.getPreview());
        assertEquals("50%", book.getSnippet());

        list.performItemClick(null, 0, 0); // a header opens nothing
        assertNull(shadowOf(progress).getNextStartedActivity());
        list.performItemClick(null, john - 1, 0); // Marcos, not the reader's book
        Intent chapters = shadowOf(progress).getNextStartedActivity();
        assertEquals(SelectBookChapterVerseTabActivity.class.getName(), chapters.getComponent().getClassName());
        SelectBookChapterVerseTabActivity picker = Robolectric.buildActivity(SelectBookChapterVerseTabActivity.class, chapters).setup().get();
        // pickerMode 1 is the chapter step, the same one the book picker reaches after a book is
        // chosen.
        assertEquals(1, SelectBookChapterVerseTabActivity.pickerMode);
        assertEquals(1, ((GridView) picker.findViewById(R.id.pickerGrid)).getCount()); // Marcos's chapters
        assertEquals(0, picker.getPrefs().getInt("READING_PROGRESS_POSITION", -1));
    }

    @Test
    public void inTheDarkModeTheTestamentHeadersStayApartFromTheBooks() throws Exception {
        ScreensTestData.installBible();
        // SCREEN_MODE is written before the screen is built because the rows take their colours
        // when the adapter makes them.
        new AppPreferences(RuntimeEnvironment.getApplication()).putInt("SCREEN_MODE", 3);
        ReadingProgressActivity progress = Robolectric.buildActivity(ReadingProgressActivity.class).setup().get();
        ListView list = progress.findViewById(R.id.screenList);
        // The header at row 0 must come out GRAY and the book at row 1 DKGRAY.
        assertEquals(Color.GRAY, ((ColorDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColor());
        assertEquals(Color.DKGRAY, ((ColorDrawable) list.getAdapter().getView(1, null, list).getBackground()).getColor());
    }
}
