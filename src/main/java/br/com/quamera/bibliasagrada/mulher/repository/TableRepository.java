/*
 * Reads and flags the entries of one table in a SQLite file under the app's data directory. Each
 * call opens the file, does its work and closes it in a finally block, so no connection is held
 * between calls. find backs both lookups, reading texto, titulo and id by column name. An entry
 * counts as a favourite only when the favorite_id column exists and is not null on its row.
 * setFavorite creates that column on demand, so reads must work while it is still absent.
 */
package br.com.quamera.bibliasagrada.mulher.repository;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.quamera.bibliasagrada.mulher.model.SavedNote;

import java.util.LinkedHashMap;

/**
 * The entries (id, titulo, texto) of one table of a downloaded file <dataDir>/mp3/<fileName>: the
 * daily bread, a hymnal or a study. An entry is a favourite while its favorite_id column (added on
 * the first one) holds its id.
 */
public class TableRepository {
    private final String table;
    private final String path;

    public TableRepository(Activity activity, String tableName, String fileName) {
        this.table = tableName;
        this.path = activity.getApplicationInfo().dataDir + "/mp3/" + fileName;
    }

    /** The entry with that id, or null. */
    public SavedNote findById(int id) {
        // The map keeps the query's row order, so its first key is the first matching row; an
        // empty map means no such id.
        LinkedHashMap<SavedNote, Integer> found = find("where id = ?", Integer.toString(id));
        return found.isEmpty() ? null : found.keySet().iterator().next();
    }

    /** Every entry, by id, with its id. */
    public LinkedHashMap<SavedNote, Integer> findAll() {
        return find("order by id");
    }

    private LinkedHashMap<SavedNote, Integer> find(String clause, String... args) {
        LinkedHashMap<SavedNote, Integer> entries = new LinkedHashMap<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("select * from \"" + table + "\" " + clause, args)) {
            // getColumnIndex gives -1 until setFavorite has added the column, and then every entry
            // reads as not a favourite.
            int favorite = cursor.getColumnIndex("favorite_id");
            while (cursor.moveToNext()) {
                SavedNote note = new SavedNote(cursor.getString(cursor.getColumnIndexOrThrow("texto")),
                        favorite >= 0 && !cursor.isNull(favorite), cursor.getString(cursor.getColumnIndexOrThrow("titulo")), null);
                entries.put(note, cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            }
        } finally {
            db.close();
        }
        return entries;
    }

    public void setFavorite(int id, boolean favorite) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        try {
            boolean hasColumn;
            // With limit 0 the query returns no rows but still gives the column names, which is
            // all the check needs.
            try (Cursor cursor = db.rawQuery("select * from \"" + table + "\" limit 0", null)) {
                hasColumn = cursor.getColumnIndex("favorite_id") >= 0;
            }
            if (!hasColumn) {
                db.execSQL("alter table \"" + table + "\" add column favorite_id integer");
            }
            ContentValues values = new ContentValues();
            if (favorite) {
                values.put("favorite_id", id);
            } else {
                // Storing null rather than deleting anything is what makes find's isNull test
                // report the entry as no longer a favourite.
                values.putNull("favorite_id");
            }
            db.update("\"" + table + "\"", values, "id = ?", new String[]{Integer.toString(id)});
        } finally {
            db.close();
        }
    }
}
