/*
 * Reads themed Bible passages from SQLite by attaching two extra database files to the helper's
 * database for the length of each query. Every public query opens the database and attaches the
 * theme file under the alias temas and the verse file under versiculo. It then runs its SQL and
 * closes the cursor and database in a finally block, so no attachment outlives a call. getThemes
 * lists themes, getVersesByTheme returns a theme's verse references without text, and
 * getVersesWithText fills such references with a title and HTML text. Preferences are created
 * lazily and supply both the verse file path and the locale code.
 */
package br.com.quamera.bibliasagrada.mulher.repository;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;

import androidx.core.content.ContextCompat;

import br.com.lanlelin.utils.AppPreferences;
import br.com.lanlelin.utils.BibleBookNames;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.LanguageUtil;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.model.BookEntry;
import br.com.quamera.bibliasagrada.mulher.model.ThemeVerse;
import br.com.quamera.bibliasagrada.mulher.util.AlertUtil;

import comparator.ThemeComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds on BaseDatabaseHelper, whose inherited getWritableDatabase supplies the main database
 * that the theme and verse files are attached to.
 */
public class ThemeVerseRepository extends BaseDatabaseHelper {

    /**
     * Context for the data directory, preferences, string and colour resources, and the alert
     * dialog.
     */
    private Activity activity;
    /**
     * Theme database file name, resolved inside the app data directory's mp3 folder each time a
     * query attaches it.
     */
    private String themeFileName;
    private AppPreferences prefs;

