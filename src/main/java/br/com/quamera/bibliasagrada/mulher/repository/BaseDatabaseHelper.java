package br.com.quamera.bibliasagrada.mulher.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.lanlelin.utils.LanguageUtil;

/**
 * The app's own database, the connection its repositories attach their data files to
 * (<dataDir>/mp3/*.mp3) before they query them.
 */
public class BaseDatabaseHelper extends SQLiteOpenHelper {
    public static String DATABASE_NAME = "biblia_mulher.db";

    private final Context context;

    public BaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    // Nothing of its own to create or migrate: the data live in the attached files.
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The language the texts looked up by name are shown in: the device's. */
    public String getLocaleCode() {
        return LanguageUtil.getLanguage(context);
    }
}
