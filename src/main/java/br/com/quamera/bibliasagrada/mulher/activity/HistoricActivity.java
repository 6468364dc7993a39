/*
 * Lists the chapters from the repository's history in a shared list layout, reloading them on
 * every resume so chapters read meanwhile show up. A tap writes the chapter's book, chapter and
 * verse 1 to the preferences and then opens the reader, which picks up that position.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lanlelin.utils.ActivityNavigator;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.adapter.FavoritesListAdapter;
import br.com.quamera.bibliasagrada.mulher.model.BookmarkItem;

import java.util.List;

import constants.PreferenceKeys;

/** The chapters last read, the latest first; a tap opens the reader at the chapter. */
public class HistoricActivity extends BaseActivity {

    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_list);
        list = findViewById(R.id.screenList);
        // Rows hold BookmarkItem values, so the item at the tapped position can be cast directly;
        // verse is reset to 1 so the reader starts at the chapter's top.
        list.setOnItemClickListener((parent, row, position, id) -> {
            BookmarkItem chapter = (BookmarkItem) parent.getItemAtPosition(position);
            getPrefs().putInt(PreferenceKeys.BOOK_ID, chapter.getBookId());
            getPrefs().putInt(PreferenceKeys.CHAPTER_NUMBER, chapter.getChapterNumber());
            getPrefs().putInt(PreferenceKeys.VERSE_NUMBER, 1);
            // open, not openAndFinish, so back from the reader returns here.
            ActivityNavigator.open(this, MainActivity.class);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<BookmarkItem> chapters = getRepository().getHistory();
        list.setAdapter(new FavoritesListAdapter(this, R.layout.favorites_list_row, chapters));
        TextView empty = findViewById(R.id.emptyText);
        empty.setText(R.string.no_history);
        // The empty message shows only when the history has no rows.
        empty.setVisibility(chapters.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
