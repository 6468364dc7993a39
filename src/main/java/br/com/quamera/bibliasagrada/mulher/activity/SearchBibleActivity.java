/*
 * Adds a search bar to VerseListActivity. The search button reloads the list, and loadVerses
 * queries the repository with the trimmed text. An empty query skips the repository and chooses a
 * message asking for a word.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.model.VerseItem;

import java.util.ArrayList;
import java.util.List;

/** Finds the verses of the current translation that hold the word typed. */
public class SearchBibleActivity extends VerseListActivity {

    private EditText searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search bar is shown only on this screen.
        findViewById(R.id.searchBar).setVisibility(View.VISIBLE);
        searchText = findViewById(R.id.searchText);
        findViewById(R.id.searchButton).setOnClickListener(v -> showVerses());
    }

    private String getQuery() {
        // Trimmed, so a query of only spaces counts as empty.
        return searchText.getText().toString().trim();
    }

    /** An empty query finds nothing. */
    @Override
    protected List<VerseItem> loadVerses() {
        // An empty query returns an empty list without calling the repository.
        return getQuery().isEmpty() ? new ArrayList<>() : getRepository().searchVerses(getQuery());
    }

    @Override
    protected int getEmptyMessage() {
        // This tells "type a word" apart from "no verse found" for a real query.
        return getQuery().isEmpty() ? R.string.search_type_a_word : R.string.search_no_verses;
    }
}
