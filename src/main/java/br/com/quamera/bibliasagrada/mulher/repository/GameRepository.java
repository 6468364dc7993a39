package br.com.quamera.bibliasagrada.mulher.repository;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.model.GameCatalog;
import br.com.quamera.bibliasagrada.mulher.model.ReaderSettings;
import game.GameItem;

/**
 * The games' data (the gallery's catalogue and the quiz files) and the hymnals and studies each
 * language offers, bundled in assets; the catalogue's image paths are on the app's web server.
 */
public class GameRepository {
    private static final String CATALOG_FILE = "games.json";
    private static GameCatalog catalog;

    /** Reads the catalogue afresh (the dashboard does so before the gallery opens) and keeps it. */
    public GameCatalog loadGames(Context context) {
        String server = new AppPreferences(context).getString("server_base_url", context.getString(R.string.base_url_server));
        String text = load(context, CATALOG_FILE);
        JSONObject json;
        try {
            json = new JSONObject(text != null ? text : "{}");
        } catch (JSONException e) {
            json = new JSONObject();
        }
        catalog = new GameCatalog(items(json, "slider", server), items(json, "other", server), items(json, "quiz", server),
                items(json, "new_testament", server), items(json, "old_testament", server));
        return catalog;
    }

    /** The catalogue loadGames kept, or a freshly read one. */
    public GameCatalog loadCatalog(Context context) {
        return catalog != null ? catalog : loadGames(context);
    }

    /** The text of a bundled game file, or null when it cannot be read. */
    public String load(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return null;
        }
    }

    /** The items of one list; an item without a type is skipped (the gallery switches on it). */
    private static List<GameItem> items(JSONObject json, String list, String server) {
        List<GameItem> items = new ArrayList<>();
        JSONArray array = json.optJSONArray(list);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null || !item.has("type")) continue;
            String image = item.optString("image", null);
            items.add(new GameItem(item.optString("type"), item.optInt("count"), item.optString("theme"), item.optString("data"),
                    item.optString("title"), item.optString("background"), image == null ? null : server + image));
        }
        return items;
    }

    /** The hymnals in assets/hymnbooks.json for the language, shown centred. */
    public List<ReaderSettings> getHymnbooks(Context context, String lang) {
        return readLibrary(context, "hymnbooks.json", lang, true);
    }

    /** The studies in assets/studies.json for the language. */
    public List<ReaderSettings> getStudies(Context context, String lang) {
        return readLibrary(context, "studies.json", lang, false);
    }

    /** Each {"title", "file"} of the language (none when the list has no such language). */
    private List<ReaderSettings> readLibrary(Context context, String asset, String lang, boolean centred) {
        List<ReaderSettings> library = new ArrayList<>();
        try {
            JSONArray books = new JSONObject(load(context, asset)).optJSONArray(lang);
            for (int i = 0; books != null && i < books.length(); i++) {
                ReaderSettings book = new ReaderSettings();
                book.setFontName(books.getJSONObject(i).getString("title"));
                book.setThemeName(books.getJSONObject(i).getString("file"));
                book.setIconName("icon-object");
                book.setShowHighlights(centred);
                library.add(book);
            }
        } catch (JSONException | NullPointerException e) {
            throw new IllegalStateException("unreadable asset " + asset, e);
        }
        return library;
    }
}
