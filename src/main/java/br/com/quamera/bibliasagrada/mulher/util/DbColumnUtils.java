package br.com.quamera.bibliasagrada.mulher.util;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * Schema checks and additions on the app's SQLite files. Table and column names are the app's own
 * constants; values are bound or quoted.
 */
public class DbColumnUtils {

    public static boolean tableExists(SQLiteDatabase db, String table) {
        return DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table}) > 0;
    }

    public static boolean columnExists(SQLiteDatabase db, String table, String column) {
        try (Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null)) {
            return c.getColumnIndex(column) >= 0;
        }
    }

    /** Example: ("versiculo_compl", "lido", "boolean", "false") adds lido boolean DEFAULT 'false'. */
    public static void addColumn(SQLiteDatabase db, String table, String column, String type, String defaultValue) {
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type
                + " DEFAULT " + DatabaseUtils.sqlEscapeString(defaultValue));
    }

    /** The Catholic canon's book list, filled by the dashboard. */
    public static void createCatholicBooksTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE livro_catolico (id INTEGER PRIMARY KEY, titulo TEXT, sigla TEXT, Testamento TEXT)");
    }
}