    /**
     * Fallback verse database path for the TRANSLATION_DB_VERSE_FILE_PATH lookup. It returns null
     * for a null context or on any error, and then no verse database is attached.
     */
    private String getDefaultVersePath(Context context) {
        try {
            return context != null ? context.getApplicationInfo().dataDir + "/mp3//en_kjv.mp3" : null;
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Creates the preferences wrapper on first use and reuses it afterwards; getLocaleCode reads
     * through it as well.
     */
    private AppPreferences getPreferences(){
        if(prefs == null){
            prefs = new AppPreferences(activity);
        }
        return prefs;
    }

    /**
     * Attaches the theme file first, then the verse file. An exception here closes the handle
     * instead of propagating, so the caller's next query on that handle fails and ends in the
     * caller's own catch blocks.
     */
    private void attachThemeDatabases(SQLiteDatabase db, String themeFileName) {

        try {
            attachDatabase(db, "temas", activity.getApplicationInfo().dataDir + "/mp3/" + themeFileName);
            String alias = "versiculo";
            String path = getPreferences().getString ("TRANSLATION_DB_VERSE_FILE_PATH", getDefaultVersePath(activity));

            if(path != null) {
                attachDatabase(db, alias, path);
            }

        } catch (Exception ex) {
            if(db != null){
                try{db.close();}catch (Exception ex2){}
            }
        }
    }


    /**
     * Runs ATTACH only for an existing regular file and a non-empty alias; otherwise it returns
     * quietly and the alias stays undefined. The path and alias are spliced into the statement
     * text, so path /data/x.db with alias temas gives attach database '/data/x.db' as temas.
     */
    private void attachDatabase(SQLiteDatabase db, String alias, String path) {

        if(path == null){
            return;
        }

        try {
            File file = new File(path);
            if (file.exists() && file.isFile()) {

                if(alias != null && !"".equals(alias)) {
                    db.execSQL("attach database '?path' as ?dbAlias"
                            .replace("?path", path)
                            .replace("?dbAlias", alias));
                }
            }
        } catch (SQLiteDatabaseCorruptException ex) {
            // For a corrupt file, the user gets a localized warning and the handle is closed, so
            // the calling query fails and returns that method's fallback result.
            String title = BibleBookNames.getLocalizedString(activity, R.string.attention, getLocaleCode());
            String msg = BibleBookNames.getLocalizedString(activity, R.string.exception_database_error, getLocaleCode());
            try {AlertUtil.showAlert(activity, title, msg);}catch (Exception ex2){
                if(db != null){
                    try{db.close();}catch (Exception ex3){}
                }
            }
            if(db != null){
                try{db.close();}catch (Exception ex2){}
            }
        } catch (SQLiteException ex) {
            if(db != null){
                try{db.close();}catch (Exception ex2){}
            }
        } catch (Exception ex) {
            if(db != null){
                try{db.close();}catch (Exception ex2){}
            }
        }

    }

    /**
     * Only stores its arguments; nothing is opened or attached until a query method runs. Schema
     * version 2 is passed to the base helper.
     */
    public ThemeVerseRepository(Activity activity, String themeFileName) {
        super(activity, BaseDatabaseHelper.DATABASE_NAME, null, 2);
        this.themeFileName = themeFileName;
        this.activity = activity;
    }

    /**
     * Returns theme ids with translated names, sorted by ThemeComparator. Any SQLite error or
     * closed-handle error yields an empty list rather than a partial one.
     */
    public List<BookEntry> getThemes() {
        SQLiteDatabase db = null;
        Cursor cursor = null;

        List<BookEntry> result = new ArrayList<>();

        try {

            int id_tema = 0;
            String descricao = null;

            db = this.getWritableDatabase();
            attachThemeDatabases(db, themeFileName);

            // Theme id 41 is always left out of the list.
            String SQL = "select id, descricao from temas.tema where id <> 41;";
            cursor = db.rawQuery(SQL, null);

            while (cursor.moveToNext()) {
                id_tema = cursor.getInt(cursor.getColumnIndex("id"));
                descricao = cursor.getString(cursor.getColumnIndex("descricao"));
                // Theme names are translated with the language from LanguageUtil, while verse
                // titles use the locale code from preferences.
                result.add(new BookEntry(id_tema, BibleBookNames.translate(activity, descricao, LanguageUtil.getLanguage(activity))));
            }

            Collections.sort(result, new ThemeComparator());

        } catch (SQLiteDatabaseCorruptException ex) {
            String title = BibleBookNames.getLocalizedString(activity, R.string.attention, getLocaleCode());
            String msg = BibleBookNames.getLocalizedString(activity, R.string.exception_database_error, getLocaleCode());
            try {AlertUtil.showAlert(activity, title, msg);}catch (Exception ex2){}
            return new ArrayList<>();
        } catch (IllegalStateException ex) {
            return new ArrayList<>();
        } catch (SQLiteException ex) {
            return new ArrayList<>();
        } finally {
            if(cursor != null){
                try{cursor.close();}catch (Exception ex){}
            }
            if(db != null){
                try{db.close();}catch (Exception ex){}
            }
        }

        return result;
    }

    /**
     * Returns the verse references stored for a theme, with no text filled in; getVersesWithText
     * takes such a list and adds text and titles. On errors the result is an empty list.
     */
    public List<ThemeVerse> getVersesByTheme(int idTheme) {
        SQLiteDatabase db = null;
        Cursor cursor = null;

        List<ThemeVerse> result = new ArrayList<>();

        try {

            int id = 0;
            int id_tema = 0;
            int id_livro = 0;
            int capitulo = 0;
            String numero = null;

            db = this.getWritableDatabase();
            attachThemeDatabases(db, themeFileName);

            String SQL = "select vt.id, vt.id_tema, vt.id_livro, vt.capitulo, vt.numero from temas.versiculo_tema vt where vt.id_tema = ?1;";
            // idTheme is an int, so the substituted text is always a plain number such as 7.
            SQL = SQL.replace("?1", Integer.toString(idTheme));

            cursor = db.rawQuery(SQL, null);

            while (cursor.moveToNext()) {
                id = cursor.getInt(cursor.getColumnIndex("id"));
                id_tema = cursor.getInt(cursor.getColumnIndex("id_tema"));
                id_livro = cursor.getInt(cursor.getColumnIndex("id_livro"));
                capitulo = cursor.getInt(cursor.getColumnIndex("capitulo"));
                numero = cursor.getString(cursor.getColumnIndex("numero"));

                ThemeVerse themeVerse = new ThemeVerse(id, id_tema, id_livro, capitulo, numero, null);
                result.add(themeVerse);
            }

        } catch (SQLiteDatabaseCorruptException ex) {
            String title = BibleBookNames.getLocalizedString(activity, R.string.attention, getLocaleCode());
            String msg = BibleBookNames.getLocalizedString(activity, R.string.exception_database_error, getLocaleCode());
            try {AlertUtil.showAlert(activity, title, msg);}catch (Exception ex2){}
            return new ArrayList<>();
        } catch (IllegalStateException ex) {
            return new ArrayList<>();
        } catch (SQLiteException ex) {
            return new ArrayList<>();
        } finally {
            if(cursor != null){
                try{cursor.close();}catch (Exception ex){}
            }
            if(db != null){
                try{db.close();}catch (Exception ex){}
            }
        }

        return result;
    }

    /**
     * Looks up each reference's text in the attached verse table. It returns only the references
     * that received non-empty text, in input order, and skips null input or null entries. The
     * input objects are modified in place and returned. Unlike the other queries, an error keeps
     * the entries already collected.
     */
    public List<ThemeVerse> getVersesWithText(List<ThemeVerse> themeVerses) {

        List<ThemeVerse> result = new ArrayList<>();
        if(themeVerses != null) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            int count = 0;

            try {
                db = this.getWritableDatabase();
                attachThemeDatabases(db, themeFileName);

                String txtTitulo = null;
                int txtNumero = 0;
                String texto = null;

                StringBuilder chapterText = null;
                String SQL = null;

                // Colour for verse numbers: the female theme colour is darkened, masked to its RGB
                // bits and formatted as #RRGGBB. For example, 0xFF1A2B3C after masking becomes
                // #1A2B3C.
                int color = ColorUtils.darken(ContextCompat.getColor(activity, R.color.theme_female), 0.8f);
                String colorString = String.format("#%06X", (0xFFFFFF & color));

                for(ThemeVerse themeVerse : themeVerses) {
                    if(themeVerse != null) {

                        // The verse number selects one of three exclusive cases: a single number
                        // such as 12, a range such as 3-5, or null/empty for the whole chapter.
                        // These cases cover every value, so SQL is always set before it runs.
                        if (themeVerse.getVerseNumber() != null && !"".equals(themeVerse.getVerseNumber()) && !themeVerse.getVerseNumber().contains("-")) {
                            SQL = "select l.titulo, v.numero, v.texto from ?table v, livro l where v.id_livro=?id_livro and v.capitulo = ?capitulo and l.id = v.id_livro and v.numero = ?1;";
                            // getVerseTable qualifies the verse table with its attached alias,
                            // while livro is left unqualified, so SQLite resolves it from the main
                            // or an attached schema.
                            SQL = SQL.replace("?table", getVerseTable());
                            SQL = SQL.replace("?id_livro", Integer.toString(themeVerse.getBookId()));
                            SQL = SQL.replace("?capitulo", Integer.toString(themeVerse.getChapter()));
                            SQL = SQL.replace("?1", themeVerse.getVerseNumber().trim());
                        } else if (themeVerse.getVerseNumber() != null && themeVerse.getVerseNumber().contains("-")) {
                            // A range becomes a BETWEEN bound pair, so 3-5 turns into between 3
                            // and 5, which includes both ends.
                            String between = themeVerse.getVerseNumber().replace("-", " and ");
                            SQL = "select l.titulo, v.numero, v.texto from ?table v, livro l where v.numero between ?between and v.id_livro=?id_livro and l.id = v.id_livro and v.capitulo = ?capitulo;";
                            SQL = SQL.replace("?table", getVerseTable());
                            SQL = SQL.replace("?between", between);
                            SQL = SQL.replace("?id_livro", Integer.toString(themeVerse.getBookId()));
                            SQL = SQL.replace("?capitulo", Integer.toString(themeVerse.getChapter()));
                        } else if (themeVerse.getVerseNumber() == null || "".equals(themeVerse.getVerseNumber())) {
                            // In the whole-chapter case there is no verse filter, so every verse
                            // of the chapter is returned.
                            SQL = "select l.titulo, v.numero, v.texto from ?table v, livro l where v.id_livro=?id_livro and l.id = v.id_livro and v.capitulo = ?capitulo;";
                            SQL = SQL.replace("?table", getVerseTable());
                            SQL = SQL.replace("?id_livro", Integer.toString(themeVerse.getBookId()));
                            SQL = SQL.replace("?capitulo", Integer.toString(themeVerse.getChapter()));
                        }

                        // The previous verse's cursor is closed before the next one opens.
                        if (cursor != null) {
                            cursor.close();
                        }
                        cursor = db.rawQuery(SQL, null);

                        chapterText = new StringBuilder();
                        // count is the total number of rows, including verses with blank text.
                        // More than one row switches to numbered, paragraph-separated output.
                        count = cursor.getCount();
                        // Reset here so that a reference with no rows gets a null title instead of
                        // the previous reference's title.
                        txtTitulo = null;

                        while (cursor.moveToNext()) {
                            txtNumero = cursor.getInt(cursor.getColumnIndex("numero"));
                            texto = cursor.getString(cursor.getColumnIndex("texto"));
                            txtTitulo = cursor.getString(cursor.getColumnIndex("titulo"));
                            // Every row overwrites the title, and all rows belong to one book id,
                            // so the kept value is that book's title translated with the
                            // preference locale.
                            txtTitulo = BibleBookNames.translate(activity, txtTitulo, getLocaleCode());
                            if(texto != null && !texto.trim().equals("")){
                                // For example, a range 3-4 with two rows gives a bold coloured "3.
                                // ", then verse 3's text and a <p/> break, then the same for verse
                                // 4. A single row stays bare text with no number.
                                if(count > 1){
                                    chapterText.append("<b><font color=\"").append(colorString).append("\">").append(txtNumero).append(". ").append("</font></b>");
                                }
                                chapterText.append(texto);
                                if(count > 1){
                                    chapterText.append("<p/>");
                                }
                            }
                        }

                        themeVerse.setText(chapterText.toString());
                        themeVerse.setTitle(txtTitulo);

                        // A reference with no rows or only blank text is left out of the result,
                        // yet its text has still been set to an empty string.
                        if(themeVerse.getText() != null && !themeVerse.getText().equals("")){
                            result.add(themeVerse);
                        }
                    }
                }

            } catch (SQLiteDatabaseCorruptException ex) {
                // For corrupt verse data the user is alerted and the loop stops, but the
                // references already added are still returned.
                String title = BibleBookNames.getLocalizedString(activity, R.string.attention, getLocaleCode());
                String msg = BibleBookNames.getLocalizedString(activity, R.string.exception_database_error, getLocaleCode());
                try {AlertUtil.showAlert(activity, title, msg);}catch (Exception ex2){}
            } catch (IllegalStateException ex) {
            } catch (SQLiteException ex) {
            } finally {
                if(cursor != null){
                    try{cursor.close();}catch (Exception ex){}
                }
                if(db != null){
                    try{db.close();}catch (Exception ex){}
                }
            }
        }
        return result;
    }

    /**
     * Alias-qualified name of the versiculo table inside the database attached as versiculo.
     */
    public String getVerseTable(){
        return "versiculo" + "." + "versiculo";
    }

    /**
     * Translation locale read from preferences, with pt passed as the default. It drives book
     * title translation and the alert strings.
     */
    @Override
    public String getLocaleCode(){
        return getPreferences().getString("TRANSLATION_LOCALE_CODE", "pt");
    }
}
