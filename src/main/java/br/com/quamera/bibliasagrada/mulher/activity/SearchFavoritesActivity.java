/*
 * Gives VerseListActivity the favourite verses, their empty message, and a FavoriteVerseAdapter in
 * place of its own adapter.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import android.widget.ArrayAdapter;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.adapter.FavoriteVerseAdapter;
import br.com.quamera.bibliasagrada.mulher.model.VerseItem;

import java.util.List;

/** The favourite verses (item_favorite rows). */
public class SearchFavoritesActivity extends VerseListActivity {

    @Override
    protected List<VerseItem> loadVerses() {
        return getRepository().getFavoriteVerses();
    }

    @Override
    protected int getEmptyMessage() {
        return R.string.no_favorites;
    }

    @Override
    protected ArrayAdapter<VerseItem> createAdapter(List<VerseItem> verses) {
        // Rows use the item_favorite layout, with the verse text in favoriteVerse.
        return new FavoriteVerseAdapter(this, R.layout.item_favorite, R.id.favoriteVerse, verses);
    }
}
