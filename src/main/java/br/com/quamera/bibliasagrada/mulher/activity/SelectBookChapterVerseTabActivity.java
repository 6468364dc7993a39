/*
 * Lets the user pick a book, then a chapter, then a verse in one grid whose contents change with
 * the tab, and opens the reader at the chosen verse. onCreate takes bookId and chapter from
 * preferences. showTab rebuilds the grid's column count, adapter and click handler for the tab it
 * is given. Book and chapter clicks set the fields and step to the next tab, while a verse click
 * hands off to VerseItemClickListener and closes the screen.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.adapter.VerseAdapter;
import br.com.quamera.bibliasagrada.mulher.listener.VerseItemClickListener;
import br.com.quamera.bibliasagrada.mulher.model.BookEntry;
import br.com.quamera.bibliasagrada.mulher.model.VerseItem;

import java.util.ArrayList;
import java.util.List;

import constants.PreferenceKeys;

/**
 * The book, chapter and verse picker: a book leads to its chapters, a chapter to its verses, and a
 * verse reopens the reader there (VerseItemClickListener stores BOOK_ID, CHAPTER_NUMBER and
 * VERSE_NUMBER). It starts from the reader's book and chapter, or from the book tapped in reading
 * progress (READING_PROGRESS_POSITION, used once).
 */
public class SelectBookChapterVerseTabActivity extends BaseActivity {

    /** The tab it opens on and shows: 0 books, 1 chapters, 2 verses. */
    public static int pickerMode;

    private GridView grid;
    private int bookId;
    private int chapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_book_chapter_verse_tab);
        grid = findViewById(R.id.pickerGrid);
        bookId = getPrefs().getInt(PreferenceKeys.BOOK_ID, 1);
        chapter = getPrefs().getInt(PreferenceKeys.CHAPTER_NUMBER, 1);
        // A stored book id above 0 replaces the reader's position and starts at chapter 1. Writing
        // 0 back means it applies to this opening only.
        int progressBook = getPrefs().getInt(PreferenceKeys.READING_PROGRESS_POSITION, 0);
        if (progressBook > 0) {
            bookId = progressBook;
            chapter = 1;
            getPrefs().putInt(PreferenceKeys.READING_PROGRESS_POSITION, 0);
        }
        findViewById(R.id.tabBook).setOnClickListener(v -> showTab(0));
        findViewById(R.id.tabChapter).setOnClickListener(v -> showTab(1));
        findViewById(R.id.tabVerse).setOnClickListener(v -> showTab(2));
        // pickerMode is static, so a new instance reopens on whichever tab was last shown while
        // the process lives.
        showTab(pickerMode);
    }

    private void showTab(int tab) {
        pickerMode = tab;
        if (tab == 0) {
            final List<BookEntry> books = new ArrayList<>();
            List<String> names = new ArrayList<>();
            // Each item returned by getAllVerses becomes one book cell. books and names are filled
            // in the same order, so a clicked position indexes both.
            for (VerseItem book : getRepository().getAllVerses()) {
                books.add(new BookEntry(book.getBookId(), book.getBookName()));
                names.add(book.getBookName());
            }
            grid.setNumColumns(2);
            grid.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            grid.setOnItemClickListener((parent, row, position, id) -> {
                bookId = books.get(position).getId();
                // Choosing a book always restarts at chapter 1 before moving to the chapter tab.
                chapter = 1;
                showTab(1);
            });
        } else if (tab == 1) {
            final List<Integer> chapters = new ArrayList<>();
            // Chapters run from 1 to getChapterCount(bookId). A count of 0 gives an empty grid.
            for (int i = 1; i <= getRepository().getChapterCount(bookId); i++) {
                chapters.add(i);
            }
            grid.setNumColumns(5);
            grid.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, chapters));
            grid.setOnItemClickListener((parent, row, position, id) -> {
                chapter = chapters.get(position);
                showTab(2);
            });
        } else {
            final VerseItemClickListener reader = new VerseItemClickListener(this);
            grid.setNumColumns(1);
            grid.setAdapter(new VerseAdapter(this, R.layout.verse_item, R.id.historicDescription, getRepository().getChapterVerses(bookId, chapter)));
            grid.setOnItemClickListener((parent, row, position, id) -> {
                // The shared listener stores the position, then finish closes the picker.
                reader.onItemClick(parent, row, position, id);
                finish();
            });
        }
    }
}
