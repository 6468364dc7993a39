package br.com.quamera.bibliasagrada.mulher.repository;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.model.BookmarkItem;
import br.com.quamera.bibliasagrada.mulher.model.SearchHit;
import br.com.quamera.bibliasagrada.mulher.model.VerseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The Bible of the current translation: the SQLite file named by TRANSLATION_DB_VERSE_FILE_PATH
 * (<dataDir>/mp3/pt_alm.mp3 by default). Tables: livro (books), versiculo (verses),
 * versiculo_compl (per verse: mark, colour, favourite, annotation, chapter read) and historico
 * (chapters opened). tools/make_bible_data.py writes the sample files.
 */
public class BibleRepository {

    private final Context context;
    private SQLiteDatabase database;
    private String databasePath;

    public BibleRepository(Context context) {
        this.context = context;
    }

    /**
     * The open database of the current translation, reopened when TRANSLATION_DB_VERSE_FILE_PATH
     * changes. A file that cannot be opened throws SQLiteException.
     */
    public SQLiteDatabase getWritableDatabase() {
        String path = new AppPreferences(context).getString("TRANSLATION_DB_VERSE_FILE_PATH",
                context.getApplicationInfo().dataDir + "/mp3/pt_alm.mp3");
        if (database == null || !database.isOpen() || !path.equals(databasePath)) {
            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            databasePath = path;
        }
        return database;
    }

