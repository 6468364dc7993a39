/*
 * Shows a two-level list from a verse file whose name comes from the preferences: first the
 * category names, then the verses of one category. The file is copied out of the assets on first
 * use before ThemeVerseRepository is built on the same name. showItems and showCategories write
 * the open category to the preferences or clear it, so onCreate can reopen it, and back from a
 * category's verses returns to the category list instead of leaving.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.adapter.TopicVerseAdapter;
import br.com.quamera.bibliasagrada.mulher.model.BookEntry;
import br.com.quamera.bibliasagrada.mulher.repository.ThemeVerseRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The topics (temas.mp3) or the self-help list (autoajudabiblia.mp3) named by
 * LIST_OF_LIST_DB_FILE_NAME: its categories, then the verses of the one chosen. The category open
 * is kept in TABLE_CATEGORY_STRING (its id) and TABLE_CATEGORY_ITEM_STRING (its name), which the
 * dashboard hands back, so the list reopens where it was left.
 */
public class ListOfListActivity extends BaseActivity {
    private ThemeVerseRepository repository;
    private List<BookEntry> categories;
    private ListView listView;
    private TextView headingView;
    private String heading;
    /**
     * True while a category's verses are shown; onBackPressed reads it.
     */
    private boolean showingItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_of_list);
        AppPreferences prefs = getPrefs();
        String fileName = prefs.getString("LIST_OF_LIST_DB_FILE_NAME", "temas.mp3");
        // Runs before the repository is built from the same file name.
        extractBundled(fileName);
        setTitle(prefs.getInt("APP_NAME_RESOURCE_ID_INT", R.string.app_name));
        ((ImageView) findViewById(R.id.listOfListIcon)).setImageResource(Integer.parseInt(prefs.getString("ICON_RESOURCE_ID_STRING", "0")));
        String introduction = prefs.getString("LIST_OF_LIST_APP_INTRODUCTION", null);
        TextView introductionView = findViewById(R.id.listOfListIntroduction);
        introductionView.setText(introduction);
        // With no introduction stored, the view is hidden instead of shown empty.
        introductionView.setVisibility(introduction == null ? View.GONE : View.VISIBLE);
        heading = prefs.getString("LIST_OF_LIST_APP_NAME_STRING", "");
        headingView = findViewById(R.id.listOfListTitle);
        listView = findViewById(R.id.listOfList);

        repository = new ThemeVerseRepository(this, fileName);
        categories = repository.getThemes();
        // Matched by id text: a stored "12" opens the category with id 12, while the cleared value
        // "" matches no id and leads to the category list.
        String open = prefs.getString("TABLE_CATEGORY_STRING", "");
        for (BookEntry category : categories) {
            if (Integer.toString(category.getId()).equals(open)) {
                showItems(category);
                // Returns so the category list is not drawn over the reopened category.
                return;
            }
        }
        showCategories();
    }

    private void showCategories() {
        showingItems = false;
        // Cleared so the next launch opens at the category list.
        getPrefs().putString("TABLE_CATEGORY_STRING", "");
        getPrefs().putString("TABLE_CATEGORY_ITEM_STRING", "");
        headingView.setText(heading);
        List<String> names = new ArrayList<>();
        for (BookEntry category : categories) {
            names.add(category.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // names was built in the order of categories, so a row's position indexes the same
        // category.
        listView.setOnItemClickListener((parent, view, position, id) -> showItems(categories.get(position)));
    }

    private void showItems(BookEntry category) {
        showingItems = true;
        getPrefs().putString("TABLE_CATEGORY_STRING", Integer.toString(category.getId()));
        getPrefs().putString("TABLE_CATEGORY_ITEM_STRING", category.getName());
        headingView.setText(category.getName());
        listView.setAdapter(new TopicVerseAdapter(this, R.layout.topic_verse_item, R.id.verse_text,
                repository.getVersesWithText(repository.getVersesByTheme(category.getId()))));
        // Verse rows take no taps; only the category rows lead on.
        listView.setOnItemClickListener(null);
    }

    @Override
    public void onBackPressed() {
        if (showingItems) {
            showCategories();
        } else {
            super.onBackPressed();
        }
    }

    /** A file the app bundles (the topics) is put in <dataDir>/mp3/ on first use. */
    private void extractBundled(String fileName) {
        // The file goes to the mp3 folder under the app's data directory.
        File file = new File(getApplicationInfo().dataDir + "/mp3/" + fileName);
        // An existing file is never copied again.
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        // The asset opens before the output file is created, so a missing asset leaves no file
        // behind.
        try (InputStream in = getAssets().open(fileName); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // not bundled: the self-help file is downloaded by the dashboard
            file.delete();
        }
    }
}
