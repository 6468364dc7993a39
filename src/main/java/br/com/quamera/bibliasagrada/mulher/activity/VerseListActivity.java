package br.com.quamera.bibliasagrada.mulher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.adapter.VerseAdapter;
import br.com.quamera.bibliasagrada.mulher.listener.VerseItemClickListener;
import br.com.quamera.bibliasagrada.mulher.model.VerseItem;

import java.util.List;

/**
 * The screens that list verses of the current translation (search, annotations, favourites,
 * marks): reloaded on each resume, a message when there are none, a tap opens the reader there.
 */
public abstract class VerseListActivity extends BaseActivity {

    protected ListView list;

    protected abstract List<VerseItem> loadVerses();

    /** The message shown when loadVerses finds nothing. */
    protected abstract int getEmptyMessage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_list);
        list = findViewById(R.id.screenList);
        list.setOnItemClickListener(new VerseItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showVerses();
    }

    protected void showVerses() {
        List<VerseItem> verses = loadVerses();
        list.setAdapter(createAdapter(verses));
        TextView empty = findViewById(R.id.emptyText);
        empty.setText(getEmptyMessage());
        empty.setVisibility(verses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected ArrayAdapter<VerseItem> createAdapter(List<VerseItem> verses) {
        return new VerseAdapter(this, R.layout.verse_item, R.id.historicDescription, verses);
    }
}
