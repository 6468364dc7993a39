package br.com.quamera.bibliasagrada.mulher.repository;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.lanlelin.utils.AppPreferences;

/**
 * A downloaded dictionary, study or hymnal: the SQLite file <dataDir>/mp3/<name>.mp3 whose entries
 * are in the table of the same name. Its favourites (entries with a favorite_id) can be saved to
 * the preferences before the file is removed.
 */
public class DictionaryRepository {

    private final Context context;
    private final String name;

    public DictionaryRepository(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    private SQLiteDatabase open() {
        return SQLiteDatabase.openDatabase(context.getApplicationInfo().dataDir + "/mp3/" + name + ".mp3", null, SQLiteDatabase.OPEN_READWRITE);
    }

    /** The table's name as an SQL identifier (a name cannot be a ? parameter). */
    private String table() {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    public boolean hasColumn(String column) {
        try (SQLiteDatabase db = open(); Cursor cursor = db.rawQuery("SELECT 1 FROM pragma_table_info(?) WHERE name = ?", new String[]{name, column})) {
            return cursor.moveToFirst();
        }
    }

    public void addFavoriteColumn() {
        try (SQLiteDatabase db = open()) {
            db.execSQL("ALTER TABLE " + table() + " ADD COLUMN favorite_id INTEGER");
        }
    }

    /** The row ids of the favourite entries as "id:id:...:", or null when there is none. */
    public String getFavoritesAsString() {
        StringBuilder favorites = new StringBuilder();
        try (SQLiteDatabase db = open(); Cursor cursor = db.rawQuery("SELECT rowid FROM " + table() + " WHERE favorite_id IS NOT NULL AND favorite_id <> 0", null)) {
            while (cursor.moveToNext())
                favorites.append(cursor.getLong(0)).append(":");
        }
        return favorites.length() == 0 ? null : favorites.toString();
    }

    /** Kept under "favorites-<name>" in the app's preferences. */
    public void saveFavorites(String name, String favorites) {
        new AppPreferences(context).putString("favorites-" + name, favorites);
    }
}
