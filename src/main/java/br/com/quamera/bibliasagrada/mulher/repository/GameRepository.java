package br.com.quamera.bibliasagrada.mulher.repository;

import android.content.Context;

import br.com.quamera.bibliasagrada.mulher.model.ReaderSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class GameRepository {

    // content: the hymnals and studies each language offers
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
        try (InputStream in = context.getAssets().open(asset)) {
            JSONArray books = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).optJSONArray(lang);
            for (int i = 0; books != null && i < books.length(); i++) {
                ReaderSettings book = new ReaderSettings();
                book.setFontName(books.getJSONObject(i).getString("title"));
                book.setThemeName(books.getJSONObject(i).getString("file"));
                book.setIconName("icon-object");
                book.setShowHighlights(centred);
                library.add(book);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("unreadable asset " + asset, e);
        }
        return library;
    }
}
