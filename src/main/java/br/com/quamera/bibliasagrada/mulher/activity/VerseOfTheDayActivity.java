/*
 * Opens the current translation's SQLite file read-only and picks one verse by a day-based offset
 * into all verses, ordered by book, chapter and number. It shows the verse's translated reference
 * and its text, with a share button. Any SQLiteException, including one raised for an empty table,
 * shows an alert and leaves the text views unfilled.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.widget.TextView;

import br.com.lanlelin.utils.BibleBookNames;
import br.com.lanlelin.utils.ShareHelper;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.util.AlertUtil;

import java.util.Calendar;

/**
 * One verse of the current translation (TRANSLATION_DB_VERSE_FILE_PATH), a different one each day,
 * to read and share.
 */
public class VerseOfTheDayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verse_of_the_day);
        setTitle(R.string.verse_of_the_day);
        // Falls back to a file under the app's data directory when no translation path is stored.
        String path = getPrefs().getString("TRANSLATION_DB_VERSE_FILE_PATH", getApplicationInfo().dataDir + "/mp3/pt_alm.mp3");
        final String reference;
        final String text;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY)) {
            Calendar today = Calendar.getInstance();
            // year * 366 + day of year rises by one each day within a year, so consecutive days
            // pick consecutive verses.
            long day = today.get(Calendar.YEAR) * 366L + today.get(Calendar.DAY_OF_YEAR);
            // Math.max(1, ...) keeps the modulo from dividing by zero on an empty table. Example:
            // a day value of 12,345 with 100 verses gives offset 45.
            long offset = day % Math.max(1, DatabaseUtils.queryNumEntries(db, "versiculo"));
            try (Cursor cursor = db.rawQuery("select l.titulo, v.capitulo, v.numero, v.texto from versiculo v, livro l"
                    + " where l.id = v.id_livro order by v.id_livro, v.capitulo, v.numero limit 1 offset ?",
                    new String[]{Long.toString(offset)})) {
                // An empty table gives offset 0 and no row. Throwing sends that case to the same
                // alert as other database errors.
                if (!cursor.moveToFirst()) {
                    throw new SQLiteException("no verses in " + path);
                }
                // The book title from livro passes through BibleBookNames for the current locale
                // and is joined as "Book chapter:verse".
                reference = BibleBookNames.translate(this, cursor.getString(0), getLocaleCode()) + " "
                        + cursor.getInt(1) + ":" + cursor.getInt(2);
                text = cursor.getString(3);
            }
        } catch (SQLiteException e) {
            AlertUtil.showAlert(this, getString(R.string.attention), getString(R.string.exception_database_error));
            // Returning here skips wiring the share button, so sharing is only set up when a verse
            // was read.
            return;
        }
        ((TextView) findViewById(R.id.verseReference)).setText(reference);
        ((TextView) findViewById(R.id.verseText)).setText(text);
        findViewById(R.id.shareVerse).setOnClickListener(v -> ShareHelper.shareText(this, getShareSubject(),
                reference + "\n\n" + text, getString(R.string.share_via)));
    }
}