    private static String[] args(int... values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = Integer.toString(values[i]);
        }
        return result;
    }

    /**
     * One entry per book of the translation in book order: id, name (as text and book name) and
     * chapter count (as chapter number). Empty when the database cannot be read.
     */
    public List<VerseItem> getAllVerses() {
        List<VerseItem> books = new ArrayList<>();
        try (Cursor c = getWritableDatabase().rawQuery("SELECT l.id, l.titulo, (SELECT MAX(v.capitulo)"
                + " FROM versiculo v WHERE v.id_livro = l.id) FROM livro l ORDER BY l.id", null)) {
            while (c.moveToNext()) {
                VerseItem book = new VerseItem();
                book.setBookId(c.getInt(0));
                book.setText(c.getString(1));
                book.setBookName(c.getString(1));
                book.setChapterNumber(c.getInt(2));
                book.setListPosition(books.size());
                books.add(book);
            }
        } catch (SQLiteException e) {
            books.clear();
        }
        return books;
    }

    /** The book's name, or null when the database cannot be read. */
    public String getBookName(int bookId) {
        try (Cursor c = getWritableDatabase().rawQuery("SELECT titulo FROM livro WHERE id = ?", args(bookId))) {
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (SQLiteException e) {
            return null;
        }
    }

    /** The highest chapter number of the book; 0 for a book without verses. */
    public int getChapterCount(int bookId) {
        return (int) DatabaseUtils.longForQuery(getWritableDatabase(),
                "SELECT IFNULL(MAX(capitulo), 0) FROM versiculo WHERE id_livro = ?", args(bookId));
    }

    /**
     * The chapter's verses with what the reader stored for each. The text is "3 Text" (the
     * adapter bolds the number) and the style name "3. Text" (copy, share, read aloud). A
     * database error is thrown: the reader then falls back to another translation.
     */
    public List<VerseItem> getChapterVerses(int bookId, int chapter) {
        return queryVerses("v.id_livro = ? AND v.capitulo = ?", args(bookId, chapter));
    }

    /** The verses matching the condition (on v: versiculo, l: livro, c: versiculo_compl), in book order. */
    private List<VerseItem> queryVerses(String condition, String[] values) {
        List<VerseItem> verses = new ArrayList<>();
        try (Cursor c = getWritableDatabase().rawQuery("SELECT v.numero, v.texto, l.titulo, c.marcado, c.cor,"
                + " c.favorito, c.anotacao, v.id_livro, v.capitulo FROM versiculo v JOIN livro l ON l.id = v.id_livro"
                + " LEFT JOIN versiculo_compl c ON c.id_livro = v.id_livro AND c.capitulo = v.capitulo"
                + " AND c.numero = v.numero WHERE " + condition + " ORDER BY v.id_livro, v.capitulo, v.numero",
                values)) {
            while (c.moveToNext()) {
                VerseItem verse = new VerseItem();
                int number = c.getInt(0);
                verse.setBookId(c.getInt(7));
                verse.setChapterNumber(c.getInt(8));
                verse.setVerseNumber(number);
                verse.setText(number + " " + c.getString(1));
                verse.setVerseText(c.getString(1));
                verse.setStyleName(number + ". " + c.getString(1));
                verse.setBookName(c.getString(2));
                verse.setHighlightedFromString(c.getString(3));
                verse.setColor(c.getInt(4));
                verse.setFavoriteFromString(c.getString(5));
                verse.setAnnotation(c.getString(6));
                verse.setListPosition(verses.size());
                verses.add(verse);
            }
        }
        return verses;
    }

    /** How many verses have this number in the chapter (0 or 1). */
    public int countVerses(int bookId, int chapter, int verse) {
        return (int) DatabaseUtils.longForQuery(getWritableDatabase(),
                "SELECT COUNT(*) FROM versiculo WHERE id_livro = ? AND capitulo = ? AND numero = ?",
                args(bookId, chapter, verse));
    }

    /** Stores the verse's columns in versiculo_compl, adding its row on the first write. */
    private void updateVerse(int bookId, int chapter, int verse, String assignments, Object... values) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("INSERT OR IGNORE INTO versiculo_compl (id_livro, capitulo, numero) VALUES (?, ?, ?)",
                new Object[]{bookId, chapter, verse});
        Object[] bound = new Object[values.length + 3];
        System.arraycopy(values, 0, bound, 0, values.length);
        bound[values.length] = bookId;
        bound[values.length + 1] = chapter;
        bound[values.length + 2] = verse;
        db.execSQL("UPDATE versiculo_compl SET " + assignments
                + " WHERE id_livro = ? AND capitulo = ? AND numero = ?", bound);
    }

    public void updateMark(int bookId, int chapter, int verse, boolean marked, int color) {
        updateVerse(bookId, chapter, verse, "marcado = ?, cor = ?", Boolean.toString(marked), color);
    }

    public void setFavorite(int bookId, int chapter, int verse, boolean favorite) {
        updateVerse(bookId, chapter, verse, "favorito = ?", Boolean.toString(favorite));
    }

    public void saveAnnotation(int bookId, int chapter, int verse, String annotation) {
        updateVerse(bookId, chapter, verse, "anotacao = ?", annotation);
    }

    /** Marks every verse of the chapter read or unread. */
    public void setChapterRead(int bookId, int chapter, boolean read) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("INSERT OR IGNORE INTO versiculo_compl (id_livro, capitulo, numero) SELECT id_livro,"
                + " capitulo, numero FROM versiculo WHERE id_livro = ? AND capitulo = ?", new Object[]{bookId, chapter});
        db.execSQL("UPDATE versiculo_compl SET lido = ? WHERE id_livro = ? AND capitulo = ?",
                new Object[]{Boolean.toString(read), bookId, chapter});
    }

    public boolean isChapterRead(int bookId, int chapter) {
        return DatabaseUtils.longForQuery(getWritableDatabase(), "SELECT COUNT(*) FROM versiculo_compl"
                + " WHERE id_livro = ? AND capitulo = ? AND lido = 'true'", args(bookId, chapter)) > 0;
    }

    /** Records the chapter as the last one read (historico keeps one row per chapter, newest time). */
    public void saveLastRead(int bookId, int chapter, int verse) {
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO historico (id_livro, capitulo, numero, data)"
                + " VALUES (?, ?, ?, ?)", new Object[]{bookId, chapter, verse, System.currentTimeMillis()});
    }

    /** The verses whose ids (versiculo.id) run from start to end, in order: the picture screen's list. */
    public List<VerseItem> getVerses(int start, int end) {
        return queryVerses("v.id BETWEEN ? AND ?", args(start, end));
    }

    /** The ids of the chapter's first and last verses. */
    public int[] getChapterIdRange(int bookId, int chapter) {
        try (Cursor c = getWritableDatabase().rawQuery("SELECT MIN(id), MAX(id) FROM versiculo"
                + " WHERE id_livro = ? AND capitulo = ?", args(bookId, chapter))) {
            c.moveToFirst();
            return new int[]{c.getInt(0), c.getInt(1)};
        }
    }

    // search, annotations, favourites, marks, reading progress, history

    /** The verses whose text holds the word (as SQLite's LIKE matches it: any case of A-Z). */
    public List<VerseItem> searchVerses(String word) {
        return queryVerses("v.texto LIKE ?", new String[]{"%" + word + "%"});
    }

    public List<VerseItem> getAnnotatedVerses() {
        return queryVerses("TRIM(c.anotacao) <> ''", null);
    }

    public List<VerseItem> getFavoriteVerses() {
        return queryVerses("c.favorito = 'true'", null);
    }

    public List<VerseItem> getMarkedVerses() {
        return queryVerses("c.marcado = 'true'", null);
    }

    /**
     * One hit per book that has verses, in book order: the book's id as position, its name as
     * preview, its chapters as chapter number and how many of them are read as count.
     */
    public List<SearchHit> getReadingProgress() {
        List<SearchHit> books = new ArrayList<>();
        try (Cursor c = getWritableDatabase().rawQuery("SELECT l.id, l.titulo, MAX(v.capitulo), (SELECT COUNT(DISTINCT r.capitulo)"
                + " FROM versiculo_compl r WHERE r.id_livro = l.id AND r.lido = 'true') FROM livro l"
                + " JOIN versiculo v ON v.id_livro = l.id GROUP BY l.id ORDER BY l.id", null)) {
            while (c.moveToNext()) {
                SearchHit book = new SearchHit();
                book.setPosition(c.getInt(0));
                book.setPreview(c.getString(1));
                book.setChapterNumber(c.getInt(2));
                book.setCount(c.getInt(3));
                books.add(book);
            }
        }
        return books;
    }

    /** The chapters read (saveLastRead), the latest first, titled with the book's name. */
    public List<BookmarkItem> getHistory() {
        List<BookmarkItem> chapters = new ArrayList<>();
        try (Cursor c = getWritableDatabase().rawQuery("SELECT h.id_livro, h.capitulo, l.titulo FROM historico h"
                + " JOIN livro l ON l.id = h.id_livro ORDER BY h.data DESC", null)) {
            while (c.moveToNext()) {
                chapters.add(new BookmarkItem(c.getInt(0), c.getInt(1), c.getString(2), null));
            }
        }
        return chapters;
    }
}
