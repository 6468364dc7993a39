/*
 * onCreate reads the table, title and icon from preferences and loads every entry into an
 * insertion-ordered map. A filterable adapter then lists the map's keys. Typing filters the
 * adapter, so the positions given to onEntryChosen and showEntry refer to the filtered list.
 * showEntry fills one dialog view and rebinds its previous and next buttons to call itself with
 * the neighbouring position, so paging stays inside the same dialog. Subclasses override
 * getFileName and onEntryChosen.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.text.HtmlCompat;

import br.com.lanlelin.utils.AppPreferences;
import br.com.lanlelin.utils.ShareHelper;
import br.com.lanlelin.utils.ToastUtils;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.adapter.SearchAdapter;
import br.com.quamera.bibliasagrada.mulher.model.SavedNote;
import br.com.quamera.bibliasagrada.mulher.repository.TableRepository;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A downloaded hymnal or study: the entries of the table tableNameStringDictionary in
 * <dataDir>/mp3/<table>.mp3, filtered as the user types; a tap shows the entry. What shows follows
 * the ...Dictionary preferences the dashboard stores before opening it.
 */
public class DictionaryActivity extends BaseActivity {
    protected ListView listView;
    /**
     * The adapter's positions, not the map's order, are what the list and the dialog use.
     */
    protected SearchAdapter<SavedNote> adapter;
    /**
     * Each entry with the integer the repository pairs with it. That integer is shown before the
     * title and used as the key for favourites. LinkedHashMap keeps the repository's order.
     */
    protected LinkedHashMap<SavedNote, Integer> entries;
    /**
     * Kept after loading so the favourite button can write back to the same table.
     */
    private TableRepository repository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dictionary);
        AppPreferences prefs = getPrefs();
        // The dashboard stores this before opening the screen; it names both the table and,
        // through getFileName, the file.
        String table = prefs.getString("tableNameStringDictionary", null);
        setTitle(prefs.getString("appNameStringDictionary", null));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            // The icon's resource id is kept as a string in preferences, so it is parsed back to
            // an int.
            actionBar.setIcon(Integer.parseInt(prefs.getString("iconResourceIdStringDictionary", "0")));
        }
        // getFileName can be overridden, so a subclass reads the same table from a different file.
        repository = new TableRepository(this, table, getFileName(table));
        entries = repository.findAll();
        // Read once; the rows use this value for the whole life of the screen.
        final boolean numbers = prefs.getBoolean("showTitleNumbersbooleanDictionary", false);
        adapter = new SearchAdapter<SavedNote>(this, android.R.layout.simple_list_item_1, android.R.id.text1, 0,
                new ArrayList<>(entries.keySet())) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                SavedNote entry = getItem(position);
                // The base adapter fills text1, and the text is then replaced: "12. Title" with
                // numbers on, "Title" without.
                row.setText(numbers ? entries.get(entry) + ". " + entry.getLabel() : entry.getLabel());
                return row;
            }
        };
        listView = findViewById(R.id.list);
        listView.setAdapter(adapter);
        // position is in the filtered list, not in the map.
        listView.setOnItemClickListener((parent, view, position, id) -> onEntryChosen(position));
        ((EditText) findViewById(R.id.filter)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Filtering runs asynchronously and changes which entry getItem returns for each
                // position.
                adapter.getFilter().filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
    }

    /** The file the table is in: <table>.mp3. */
    protected String getFileName(String table) {
        return table + ".mp3";
    }

    /** Shows the entry at that position of the (filtered) list. */
    protected void onEntryChosen(int position) {
        // A fresh view for each tap; showEntry refills this same view as the user pages.
        View view = View.inflate(this, R.layout.dictionary_entry, null);
        showEntry(view, position);
        new AlertDialog.Builder(this).setView(view).setPositiveButton(android.R.string.ok, null).show();
    }

    private void showEntry(final View view, final int position) {
        final AppPreferences prefs = getPrefs();
        final SavedNote entry = adapter.getItem(position);
        StringBuilder html = new StringBuilder();
        // The title shows by default. replaceTitle puts one fixed title in place of every entry's
        // label.
        if (prefs.getBoolean("showTitleInDetailbooleanDictionary", true)) {
            String newTitle = prefs.getBoolean("replaceTitlebooleanDictionary", false)
                    ? prefs.getString("newTitleStringDictionary", null) : null;
            // Encoding makes characters like < and & in the label show as text, not markup.
            html.append("<b>").append(TextUtils.htmlEncode(newTitle != null ? newTitle : entry.getLabel())).append("</b><br/><br/>");
        }
        // Encode first, then turn newlines into <br/>, so these breaks are the only markup in the
        // body.
        html.append(TextUtils.htmlEncode(entry.getText()).replace("\n", "<br/>"));
        if (prefs.getBoolean("showPaginationbooleanDictionary", false)) {
            // One-based over the filtered count: position 0 of 25 entries shows "1", the
            // preposition string, then "25".
            html.append("<br/><br/>").append(position + 1).append(' ').append(getString(R.string.preposition_of))
                    .append(' ').append(adapter.getCount());
        }
        TextView text = view.findViewById(R.id.entryText);
        text.setText(HtmlCompat.fromHtml(html.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        text.setGravity(prefs.getBoolean("centerHorizontalbooleanDictionary", false) ? Gravity.CENTER_HORIZONTAL : Gravity.START);

        // One setting hides both arrows.
        int arrows = prefs.getBoolean("hideDirectionalButtonsbooleanDictionary", false) ? View.GONE : View.VISIBLE;
        Button previous = view.findViewById(R.id.previousEntry);
        Button next = view.findViewById(R.id.nextEntry);
        previous.setVisibility(arrows);
        next.setVisibility(arrows);
        // The ends are checked here, so the listeners below never step past the first or last
        // entry.
        previous.setEnabled(position > 0);
        next.setEnabled(position < adapter.getCount() - 1);
        // The listeners are replaced on each call, so they capture the position now shown.
        previous.setOnClickListener(v -> showEntry(view, position - 1));
        next.setOnClickListener(v -> showEntry(view, position + 1));

        final Button favorite = view.findViewById(R.id.favoriteEntry);
        favorite.setVisibility(prefs.getBoolean("showAddToFavoritebooleanDictionary", false) ? View.VISIBLE : View.GONE);
        favorite.setBackgroundResource(entry.isFavorite() ? R.drawable.staron : R.drawable.staroff);
        favorite.setOnClickListener(v -> {
            // Toggles the in-memory flag first, then stores it under the entry's integer, then
            // redraws the star to match.
            entry.setFavorite(!entry.isFavorite());
            repository.setFavorite(entries.get(entry), entry.isFavorite());
            favorite.setBackgroundResource(entry.isFavorite() ? R.drawable.staron : R.drawable.staroff);
            ToastUtils.show(this, getString(entry.isFavorite() ? R.string.added_to_favorites : R.string.removed_from_favorites));
        });

        Button share = view.findViewById(R.id.shareEntry);
        // Shown only when the "share" preference is true.
        share.setVisibility(prefs.getBoolean("share", false) ? View.VISIBLE : View.GONE);
        // Sends the label and the text separated by a blank line, with the app name as subject.
        share.setOnClickListener(v -> ShareHelper.shareText(this, getShareSubject(),
                entry.getLabel() + "\n\n" + entry.getText(), getString(R.string.share_via)));
    }
}
