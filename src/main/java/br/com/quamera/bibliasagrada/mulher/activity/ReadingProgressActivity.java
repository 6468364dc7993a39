package br.com.quamera.bibliasagrada.mulher.activity;

import android.os.Bundle;
import android.widget.ListView;

import br.com.lanlelin.utils.ActivityNavigator;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.adapter.ReadingProgressAdapter;
import br.com.quamera.bibliasagrada.mulher.listener.ChapterItemClickListener;
import br.com.quamera.bibliasagrada.mulher.model.SearchHit;

import java.util.ArrayList;
import java.util.List;

/**
 * How many chapters of each book are read (the reader's "mark chapter as read"), under a header
 * row per testament (position 0); a tap on a book opens its chapters in the picker.
 */
public class ReadingProgressActivity extends BaseActivity {

    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_list);
        list = findViewById(R.id.screenList);
        list.setOnItemClickListener(new ChapterItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<SearchHit> rows = new ArrayList<>();
        SearchHit header = null;
        boolean headerNewTestament = false;
        for (SearchHit book : getRepository().getReadingProgress()) {
            // book ids up to 39 are the Old Testament's, as the dashboard counts them
            boolean newTestament = book.getPosition() > 39;
            if (header == null || newTestament != headerNewTestament) {
                header = new SearchHit();
                headerNewTestament = newTestament;
                header.setPreview(getString(newTestament ? R.string.progress_new_testament : R.string.progress_old_testament));
                rows.add(header);
            }
            header.setCount(header.getCount() + book.getCount());
            header.setChapterNumber(header.getChapterNumber() + book.getChapterNumber());
            rows.add(book);
        }
        for (SearchHit row : rows) {
            row.setSnippet(row.getCount() * 100 / Math.max(1, row.getChapterNumber()) + "%");
        }
        list.setAdapter(new ReadingProgressAdapter(this, R.layout.reading_progress_item, R.id.bookOrTestment, rows));
    }

    /** The dashboard finished when this screen opened: back opens it again. */
    @Override
    public void onBackPressed() {
        ActivityNavigator.openAndFinish(this, DashboardActivity.class);
    }
}
