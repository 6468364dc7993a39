/*
 * Shows one chapter of a Bible translation as a list of verse rows, and lets the reader move
 * between chapters and select verses to mark, copy, favorite, annotate or share. It also lets the
 * reader change font and screen mode, and hear the chapter read aloud. All setup happens in
 * onResume: initViews rebuilds the layout and listeners, then loadAbbreviations, loadVerses and
 * loadChapter fill the list. Most reading state (book id, chapter, verse, counts, translation
 * paths) lives in preferences rather than fields, so the pickers and later resumes see the same
 * values. Reading aloud is a chain on the main thread: SpeechThread queues one verse, the engine's
 * onStart posts HighlightRunnable to gray the row, and onDone advances the "XXX" index and reposts
 * SpeechThread until the list ends. onStop and onDestroy release the engines, and onRestart
 * recreates tts.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteException;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.lanlelin.utils.ActivityNavigator;
import br.com.lanlelin.utils.AppPreferences;
import br.com.lanlelin.utils.BibleBookNames;
import br.com.lanlelin.utils.ButtonTinter;
import br.com.lanlelin.utils.ClipboardHelper;
import br.com.lanlelin.utils.ContextUtils;
import br.com.lanlelin.utils.DisplayUtils;
import br.com.lanlelin.utils.ListItemUtils;
import br.com.lanlelin.utils.ShareHelper;
import br.com.lanlelin.utils.StoreLinks;
import br.com.lanlelin.utils.ToastUtils;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.adapter.VerseAdapter;
import br.com.quamera.bibliasagrada.mulher.ads.AdsManager;
import br.com.quamera.bibliasagrada.mulher.listener.ColorListener;
import br.com.quamera.bibliasagrada.mulher.listener.MarkSelectionClickListener;
import br.com.quamera.bibliasagrada.mulher.model.VerseItem;
import br.com.quamera.bibliasagrada.mulher.repository.BibleRepository;
import br.com.quamera.bibliasagrada.mulher.util.AlertUtil;
import br.com.quamera.bibliasagrada.mulher.util.DbColumnUtils;
import br.com.quamera.bibliasagrada.mulher.util.ThemeColorUtils;
import comparator.BookOrderComparator;
import constants.PreferenceKeys;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.safedk.android.utils.Logger;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Implementing OnInitListener lets initViews, ensureTts and stopReading build tts with this
 * activity as the listener, so each new engine reports through onInit; the permission callback
 * serves only the share flow, keyed by SHARE_PERMISSION_REQUEST.
 */
public class MainActivity extends BaseActivity
            implements TextToSpeech.OnInitListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code that onRequestPermissionsResult checks before replaying a share; results for
     * any other code are dropped.
     */
    public static final int SHARE_PERMISSION_REQUEST = 77;
    // index of the verse being read aloud (also kept in the "XXX" preference)
    public static int speakingVerseIndex;
    /**
     * Static so the nested runnables can reach it; each write is mirrored to the IS_SPEAKING
     * preference. Queueing a verse sets it true, while stopReading and stopSpeech set it false.
     */
    public static boolean isSpeaking;
    private ImageButton decreaseFontButton;
    private ImageButton dismissButton;
    private ImageButton copyButton;
    private ImageButton annotationButton;
    private ImageButton favoriteButton;
    private ImageButton shareButton;
    ListView verseList;
    Button playMp3Button;
    protected Button bookButton;
    public Button chapterButton;
    /**
     * Theme color from getThemeColor, refreshed in onResume and by each share click; it paints the
     * unread state of the mark-as-read button and the font dialog title, and is passed to
     * ShareHelper.
     */
    private int textColor;
    private Button translationButton;
    private LinearLayout audioContainer;
    /**
     * Separate engine built by initLanguageTts. Its onInit only sets isTtsReady and shows the
     * audio container; the verses are always spoken through tts.
     */
    private TextToSpeech languageTts;
    private FloatingActionButton arrowLeftFab;
    private FloatingActionButton arrowRightFab;
    /**
     * Time of the last accepted arrow click. Both arrows skip the chapter change within 200 ms of
     * it, so a quick double tap moves one chapter, not two.
     */
    private long lastClickTime;
    /**
     * Although it extends Thread, it is only posted to handler or runOnUiThread and never started,
     * so its run() executes on the main thread.
     */
    public SpeechThread speechThread;
    // number of Old Testament books
    private int otBookCount;
    /**
     * loadVerses first stores the full list from getAllVerses here only to count it; loadChapter
     * then replaces it with the current chapter, and speakingVerseIndex points into that chapter
     * list.
     */
    public List<VerseItem> verses;
    /**
     * Kept from the last share click for onRequestPermissionsResult, with the shared positions
     * ("3,5,"), since the click clears the selection.
     */
    private String shareText;
    private String sharePositions;
    /**
     * Result of the language check in onInit. The play button reads aloud only when this equals
     * TextToSpeech.LANG_AVAILABLE; any other value sends the user to voice data installation.
     */
    private int languageAvailability;
    /**
     * Footer row holding the mark-as-read button. A new one is inflated and added on every
     * initViews, and its background follows screenMode.
     */
    private ViewGroup footerView;
    /**
     * Main-looper handler created on each play press to post the first SpeechThread run;
     * releaseSpeech removes its pending posts.
     */
    private Handler handler;
    /**
     * Engine that speaks the verses. It is null while the audio button is removed, after
     * stopSpeech, and briefly inside stopReading before ensureTts builds a new one.
     */
    public TextToSpeech tts;
    public int verseTotal;
    public Button playButton;
    public AppPreferences preferences;
    private BibleRepository verseRepository;
    private Button dayNightButton;
    private ImageButton increaseFontButton;
    int speakingVerseIndex2 = 0;
    /**
     * Set by languageTts's onInit, not by tts; the play button needs both this and
     * languageAvailability before it reads.
     */
    boolean isTtsReady = false;
    public boolean isPaused = false;
    public double scrollOffset = 0.0;
    public int scrollPosition = 0;
    public boolean isScrolling = false;
    /**
     * Reading theme, persisted as SCREEN_MODE. The day/night button cycles it 0, 1, 2 and back to
     * 0, and every background switch in this class keys on these three values.
     */
    public int screenMode = 1;
    public boolean keepScreenActive = false;
    /**
     * Copy of REMOVE_AUDIO_BIBLE_BUTTON. When true, no tts is made, the audio container is hidden
     * and onRestart skips ensureTts.
     */
    public boolean removeAudioButton = false;
    /**
     * Filled by loadAbbreviations and handed to each new VerseAdapter; a key read more than once
     * holds its values joined by '#'.
     */
    public HashMap<String, String> bookAbbreviations = new HashMap<>();

    /**
     * Grows the verse text by 2 units: attached rows change at once, and the adapter and the
     * FONT_SIZE preference get the new size. getVerseAdapter must not be null, so a chapter has to
     * be loaded first.
     */
    private void increaseFontSize() {
        VerseAdapter adapter = getVerseAdapter();
        float currentSize  = adapter.getTextSize();

        // The ceiling reuses otBookCount, which initViews sets to 39, so the bound is 40: at 38
        // the size goes to 40, at 40 it goes to 42, and at 42 the method returns with nothing
        // changed.
        if (currentSize > otBookCount + 1) {
            return; // já no limite
        }

        float newSize = 0.0F;
        // Only rows currently attached to the ListView are reached here; rows scrolled out of view
        // are not touched by this loop.
        for (int i = 0; i < verseList.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) verseList.getChildAt(i);
            TextView tv = linearLayout.findViewById(R.id.historicDescription);
            newSize = currentSize + 2;
            if (tv != null) {
                tv.setTextSize(newSize);
            }
        }

        adapter.setTextSize(newSize);
        getPreferences().putFloat("FONT_SIZE", newSize);
    }

    /**
     * Counts the translation's entries and stores that as the book count, which the right arrow
     * uses as its upper bound for book ids. It relies on initViews having set otBookCount, which
     * is 0 before that.
     */
    private void loadVerses() {
        try {
            verses = getRepository().getAllVerses();
        } catch (Exception e) {}

        // SORT_BOOK_ORDER only reorders the list with BookOrderComparator; the count below does
        // not depend on the order.
        boolean sortBookOrder = getPreferences().getBoolean("SORT_BOOK_ORDER", false);

        if(sortBookOrder) {
            Collections.sort(verses, new BookOrderComparator());
        }

        int bookCount = verses.size();

        // NT-only ids start after the first otBookCount ids (onResume clamps them to 40 and up),
        // so 39 is added to turn a length into a highest id: 27 entries give 66.
        if(isOnlyNt()) {
            bookCount = bookCount + otBookCount;
        }

        setBookCount(bookCount);
    }

    /**
     * Reads a per-language text asset of lines shaped key@value into bookAbbreviations, which
     * loadChapter passes to the adapter; onResume calls it before loadChapter unless REMOVE_TITLES
     * is set.
     */
    private void loadAbbreviations() {

        BufferedReader reader = null;
        String line = null;

        try {
            // The locale code is spliced into the asset name: with TRANSLATION_LOCALE_CODE "pt"
            // the path becomes fonts/OpenSans-Regularpt.ttf. The file is read as text lines even
            // though its name ends in .ttf.
            String translation = "fonts/OpenSans-Regular?locale?.ttf"
                    .replace("?locale?", getPrefs().getString("TRANSLATION_LOCALE_CODE", "pt"));

            // Try to get AssetManager from Application Context, then from Activity Context,
            // Fall back to resources.getAssets() if all else fails.
            AssetManager mgr;
            if (getApplicationContext() != null && getApplicationContext().getAssets() != null) {
                mgr = getApplicationContext().getAssets();
            } else {
                mgr = null;
            }

            if (mgr == null && getAssets() != null) {
                mgr = getAssets();
            }

            if (mgr == null && getResources() != null && getResources().getAssets() != null) {
                mgr = getResources().getAssets();
            }

            // If the localized asset is missing, the one for code en is used. With neither present
            // the reader stays null; the map is still cleared below, and the failed read lands in
            // the second catch, leaving the map empty.
            if (mgr != null && ContextUtils.assetExists(this, translation)) {
                reader = new BufferedReader(new InputStreamReader(mgr.open(translation)));
            } else if (ContextUtils.assetExists(this, "fonts/OpenSans-Regularen.ttf")) {
                reader = new BufferedReader(new InputStreamReader(mgr.open("fonts/OpenSans-Regularen.ttf")));
            } else {
                reader = null;
            }

            // Clearing before parsing means each call rebuilds the table from one asset; entries
            // from a previously chosen language do not survive.
            bookAbbreviations.clear();

            // Lines without '@' are skipped. The split is at the first '@', so any later '@' stays
            // in the value.
            while ((line = reader.readLine()) != null) {
                int i = line.indexOf("@");
                if(i > -1) {
                    String key = line.substring(0, i);
                    String value = line.substring(i + 1);

                    // A repeated key keeps all its values joined by '#'. Any '#' inside a new
                    // value becomes a space first, so '#' only separates entries: lines a@x then
                    // a@y#z leave a mapped to "x#y z". A first-seen value has its '#' replaced
                    // too.
                    if(bookAbbreviations.containsKey(key)) {
                        String previousKey = bookAbbreviations.get(key);
                        bookAbbreviations.remove(key);

                        if(value.contains("#")) {
                            value = value.replace("#", " ");
                        }

                        value = previousKey + "#" + value;
                    } else if(value.contains("#")) {
                        value = value.replace("#", " ");
                    }

                    bookAbbreviations.put(key, value);
                }
            }
        } catch (IOException e) {
            // Errors print the stack trace and the last line read; the map keeps whatever was
            // added before the error.
            e.printStackTrace();
            System.out.println(line);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(line);
        } finally {
            // The reader is closed on every path that opened one; a failure while closing is
            // ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
    
    /**
     * Shows one chapter: stores book and chapter in preferences, labels the header buttons, loads
     * the verses, builds a VerseAdapter, wires the footer's mark-as-read button and scrolls to
     * VERSE_NUMBER. verseList, footerView, textColor and the abbreviation table must already be
     * set, which onResume does before calling it.
     */
    private void loadChapter(int bookId, int chapter) {
        setBookId(bookId);
        setChapterNumber(chapter);
        String chapterLabel = Integer.toString(chapter);
        String localeCode = getPrefs().getString("userlanguage", getLocaleCode());
        String bookName = getRepository().getBookName(bookId);

        // The stored name is translated for the display language (userlanguage, falling back to
        // getLocaleCode()) before it labels bookButton.
        setBookName(BibleBookNames.translate(this, bookName, localeCode));
        bookButton.setText(getBookName());
        chapterButton.setText(chapterLabel);

        // The two failures are handled differently: a database error abandons this translation and
        // leaves the screen, while an IllegalStateException gets one silent retry.
        try {
            verses = getRepository().getChapterVerses(bookId, chapter);

        } catch (SQLiteException ex) {

            // The translation's database could not be read, so the current translation preferences
            // are overwritten, either with the saved backup translation or with fixed pt/ALM
            // values under the app's mp3 folder, for example dataDir/mp3/pt_alm.mp3 and
            // dataDir/mp3/dicionario_pt.mp3 when getLocaleCode() gives pt.
            String alternativeLocaleCode = getBackupLocaleCode();
            String alternativeTranslationInitials = getBackupInitials();
            String alternativeDbVersePath = getBackupVersePath();
            String alternativeDbDictionaryPath = getBackupDictionaryPath();
            boolean alternativeIsOnlyOt = isBackupOnlyOt();
            boolean alternativeIsOnlyNt = isBackupOnlyNt();

            // The backup locale defaults to getLocaleCode(), so while that returns a value this
            // branch is decided by the backup initials and verse path.
            if (alternativeLocaleCode != null && alternativeTranslationInitials != null && alternativeDbVersePath != null) {
                getPrefs().putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
                getPrefs().putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");
                getPrefs().putString("TRANSLATION_LOCALE_CODE", alternativeLocaleCode);
                getPrefs().putString("TRANSLATION_INITIALS", alternativeTranslationInitials);
                getPrefs().putString("TRANSLATION_DB_VERSE_FILE_PATH", alternativeDbVersePath);
                getPrefs().putString("TRANSLATION_DB_DICTIONARY_PATH", alternativeDbDictionaryPath);
                getPrefs().putBoolean("TRANSLATION_ONLY_OT", alternativeIsOnlyOt);
                getPrefs().putBoolean("TRANSLATION_ONLY_NT", alternativeIsOnlyNt);
            } else {
                getPrefs().putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
                getPrefs().putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");
                getPrefs().putString("TRANSLATION_LOCALE_CODE", "pt");
                getPrefs().putString("TRANSLATION_INITIALS", "ALM");
                String filesPath = getApplicationInfo().dataDir + "/mp3/";
                getPrefs().putString("TRANSLATION_DB_VERSE_FILE_PATH", filesPath.concat("pt_alm.mp3"));
                getPrefs().putString("TRANSLATION_DB_DICTIONARY_PATH", filesPath.concat(getDictionaryFileName()));
                getPrefs().putBoolean("TRANSLATION_ONLY_OT", isOnlyOt());
                getPrefs().putBoolean("TRANSLATION_ONLY_NT", isOnlyNt());
            }
            // Both flags are written before the navigation, so they are in place when
            // DashboardActivity starts.
            getPrefs().putBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", false);
            getPrefs().putBoolean("DashboardActivity.showAvailableLanguagesToDownload", true);
            // Neither the navigation nor finish() returns from this method, so it returns here
            // rather than build the list over the failed database.
            ActivityNavigator.openAndFinish(this, DashboardActivity.class);
            finish();
            return;
        } catch (IllegalStateException ex) {
            //try to open again
            try {
                // If this retry fails too, verses keeps its previous value and the adapter below
                // is built from that.
                verses = getRepository().getChapterVerses(bookId, chapter);
            } catch (Exception ex2) {}
        }

        // The adapter gets the chapter verses and the abbreviation table; it is set on verseList
        // only after the footer button state is settled below.
        VerseAdapter adapter = new VerseAdapter(this, R.layout.verse_item, R.id.historicDescription, verses, bookAbbreviations);
        final Button chapterMarkAsRead = footerView.findViewById(R.id.btn_mark_chapter_as_read);
        // The button's tag holds the read state; each click flips it, swaps the text and
        // background (gray for read, textColor for unread), shows a toast and writes the new state
        // for the book and chapter stored in preferences.
        chapterMarkAsRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text;
                // Identity comparison works because every tag written in this class is the
                // Boolean.TRUE or Boolean.FALSE constant.
                if(v.getTag() == Boolean.TRUE) {
                    v.setTag(Boolean.FALSE);
                    text = getString(R.string.chapter_not_readed);
                    String msg = getString(R.string.chapter_marked_as_not_readed);
                    ToastUtils.show(MainActivity.this, msg);
                    chapterMarkAsRead.setText(text);
                    chapterMarkAsRead.setBackgroundColor(textColor);
                } else {
                    v.setTag(Boolean.TRUE);
                    text = getString(R.string.chapter_readed);
                    chapterMarkAsRead.setText(text);
                    text = getString(R.string.chapter_marked_as_readed);
                    ToastUtils.show(MainActivity.this, text);
                    chapterMarkAsRead.setBackgroundColor(Color.GRAY);
                }
                getRepository().setChapterRead(getBookId(), getChapterNumber(), (Boolean) v.getTag());
            }
        });

        getChapterKey();

        // The database may lack the lido column on versiculo_compl, so it is added (boolean,
        // default false) before any read-state query runs on it.
        if (!DbColumnUtils.columnExists(getRepository().getWritableDatabase(), "versiculo_compl", "lido")) {
            DbColumnUtils.addColumn(getRepository().getWritableDatabase(), "versiculo_compl", "lido", "boolean", "false");
        }
        // Copy chapters marked as read in the old preferences to the database
        String chaptersReaded = getPrefs().getString("chapters-read", "");
        // The old preference holds tokens like "3:12,1:1," (the getChapterKey shape); each is
        // split at ':' into book and chapter, so "3:12" marks book 3 chapter 12 as read. Tokens
        // that fail to parse are skipped, and the preference is emptied afterwards so the copy
        // runs once.
        if(!chaptersReaded.equals("")) {
            StringTokenizer st1 = new StringTokenizer(chaptersReaded, ",");
            Integer bookId2;
            Integer chapterNumber;

            while(st1.hasMoreElements()) {
                try {
                    String token = st1.nextToken();
                    bookId2 = Integer.valueOf(token.substring(0, token.indexOf(":")));
                    chapterNumber = Integer.valueOf(token.substring(token.indexOf(":") + 1));
                    getRepository().setChapterRead(bookId2, chapterNumber, true);
                } catch (Exception ex) {
                    // SKIP THIS CHAPTER
                }
            }

            getPrefs().putString("chapters-read", "");
        }

        // The initial button state comes from the database, which by now includes any chapters
        // copied from the old preference.
        if(getRepository().isChapterRead(getBookId(), getChapterNumber())) {
            chapterMarkAsRead.setText(getString(R.string.chapter_readed));
            chapterMarkAsRead.setTag(Boolean.TRUE);
            chapterMarkAsRead.setBackgroundColor(Color.GRAY);
        } else {
            chapterMarkAsRead.setText(getString(R.string.chapter_not_readed));
            chapterMarkAsRead.setTag(Boolean.FALSE);
            chapterMarkAsRead.setBackgroundColor(textColor);
        }

        // The new adapter replaces whatever the list showed; scrolling follows, since
        // setSelectionFromTop positions among the new rows.
        verseList.setAdapter(adapter);
        // VERSE_NUMBER is 1-based; the arrows set it to 1 before loading, so a chapter change
        // opens at its first verse.
        int verseNumber = getPrefs().getInt("VERSE_NUMBER", 1);
        scrollToVerse(verseNumber);
        setChapterLabel(chapterLabel);
        // Persiste o "último lido"
        getRepository().saveLastRead(bookId, chapter, 1);
    }

    /**
     * Puts the row for a 1-based verse number where the first row currently sits: verse 5 becomes
     * position 4, placed at the first row's top minus the list's top padding, or at 0 when no rows
     * exist yet.
     */
    private void scrollToVerse(int verseNumber) {
        final int offset = verseNumber - 1;
        View firstItem = verseList.getChildAt(0);
        int listTopOffset = (firstItem == null) ? 0 : firstItem.getTop() - verseList.getPaddingTop();

        // rola para o versículo alvo com o mesmo offset atual
        verseList.setSelectionFromTop(offset, listTopOffset);
    }
    
    /**
     * Shows a dialog listing ten typefaces, each drawn in its own face; choosing one applies it to
     * the attached rows and stores its key under FONT_TYPE.
     */
    private void showFontDialog() {
        View view = View.inflate(this, R.layout.listview, null);
        final ListView lv = view.findViewById(R.id.listView);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customTitleView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_title, null);
        LinearLayout linearLayout = customTitleView.findViewById(R.id.dialogTitleBackground);
        linearLayout.setBackgroundColor(textColor);
        TextView titleView = customTitleView.findViewById(R.id.dialogTitle);
        titleView.setText(getString(R.string.select_font_type));
        builder.setCustomTitle(customTitleView);
        final AlertDialog dialog = builder.create();
        // Zero spacing lets the list fill the dialog body under the custom title.
        dialog.setView(view, 0, 0, 0, 0);
        
        // The order of these names is the contract: both switch statements below map positions 0
        // to 9 to the same faces, so adding or reordering a name needs all three kept in step.
        final CharSequence[] items = {"MONOSPACE", "SAN-SERIF", "SERIF", "NORMAL","Book Antiqua","Bookman Old Style","Century Schoolbook","Georgia","Goudy Old Style","Palatino Linotype"};
        
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_dropdown_item, items) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setGravity(Gravity.CENTER);
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                switch (position) {
                    case 0:
                        ((TextView) v).setTypeface(Typeface.MONOSPACE);
                        break;
                    case 1:
                        ((TextView) v).setTypeface(Typeface.SANS_SERIF);
                        break;
                    case 2:
                        ((TextView) v).setTypeface(Typeface.SERIF);
                        break;
                    case 3:
                        ((TextView) v).setTypeface(Typeface.DEFAULT);
                        break;
                    case 4:
                        ((TextView) v).setTypeface(Typeface.createFromAsset(ContextUtils.getAssetManager(MainActivity.this), "fonts/BookAntiqua.ttf"));
                        break;
                    case 5:
                        ((TextView) v).setTypeface(Typeface.createFromAsset(ContextUtils.getAssetManager(MainActivity.this), "fonts/BookmanOldStyle.ttf"));
                        break;
                    case 6:
                        ((TextView) v).setTypeface(Typeface.createFromAsset(ContextUtils.getAssetManager(MainActivity.this), "fonts/CenturySchoolbook.ttf"));
                        break;
                    case 7:
                        ((TextView) v).setTypeface(Typeface.createFromAsset(ContextUtils.getAssetManager(MainActivity.this), "fonts/Georgia.ttf"));
                        break;
                    case 8:
                        ((TextView) v).setTypeface(Typeface.createFromAsset(ContextUtils.getAssetManager(MainActivity.this), "fonts/GoudyOldStyle.ttf"));
                        break;
                    case 9:
                        ((TextView) v).setTypeface(Typeface.createFromAsset(ContextUtils.getAssetManager(MainActivity.this), "fonts/PalatinoLinotype.ttf"));
                        break;
                }

                ((TextView) v).setTextSize(22);
                ((TextView) v).setGravity(Gravity.CENTER);
                return v;
            }
        };
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes first; the font change then walks the attached rows.
                if(dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                LinearLayout linearLayout;
                TextView tv;

                for (int i = 0; i < verseList.getChildCount(); i++) {
                    linearLayout = (LinearLayout) verseList.getChildAt(i);
                    tv = linearLayout.findViewById(R.id.historicDescription);
                    if(tv != null) {
                        // The stored key is a descriptor, not a file name: "Typeface.DEFAULT" for
                        // normal, "Typeface.MONOSPACE" and the like for built-in faces, and the
                        // display name such as "Georgia" for asset fonts.
                        String saveInPreferences = "Typeface.DEFAULT";
                        switch (position) {
                            case 0:
                                tv.setTypeface(Typeface.MONOSPACE);//items[0] = monospace font
                                saveInPreferences = "Typeface.MONOSPACE";
                                break;
                            case 1:
                                tv.setTypeface(Typeface.SANS_SERIF);//items[1] = sans serif font
                                saveInPreferences = "Typeface.SANS_SERIF";
                                break;
                            case 2:
                                tv.setTypeface(Typeface.SERIF);//items[2] = serif font
                                saveInPreferences = "Typeface.SERIF";
                                break;
                            case 3:
                                tv.setTypeface(Typeface.DEFAULT);//items[3] = default font
                                break;
                            case 4:
                                tv.setTypeface(Typeface.createFromAsset(ContextUtils.getAssetManager(MainActivity.this), "fonts/BookAntiqua.ttf"));
                                saveInPreferences = "Book Antiqua";
                                break;
                            case 5:
                                tv.setTypeface(Typeface.createFromAsset(ContextUtils.getAssetManager(MainActivity.this), "fonts/BookmanOldStyle.ttf"));
                                saveInPreferences = "Bookman Old Style";
                                break;
                            case 6:
                                tv.setTypeface(Typeface.createFromAsset(ContextUtils.getAssetManager(MainActivity.this), "fonts/CenturySchoolbook.ttf"));
                                saveInPreferences = "Century Schoolbook";
                                break;
                            case 7:
                                tv.setTypeface(Typeface.createFromAsset(ContextUtils.getAssetManager(MainActivity.this), "fonts/Georgia.ttf"));
                                saveInPreferences = "Georgia";
                                break;
                            case 8:
                                tv.setTypeface(Typeface.createFromAsset(ContextUtils.getAssetManager(MainActivity.this), "fonts/GoudyOldStyle.ttf"));
                                saveInPreferences = "Goudy Old Style";
                                break;
                            case 9:
                                tv.setTypeface(Typeface.createFromAsset(ContextUtils.getAssetManager(MainActivity.this), "fonts/PalatinoLinotype.ttf"));
                                saveInPreferences = "Palatino Linotype";
                                break;
                            default:
                                tv.setTypeface(Typeface.DEFAULT);
                                break;
                        }
                        // The preference is written inside the row loop, so it is stored once per
                        // attached row with a text view and not at all when no such row exists.
                        getPreferences().putString("FONT_TYPE", saveInPreferences);
                    }
                }
            }
        });

        // Showing is skipped once the activity is finishing.
        if(!isFinishing())
          dialog.show();
    }

    private boolean shouldShowAds() {
        return getPrefs().getBoolean("SHOW_ADS", true);
    }

    /**
     * pickerMode is a static the picker reads, so it is set before opening. Mode 0 keeps this
     * activity alive underneath, unlike the chapter picker, which finishes it.
     */
    private void openBookPicker() {
        SelectBookChapterVerseTabActivity.pickerMode = 0;
        ActivityNavigator.open(this, SelectBookChapterVerseTabActivity.class);
    }

    /**
     * THEME_COLOR 0 means no stored color, so the theme_female resource color is used for the
     * title bar.
     */
    private void applyThemeColors() {
        int themeColor = getPreferences().getInt("THEME_COLOR", 0);
        if (themeColor == 0) {
            themeColor = ContextCompat.getColor(this, R.color.theme_female);
        }
        final LinearLayout title = findViewById(R.id.mainTitle);
        title.setBackgroundColor(themeColor);

        // Tint the icon buttons white
        int white = Color.WHITE;
        ButtonTinter.tintIcon(this, dismissButton, white);
        ButtonTinter.tintIcon(this, copyButton, white);
        ButtonTinter.tintIcon(this, annotationButton, white);
        ButtonTinter.tintIcon(this, favoriteButton, white);
        ButtonTinter.tintIcon(this, shareButton, white);
        // The share icon also gets a white SRC_ATOP filter: BlendModeColorFilter from Android Q
        // on, the PorterDuff form on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            shareButton.setColorFilter(new BlendModeColorFilter(white, BlendMode.SRC_ATOP));
        } else {
            shareButton.setColorFilter(white, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /*
    * Open Btn Handlers
    *
    * */
    private void openChapterPicker() {
        // Mode 1 opens the picker on chapters; openAndFinish ends this activity, so returning
        // starts it anew and onResume loads from preferences.
        SelectBookChapterVerseTabActivity.pickerMode = 1;
        ActivityNavigator.openAndFinish(this, SelectBookChapterVerseTabActivity.class);
    }

    /**
     * Shrinks text by 2 down to a floor of 16: 20 becomes 18, 18 becomes 16, and at 16 nothing
     * changes. Like increaseFontSize, it updates attached rows, the adapter and FONT_SIZE.
     */
    private void decreaseFontSize() {
        VerseAdapter adapter = getVerseAdapter();
        float currentSize = adapter.getTextSize();

        if (currentSize <= 16) {
            return; // já no mínimo
        }

        float newSize = 0.0F;
        for (int i = 0; i < verseList.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) verseList.getChildAt(i);
            TextView tv = linearLayout.findViewById(R.id.historicDescription);
            newSize = currentSize - 2;
            if (tv != null) {
                tv.setTextSize(newSize);
            }
        }

        adapter.setTextSize(newSize);
        getPreferences().putFloat("FONT_SIZE", newSize);
    }

    /**
     * The color palette takes the footer's place; hideColorPalette swaps them back.
     */
    private void showColorPalette() {
        LinearLayout footer = findViewById(R.id.footer);
        footer.setVisibility(View.GONE);

        LinearLayout colorPalette = findViewById(R.id.color_palete);
        colorPalette.setVisibility(View.VISIBLE);
    }

    private void hideColorPalette() {
        LinearLayout colorPalette = findViewById(R.id.color_palete);
        colorPalette.setVisibility(View.GONE);

        // In full-screen mode the footer stays hidden even after the palette closes.
        boolean isFullScreen = getPreferences().getBoolean("IS_FULL_SCREEN_MODE", false);
        if(!isFullScreen){
            LinearLayout footer = findViewById(R.id.footer);
            footer.setVisibility(View.VISIBLE);
        }
    }
    /*
    * Trata o filtro de Seleção
    *
    * */
    private void showSelectionFilter() {
        // Swaps the action menu back to the filter bar. Every selection action and both arrows
        // call it, so the selection is always dropped through clearSelection at the end.
        LinearLayout menuActions = findViewById(R.id.menu_actions);
        menuActions.setVisibility(View.GONE);

        LinearLayout selectionFilter = findViewById(R.id.filter);
        selectionFilter.setVisibility(View.VISIBLE);

        boolean isFullScreen = getPreferences().getBoolean("IS_FULL_SCREEN_MODE", false);
        if(!isFullScreen){
            LinearLayout footer = findViewById(R.id.footer);
            footer.setVisibility(View.VISIBLE);
        }

        clearSelection();
    }
    /*
    * Limpa Seleção
    *
    * */
    private void clearSelection() {
        // Repaints each selected row as it was before selection, then forgets the selection.
        // getSelectedIds holds list positions, used both for adapter items and for row views.
        List<Integer> selected = getVerseAdapter().getSelectedIds();

        for (int position : selected) {
            VerseItem item = getVerseAdapter().getItem(position);
            item.setSelected(false);
            // When no view comes back for a position, the item is still unselected and only the
            // repaint is skipped.
            View view = ListItemUtils.getItemView(position, verseList);

            if (item.isHighlighted()) {
                int color = item.getColor();
                int colorId = R.color.color_to_appy_1;
                // Color codes 1 to 10 map to color_to_appy_1 to color_to_appy_10; any other code
                // falls back to color_to_appy_1.
                switch (color) {
                    case 1: {
                        colorId = R.color.color_to_appy_1;
                        break;
                    }
                    case 2: {
                        colorId = R.color.color_to_appy_2;
                        break;
                    }
                    case 3: {
                        colorId = R.color.color_to_appy_3;
                        break;
                    }
                    case 4: {
                        colorId = R.color.color_to_appy_4;
                        break;
                    }
                    case 5: {
                        colorId = R.color.color_to_appy_5;
                        break;
                    }
                    case 6: {
                        colorId = R.color.color_to_appy_6;
                        break;
                    }
                    case 7: {
                        colorId = R.color.color_to_appy_7;
                        break;
                    }
                    case 8: {
                        colorId = R.color.color_to_appy_8;
                        break;
                    }
                    case 9: {
                        colorId = R.color.color_to_appy_9;
                        break;
                    }
                    case 10: {
                        colorId = R.color.color_to_appy_10;
                        break;
                    }
                }
                if (view != null) view.setBackgroundResource(colorId);
            } else if (view != null) {
                // Unmarked rows get the plain theme background: white for mode 1, black for 0,
                // sepia #CCA17F for 2. The footer is repainted too, and any other mode value
                // leaves both unchanged.
                switch (screenMode) {
                    case 1: {
                        view.setBackgroundColor(Color.WHITE);
                        if (footerView != null) footerView.setBackgroundColor(Color.WHITE);
                        break;
                    }
                    case 0: {
                        view.setBackgroundColor(Color.BLACK);
                        if (footerView != null) footerView.setBackgroundColor(Color.BLACK);
                        break;
                    }
                    case 2: {
                        view.setBackgroundColor(Color.parseColor("#CCA17F"));
                        if (footerView != null) footerView.setBackgroundColor(Color.parseColor("#CCA17F"));
                        break;
                    }
                }
            }
        }

        // Cleared only after the loop, because the loop iterates this same list.
        selected.clear();
    }

    /**
     * densityDpi / DENSITY_DEFAULT (160) is the scale factor: at 480 dpi, 16 dp gives 48 px. The result is
     * truncated.
     */
    private int dpToPx(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float fpixels = metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        return (int) (dp * fpixels);
    }

    /**
     * Builds the screen from scratch on every onResume: inflates the layout, resets reading flags,
     * creates tts if needed, attaches every listener, adds the footer and starts the ad loader.
     * Long clicks on the tool buttons only show a toast naming the action.
     */
    private void initViews() {
        // setContentView replaces all views, so fields like verseList point at new objects after
        // each resume and have no adapter until loadChapter.
        setContentView(R.layout.main);
        playMp3Button = findViewById(R.id.playMp3);
        shareButton = findViewById(R.id.shareVerseBtn);
        translationButton = findViewById(R.id.abbreviation_translation);
        bookButton = findViewById(R.id.book);
        chapterButton = findViewById(R.id.chapter);
        playButton = findViewById(R.id.playButton);
        verseList = findViewById(R.id.bibleContent);
        audioContainer = findViewById(R.id.plaMp3Container);
        final ImageButton changeFontType = findViewById(R.id.changeFontTypeBtn);
        dismissButton = findViewById(R.id.dismissBtn);
        final ImageButton arrowLeft = findViewById(R.id.arrow_left);
        final ImageButton arrowRight = findViewById(R.id.arrow_right);
        favoriteButton = findViewById(R.id.favoriteBtn);
        annotationButton = findViewById(R.id.edit_annotationsBtn);
        copyButton = findViewById(R.id.copy_to_clipboardBtn);

        // Starting the clock now makes arrow taps in the first 200 ms after a resume do nothing
        // but reset the footer.
        lastClickTime = System.currentTimeMillis();

        getPrefs().putBoolean("IS_SPEAKING", false);

        // otBookCount must be set before loadVerses and the arrow listeners use it; until here it
        // is 0.
        otBookCount = 39;
        // XXX is the verse index the speech chain reads back; resetting it and IS_SPEAKING makes
        // the next reading start from the first verse.
        getPrefs().putInt("XXX", 0);

        removeAudioButton = getPreferences().getBoolean("REMOVE_AUDIO_BIBLE_BUTTON", false);
        if(!removeAudioButton && tts == null){
            // This activity receives the engine's onInit. While the audio button is removed, no
            // tts exists. An engine made by onRestart or an earlier resume is kept.
            tts = new TextToSpeech(this, this);
        }

        //create an instance of the click listener
        TranslationSelectorListener translationSelectorListener = new TranslationSelectorListener(this, playMp3Button, getPrefs());

        translationButton.setOnClickListener(translationSelectorListener);

        // The tap-target hint on the translation button shows once: the flag is cleared right
        // after showing.
        boolean presentWarning = getPrefs().getBoolean("SHOW_DOWNLOAD_TRANSLATIONS", true);
        if(presentWarning) {

            new MaterialTapTargetPrompt.Builder(this)
                    .setTarget(translationButton)
                    .setBackgroundColour(getThemeColor())
                    .setPrimaryText(getString(R.string.translations))
                    .setSecondaryText(getString(R.string.tap_translations_description))
                    .setFocalRadius(65f)
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        }
                    })
                    .show();
            getPrefs().putBoolean("SHOW_DOWNLOAD_TRANSLATIONS", false);
        }

        bookButton.setMaxLines(2);
        // Both header buttons stop reading and reset the play icon before opening a picker.
        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopReading();
                openBookPicker();
                playMp3Button.setBackgroundResource(R.drawable.play_black);
            }
        });
  
        chapterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopReading();
                playMp3Button.setBackgroundResource(R.drawable.play_black);
                openChapterPicker();
            }
        });
       
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
  
        if(!removeAudioButton) {
            audioContainer.setVisibility(View.VISIBLE);
        } else {
            audioContainer.setVisibility(View.GONE);
        }
  
        changeFontType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.showFontDialog();
            }
        });
  
        // Previous chapter. A click within 200 ms of the last accepted one skips the move but
        // still resets the footer. On chapter > 1 it steps back within the book; on chapter 1 it
        // opens the last chapter of the previous book where the translation allows. It then
        // persists BOOK_ID, CHAPTER_NUMBER, label and count, stops reading and restarts the click
        // clock.
        arrowLeft.setAlpha(0.4f);
        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if((System.currentTimeMillis() - lastClickTime) > 200) {
                    int bookId;
                    int chapterNumber;
                    int chapterVerseCountLocal;
                    String chapterLabelLocal = getChapterLabel();
                    chapterNumber = getChapterNumber();
                    playMp3Button.setBackgroundResource(R.drawable.play_black);

                    bookId = getBookId();
                    // When the move stays in the same book, this chapter count is what gets stored
                    // as the chapter verse count.
                    chapterVerseCountLocal = getRepository().getChapterCount(bookId);
                    if (chapterNumber > 1) {
                        // In an NT-only translation a book id up to otBookCount is not
                        // decremented, so the same chapter is reloaded; every other case steps
                        // back one, chapter 3 becoming 2.
                        if(!isOnlyNt() || bookId > otBookCount) {
                            chapterNumber--;
                        }
                        chapterLabelLocal = Integer.toString(chapterNumber);
                        chapterButton.setText(chapterLabelLocal);
                        setVerseNumber(1);
                        getPreferences().putInt("VERSE_NUMBER", getVerseNumber());
                        loadChapter(bookId, chapterNumber);
                    } else if (bookId > 1) {
                        // For consistent flags only one of the three branches below applies; each
                        // moves to the previous book and opens its last chapter.
                        if(isOnlyOt()) {
                            bookId = bookId - 1;
                            chapterNumber = getRepository().getChapterCount(bookId);
                            setBookName(getRepository().getBookName(bookId));
                            chapterLabelLocal = Integer.toString(chapterNumber);
                            chapterButton.setText(chapterLabelLocal);
                            setVerseNumber(1);
                            getPreferences().putInt("VERSE_NUMBER", getVerseNumber());
                            loadChapter(bookId, chapterNumber);
                            chapterVerseCountLocal = chapterNumber;
                        }

                        // NT-only stops at id otBookCount + 1: from book 41 it goes to 40, while
                        // at 40, chapter 1, nothing is loaded.
                        if(isOnlyNt() && bookId > (otBookCount + 1)) {
                            bookId = bookId - 1;
                            chapterVerseCountLocal = getRepository().getChapterCount(bookId);
                            setBookName(getRepository().getBookName(bookId));
                            chapterLabelLocal = Integer.toString(chapterVerseCountLocal);
                            chapterButton.setText(chapterLabelLocal);
                            setVerseNumber(1);
                            getPreferences().putInt("VERSE_NUMBER", getVerseNumber());
                            loadChapter(bookId, chapterVerseCountLocal);
                            chapterNumber = chapterVerseCountLocal;
                        }

                        // A full translation can always step back here, because bookId > 1 was
                        // checked above.
                        if(!isOnlyOt() && !isOnlyNt()) {
                            bookId = bookId - 1;
                            chapterNumber = getRepository().getChapterCount(bookId);
                            setBookName(getRepository().getBookName(bookId));
                            chapterLabelLocal = Integer.toString(chapterNumber);
                            chapterButton.setText(chapterLabelLocal);
                            setVerseNumber(1);
                            getPreferences().putInt("VERSE_NUMBER", getVerseNumber());
                            loadChapter(bookId, chapterNumber);
                            chapterVerseCountLocal = chapterNumber;
                        }
                    }
  
                    // These writes run whether or not a chapter was loaded, so the stored position
                    // matches the local values.
                    getPreferences().putInt("BOOK_ID", bookId);
                    getPreferences().putInt("CHAPTER_NUMBER", chapterNumber);
                    stopReading(); //FOR IF USER IS USING AUDIO BIBLE
                    lastClickTime = System.currentTimeMillis();
                    setBookId(bookId);
                    setChapterNumber(chapterNumber);
                    setChapterVerseCount(chapterVerseCountLocal);
                    setChapterLabel(chapterLabelLocal);
                }

                // Runs for every click, including skipped ones, and clears any verse selection.
                showSelectionFilter();
                hideColorPalette();
            }
        });

        arrowRight.setAlpha(0.4f);
        // Next chapter. Within a book the chapter goes up by one. At the book's last chapter, and
        // while bookId < getBookCount(), the book advances where the translation allows and
        // chapter 1 opens. The same debounce and persistence as the left arrow apply.
        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if((System.currentTimeMillis() - lastClickTime) > 200) {
                    int chapterNumber = getChapterNumber();
                    playMp3Button.setBackgroundResource(R.drawable.play_black);
                    String chapterLabelLocal = null;
                    int bookId = getBookId();

                    int chapterCount = getRepository().getChapterCount(bookId);
                    if (chapterNumber < chapterCount) {
                        chapterNumber++;
                        chapterLabelLocal = Integer.toString(chapterNumber);

                        chapterButton.setText(chapterLabelLocal);
                        setVerseNumber(1);
                        getPreferences().putInt("VERSE_NUMBER", getVerseNumber());
                        loadChapter(bookId, chapterNumber);
                    } else if (bookId < getBookCount()) {

                        // OT-only advances only below id 39, NT-only only above it, a full
                        // translation always. For NT-only book 40 at its last chapter the id
                        // becomes 41.
                        if(isOnlyOt() && bookId < otBookCount) {
                            bookId = bookId + 1;
                        }

                        if(isOnlyNt() && bookId > otBookCount) {
                            bookId = bookId + 1;
                        }

                        if(!isOnlyOt() && !isOnlyNt()) {
                            bookId = bookId + 1;
                        }

                        chapterNumber = 1;
                        // If the count lookup fails, the old book's chapter count is what
                        // setChapterVerseCount stores.
                        try {
                            chapterCount = getRepository().getChapterCount(bookId);
                        } catch (Exception e) {}
                        setBookName(getRepository().getBookName(bookId));
                        bookButton.setText(getBookName());
                        chapterLabelLocal = Integer.toString(chapterNumber);
                        chapterButton.setText(chapterLabelLocal);
                        setVerseNumber(1);
                        getPreferences().putInt("VERSE_NUMBER", getVerseNumber());
                        loadChapter(bookId, chapterNumber);
                    }

                    getPreferences().putInt("BOOK_ID", bookId);
                    getPreferences().putInt("CHAPTER_NUMBER", chapterNumber);
                    stopReading(); //FOR IF USER IS USING AUDIO BIBLE
                    lastClickTime = System.currentTimeMillis();
                    setBookId(bookId);
                    setChapterNumber(chapterNumber);
                    setChapterVerseCount(chapterCount);
                    setChapterLabel(chapterLabelLocal);
                }
                showSelectionFilter();
                hideColorPalette();
            }
        });

        // Dismiss closes the palette and drops the selection without acting on it.
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionFilter();
                hideColorPalette();
            }
        });
       
        dismissButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String text = getString(R.string.dismiss);
                ToastUtils.showLong(MainActivity.this, text);
                return true;
            }
        });

        changeFontType.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String text = getString(R.string.change_font);
                ToastUtils.show(MainActivity.this, text);
                return true;
            }
        });

        shareButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String text = getString(R.string.share_selected);
                ToastUtils.showLong(MainActivity.this, text);
                return true;
            }
        });
       
        // Marks every selected verse as favorite by its own book, chapter and verse numbers, then
        // drops the selection and confirms with a toast.
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> selected = getVerseAdapter().getSelectedIds();
                for (int position : selected) {
                    VerseItem selectedVerse = getVerseAdapter().getItem(position);
                    getRepository().setFavorite(selectedVerse.getBookId(),
                        selectedVerse.getChapterNumber(),
                        selectedVerse.getVerseNumber(), true);
                }
                showSelectionFilter();
                hideColorPalette();
                String text = getString(R.string.added_to_favorites);
                ToastUtils.showLong(MainActivity.this, text);
            }
        });

        favoriteButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String text = getString(R.string.add_to_favorites);
                ToastUtils.showLong(MainActivity.this, text);
                return true;
            }
        });

        annotationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerseAdapter adapter = getVerseAdapter();
                List<Integer> selected = adapter.getSelectedIds();
                // Only the last entry of the selection list is annotated; with nothing selected
                // the click does nothing.
                int lastIndex = selected.size() - 1;
                if (lastIndex >= 0) {
                    int position = selected.get(lastIndex);
                    VerseItem verse  = adapter.getItem(position);
                    View item = ListItemUtils.getItemView(position, verseList);
                    Button annotationButton = item.findViewById(R.id.btnSeeAnnotation);
                    String text = getString(R.string.see_annotations);
                    annotationButton.setText(text);

                    TextView textView = item.findViewById(R.id.annotation);
                    AlertUtil.showAnnotation(MainActivity.this, verse, annotationButton, textView);
                    showSelectionFilter();
                    hideColorPalette();
                }
            }
        });

        annotationButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String text = getString(R.string.add_annotations);
                ToastUtils.showLong(MainActivity.this, text);
                return true;
            }
        });

        // Copies a header from the item at list position 0 (book name, space, chapter, blank
        // line), followed by each selected verse's styled text on its own line in selection-list
        // order.
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerseAdapter adapter = getVerseAdapter();
                List<Integer> selected = adapter.getSelectedIds();
                StringBuilder copy = new StringBuilder();
                VerseItem item = (VerseItem) verseList.getItemAtPosition(0);

                copy.append(item.getBookName())
                        .append(" ")
                        .append(item.getChapterNumber())
                        .append("\n\n");

                for (int position : selected) {
                    copy.append(adapter.getItem(position).getStyleName())
                            .append("\n");
                }

                String text = getString(R.string.copied_to_clipboard);
                ClipboardHelper.copy(MainActivity.this, copy.toString(), text);
                showSelectionFilter();
                hideColorPalette();
            }
        });

        copyButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String text = getString(R.string.copy_text);
                ToastUtils.showLong(MainActivity.this, text);
                return true;
            }
        });

        //Select Color
        ImageButton color1Button = findViewById(R.id.color1Btn);
        // The color buttons pass codes 1 to 10, the same codes the repaint switches map to
        // color_to_appy_1 to color_to_appy_10; only the first uses MarkSelectionClickListener, the
        // rest ColorListener.
        MarkSelectionClickListener markSelectionClickListener = new MarkSelectionClickListener(this, verseList, 1);
        color1Button.setOnClickListener(markSelectionClickListener);

        Button color2Button = findViewById(R.id.color2Btn);
        ColorListener markVerse2Listener = new ColorListener(this, verseList, 2);
        color2Button.setOnClickListener(markVerse2Listener);

        Button color3Button = findViewById(R.id.color3Btn);
        ColorListener markVerse3Listener = new ColorListener(this, verseList, 3);
        color3Button.setOnClickListener(markVerse3Listener);

        Button color4Button = findViewById(R.id.color4Btn);
        ColorListener markVerse4Listener = new ColorListener(this, verseList, 4);
        color4Button.setOnClickListener(markVerse4Listener);

        Button color5Button = findViewById(R.id.color5Btn);
        ColorListener markVerse5Listener = new ColorListener(this, verseList, 5);
        color5Button.setOnClickListener(markVerse5Listener);

        Button color6Button = findViewById(R.id.color6Btn);
        ColorListener markVerse6Listener = new ColorListener(this, verseList, 6);
        color6Button.setOnClickListener(markVerse6Listener);

        Button color7Button = findViewById(R.id.color7Btn);
        ColorListener markVerse7Listener = new ColorListener(this, verseList, 7);
        color7Button.setOnClickListener(markVerse7Listener);

        Button color8Button = findViewById(R.id.color8Btn);
        ColorListener markVerse8Listener = new ColorListener(this, verseList, 8);
        color8Button.setOnClickListener(markVerse8Listener);

        Button color9Button = findViewById(R.id.color9Btn);
        ColorListener markVerse9Listener = new ColorListener(this, verseList, 9);
        color9Button.setOnClickListener(markVerse9Listener);

        Button color10Button = findViewById(R.id.color10Btn);
        ColorListener markVerse10Listener = new ColorListener(this, verseList, 10);
        color10Button.setOnClickListener(markVerse10Listener);

        // dayNightButton and the two font buttons are looked up here, before their listeners are
        // attached below.
        bindDayNightViews();
        dayNightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cycles 0 (moon) to 1 (sun) to 2 (sepia) and back to 0; any other value stays as
                // it is.
                switch (screenMode) {
                    case 0: {
                        screenMode = 1;
                        break;
                    }
                    case 1: {
                        screenMode = 2;
                        break;
                    }
                    case 2: {
                        screenMode = 0;
                        break;
                    }
                }

                // The footer uses dark gray for mode 0 here, while clearSelection paints it black
                // for the same mode.
                if(footerView != null) {
                    switch (screenMode) {
                        case 0: {
                            footerView.setBackgroundColor(Color.DKGRAY);
                            break;
                        }
                        case 1: {
                            footerView.setBackgroundColor(Color.WHITE);
                            break;
                        }
                        case 2: {
                            footerView.setBackgroundColor(Color.parseColor("#CCA17F"));
                            break;
                        }
                    }
                }

                // applyScreenMode swaps the icon and re-sets the adapter so the rows redraw; the
                // new mode is then saved.
                applyScreenMode(screenMode);

                // persiste a preferência global imediatamente
                getPreferences().putInt("SCREEN_MODE", screenMode);
            }
        });
       
        dayNightButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String text = getString(R.string.day_night_mode);
                ToastUtils.show(MainActivity.this, text);
                return true;
            }
        });

        increaseFontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseFontSize();
            }
        });

        increaseFontButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String text = getString(R.string.increase_font);
                ToastUtils.show(MainActivity.this, text);
                return true;
            }
        });
       
        decreaseFontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseFontSize();
            }
        });

        decreaseFontButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String text = getString(R.string.decrease_font);
                ToastUtils.show(MainActivity.this, text);
                return true;
            }
        });

        playMp3Button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String text = getString(R.string.play_audio);
                ToastUtils.show(MainActivity.this, text);
                return true;
            }
        });

        // VERIFICAR O MODO NOTURNO DA TELA
        screenMode = ThemeColorUtils.getScreenMode(getPrefs());
        // The ad container is themed from ThemeColorUtils' mode; screenMode itself is overwritten
        // from SCREEN_MODE further down.
        LinearLayout adsLayout = findViewById(R.id.adView);
        ThemeColorUtils.applyThemeToLinearLayout(screenMode, adsLayout);
       
        // Tapping a verse toggles its selection. Selecting shows the palette and action menu;
        // deselecting the last verse restores the filter. A selected row turns gray, and a
        // deselected one gets its mark color or theme background plus a readable text color.
        verseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showColorPalette();

                VerseItem item = null;
                if(parent != null)
                    item = (VerseItem) parent.getItemAtPosition(position);

                // The footer was added as non-selectable, so taps reach here only for verse rows;
                // the null checks cover a missing parent.
                if (item != null) item.setSelected(!item.isSelected());
                TextView historicDescription = view.findViewById(R.id.historicDescription);
                LinearLayout menuActions = findViewById(R.id.menu_actions);
                VerseAdapter adapter = getVerseAdapter();

                // Positions are kept in the adapter's selection list, which the action buttons
                // read.
                if(item != null && item.isSelected()) {
                    menuActions.setVisibility(View.VISIBLE);
                    LinearLayout filterLayout = findViewById(R.id.filter);
                    filterLayout.setVisibility(View.GONE);
                    adapter.addSelected(position);
                } else {
                    adapter.removeSelected(position);
                    if (adapter.getSelectedCount() == 0) {
                        showSelectionFilter();
                        hideColorPalette();
                    }
                }

                if(item != null && item.isSelected()) {
                    view.setBackgroundColor(Color.GRAY);
                } else {
                    if(item != null && item.isHighlighted()) {
                        int color = item.getColor();
                        int colorId = R.color.color_to_appy_1;
                        switch (color) {
                            case 1: {
                                colorId = R.color.color_to_appy_1;
                                break;
                            }
                            case 2: {
                                colorId = R.color.color_to_appy_2;
                                break;
                            }
                            case 3: {
                                colorId = R.color.color_to_appy_3;
                                break;
                            }
                            case 4: {
                                colorId = R.color.color_to_appy_4;
                                break;
                            }
                            case 5: {
                                colorId = R.color.color_to_appy_5;
                                break;
                            }
                            case 6: {
                                colorId = R.color.color_to_appy_6;
                                break;
                            }
                            case 7: {
                                colorId = R.color.color_to_appy_7;
                                break;
                            }
                            case 8: {
                                colorId = R.color.color_to_appy_8;
                                break;
                            }
                            case 9: {
                                colorId = R.color.color_to_appy_9;
                                break;
                            }
                            case 10: {
                                colorId = R.color.color_to_appy_10;
                                break;
                            }
                        }
                        view.setBackgroundResource(colorId);
                    } else {
                        switch (screenMode) {
                            case 1: {
                                view.setBackgroundColor(Color.WHITE);
                                break;
                            }
                            case 0: {
                                view.setBackgroundColor(Color.DKGRAY);
                                break;
                            }
                            case 2: {
                                view.setBackgroundColor(Color.parseColor("#CCA17F"));
                                break;
                            }
                        }
                    }
                    // Text is white on the mode 0 background and black on white or sepia.
                    switch (screenMode) {
                        case 0: {
                            historicDescription.setTextColor(Color.WHITE);
                            break;
                        }
                        case 1:
                        case 2: {
                            historicDescription.setTextColor(Color.BLACK);
                            break;
                        }
                    }
                    // The TextView with id selected records the state as the string true or false.
                    TextView tv = view.findViewById(R.id.selected);
                    tv.setText(Boolean.toString(item.isSelected()));
                }
            }
        });

        // These notices show on every resume while the translation covers only one testament.
        if(isOnlyNt()) {
            AlertUtil.showAlert(this, getString(R.string.only_nt_msg));
        }

        if(isOnlyOt()) {
            AlertUtil.showAlert(this, getString(R.string.only_ot_msg));
        }

        // Inflating with attachToRoot false gives the footer the list's layout params without
        // adding it; addFooterView then adds it as a non-selectable row before any adapter is set.
        footerView = (ViewGroup) getLayoutInflater().inflate(R.layout.listview_footer, verseList, false);
        verseList.addFooterView(footerView, null, false);

        AdsManager adsManager;
        // If AdsManager fails to construct or load, the footer keeps its layout background;
        // screenMode is re-read from SCREEN_MODE right after, either way.
        try {
            adsManager = new AdsManager(this);
            adsManager.load();

            int screenModeprefs = getPreferences().getInt("SCREEN_MODE", 1);
            screenMode = screenModeprefs;
            switch (screenModeprefs) {
                case 0: {
                    footerView.setBackgroundColor(Color.DKGRAY);
                    break;
                }
                case 1: {
                    footerView.setBackgroundColor(Color.WHITE);
                    break;
                }
                case 2: {
                    footerView.setBackgroundColor(Color.parseColor("#CCA17F"));
                    break;
                }
            }

        } catch (Exception ignore) {
            ignore.getMessage();
        }
        // VERIFICAR O MODO NOTURNO DA TELA
        int screenModeprefs = getPreferences().getInt("SCREEN_MODE", 1);
        this.screenMode = screenModeprefs;

        // Play toggles reading, but only with both engines ready: isTtsReady from languageTts,
        // languageAvailability from tts. While speaking, it repaints the current row, scrolls to
        // the top and stops. Otherwise it starts the chain at verse 0. Without a usable voice it
        // asks the system to install voice data, or opens the speech engine's store link if that
        // intent fails.
        playMp3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isTtsReady && languageAvailability == TextToSpeech.LANG_AVAILABLE) {

                    if (tts != null && tts.isSpeaking()) {

                        View item = getVerseView(speakingVerseIndex);
                        if(item != null) {
                            switch (screenMode) {
                                case 1: {
                                    item.setBackgroundColor(Color.BLACK);
                                    break;
                                }
                                case 0: {
                                    item.setBackgroundColor(Color.WHITE);
                                    break;
                                }
                                case 2: {
                                    item.setBackgroundColor(Color.parseColor("#CCA17F"));
                                    break;
                                }
                            }
                        }

                        // scrollToVerse takes 1-based numbers, so this returns to the first verse.
                        scrollToVerse(1);

                        // stopReading below sets isSpeaking and IS_SPEAKING back to false.
                        isSpeaking = true;
                        getPrefs().putBoolean("IS_SPEAKING", true);
                        stopReading();
                    } else {
                        isSpeaking = false;
                        getPrefs().putBoolean("IS_SPEAKING", false);
                        // A fresh main-looper handler posts the first SpeechThread run; after
                        // that, each finished verse reposts the same object through runOnUiThread.
                        handler = new Handler(Looper.getMainLooper());
                        speakingVerseIndex = 0;
                        getPrefs().putInt("XXX", 0);

                        speechThread = new SpeechThread();
                        handler.post(speechThread);
                    }
                } else {

                    try {
                        Intent installIntent = new Intent();
                        installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                        // startActivitySafely lets an ActivityNotFoundException from startActivity
                        // reach this catch when nothing handles the install action.
                        startActivitySafely(MainActivity.this, installIntent);
                    } catch (Exception e) {

                        try {
                            String url = StoreLinks.getStoreLink("com.google.android.tts");
                            ActivityNavigator.openUrl(MainActivity.this, url);
                        } catch (Exception ignored) {}

                    }
                }
            }
        });

        // Stops reading, then builds the same text as copy. Positions are joined as "3,5," with a
        // trailing comma. shareText, the positions and textColor are kept for
        // onRequestPermissionsResult.
        View.OnClickListener altShareVerseOnClickListener = (new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.this.stopReading(); //FOR IF USER IS USING AUDIO BIBLE

                VerseAdapter adapter = getVerseAdapter();
                List<Integer> selected = adapter.getSelectedIds();
                VerseItem item;

                StringBuilder text = new StringBuilder();
                VerseItem verseItem = (VerseItem) verseList.getItemAtPosition(0);

                text.append(verseItem.getBookName()).append(" ").append(verseItem.getChapterNumber()).append("\n\n");

                for (int position : selected) {
                    item = adapter.getItem(position);

                    if (item != null) {
                        text.append(item.getStyleName()).append("\n");
                    }
                }

                shareText = text.toString();
                if(shareText == null) {
                    shareText = "";
                }
                String via = getString(R.string.share_via);
                float currentSpeechRate = getPrefs().getFloat("AUDIO_BIBLE_SPEECH_RATE", 1f);
                textColor = getThemeColor();

                List<Integer> selectedPositions = getVerseAdapter().getSelectedIds();

                StringBuilder att = new StringBuilder();

                for (int position : selectedPositions) {
                    att.append(position).append(",");
                }

                String selectedPositionsAtt = att.toString();
                sharePositions = selectedPositionsAtt;

                ShareHelper.shareVerse(MainActivity.this, shareText, R.drawable.icon_splash,
                        getShareSubject(), via, getLocaleCode(), currentSpeechRate, textColor,
                        PictureGalleryActivity.class, selectedPositionsAtt);

                showSelectionFilter();
                hideColorPalette();
                showSelectionFilter();
                hideColorPalette();
            }
        });

        shareButton.setOnClickListener(altShareVerseOnClickListener);
    }

    private void bindDayNightViews() {
        dayNightButton = findViewById(R.id.day_night_mode);
        increaseFontButton = findViewById(R.id.increase_font);
        decreaseFontButton = findViewById(R.id.decrease_font);
    }

    /**
     * Logs a fixed line, ignores a null intent and otherwise calls startActivity directly, so
     * exceptions from it reach the caller.
     */
    private static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Shuts down both engines when leaving the screen. Unlike stopReading it builds no new tts, so
     * tts stays null until ensureTts runs from onRestart.
     */
    private void stopSpeech() {
        try {
            // languageTts is released only when tts existed and stopped without a
            // RuntimeException; both early returns skip it.
            if (tts == null) {
                return;
            }
            isSpeaking = false;
            getPrefs().putBoolean("IS_SPEAKING", false);
            tts.stop();
            tts.shutdown();
            tts = null;
            speakingVerseIndex = 0;
            getPrefs().putInt("XXX", 0);
        } catch (RuntimeException e) {
            return;
        }
        try {
            if (languageTts != null) {
                languageTts.stop();
                languageTts.shutdown();
                languageTts = null;
            }
        } catch (Exception ignored) {}
    }

    @NonNull
    private String getChapterKey() {
        // Key shape "book:chapter,", as in "3:12,", the same token form as the old chapters-read
        // preference.
        return getBookId() + ":" + getChapterNumber() + ",";
    }

    /**
     * A footer is added in initViews before any adapter is set, so ListView wraps the adapter in a
     * HeaderViewListAdapter. This unwraps it so VerseAdapter methods are reachable. It returns
     * null until loadChapter sets an adapter.
     */
    private VerseAdapter getVerseAdapter() {
        return (VerseAdapter) ((verseList.getAdapter() instanceof HeaderViewListAdapter) ? ((HeaderViewListAdapter) verseList.getAdapter()).getWrappedAdapter() : verseList.getAdapter());
    }

    /**
     * Lazily creates the activity's own AppPreferences; getPrefs() is a different accessor, and
     * this class reads keys through both.
     */
    private AppPreferences getPreferences() {
        if(preferences == null) {
            preferences = new AppPreferences(this);
        }
        return preferences;
    }

    public int getChapterVerseCount() {
        return getPrefs().getInt(PreferenceKeys.CHAPTER_VERSE_COUNT, 0);
    }

    public String getTranslationInitials() {
        return getPrefs().getString("TRANSLATION_INITIALS", null);
    }

    /**
     * Stops current speech but keeps an existing engine; only a null tts is replaced, with this
     * activity as listener, so onInit runs again and refreshes languageAvailability.
     */
    public TextToSpeech ensureTts() {
        // Força o parar da fala atual (se existir)
        try {
            if (tts != null && tts.isSpeaking()) {
                tts.stop();
            }
        } catch (Exception ignored) {}

        // Recria somente o TTS
        if (tts == null) {
            tts = new TextToSpeech(this, this);
        }
        return tts;
    }

    public String getTranslationName() {
        return getPrefs().getString(PreferenceKeys.TRANSLATION_NAME, "");
    }

    public int getVerseNumber() {
        return getPrefs().getInt(PreferenceKeys.VERSE_NUMBER, 0);
    }

    /**
     * For a visible index, returns the attached row at its offset: with first visible 10 and 8
     * children, index 12 gives child 2. For an index off screen, it asks the adapter for a row
     * with nothing to recycle, which is not one of the list's children. Negative or too large
     * indexes give null.
     */
    public View getVerseView(int verseIndex) {
        // Evita crash com índices inválidos
        if (verseIndex >= 0) {
            try {
                if (verseList != null && verseList.getAdapter() != null && verseIndex < verseList.getAdapter().getCount()) {
                    int visibleFirstVerseIndex = verseList.getFirstVisiblePosition();
                    int visibleLastVerseIndex = (visibleFirstVerseIndex + verseList.getChildCount()) - 1;

                    if (verseIndex >= visibleFirstVerseIndex && verseIndex <= visibleLastVerseIndex) {
                        // Somente quando a view está sendo exibida:
                        return verseList.getChildAt(verseIndex - visibleFirstVerseIndex);
                    }
                    // Somente em renderização em background
                    return verseList.getAdapter().getView(verseIndex, null, verseList);
                }
            } catch (IndexOutOfBoundsException ex) {}
        }
        return null;
    }

    public boolean isBackupOnlyNt() {
        return getPrefs().getBoolean("BACKUP_TRANSLATION_ONLY_NT", false);
    }

    public boolean isBackupOnlyOt() {
        return getPrefs().getBoolean("BACKUP_TRANSLATION_ONLY_OT", false);
    }

    public boolean isOnlyNt() {
        return getPrefs().getBoolean("TRANSLATION_ONLY_NT", false);
    }

    public boolean isOnlyOt() {
        return getPrefs().getBoolean("TRANSLATION_ONLY_OT", false);
    }

    public boolean isProcessingDownload() {
        return getPrefs().getBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", false);
    }

    public void setBookName(String bookName) {
        getPrefs().putString(PreferenceKeys.BOOK_NAME, bookName);
    }

    public void setBookId(int bookId) {
        getPrefs().putInt(PreferenceKeys.BOOK_ID, bookId);
    }

    public void setChapterLabel(String chapterLabel) {
        getPrefs().putString(PreferenceKeys.CHAPTER_LABEL, chapterLabel);
    }

    public void setChapterNumber(int chapterNumber) {
        getPrefs().putInt(PreferenceKeys.CHAPTER_NUMBER, chapterNumber);
    }

    public void setBookCount(int bookCount) {
        getPrefs().putInt(PreferenceKeys.BOOK_COUNT, bookCount);
    }

    public void setChapterVerseCount(int chapterVerseCount) {
        getPrefs().putInt(PreferenceKeys.CHAPTER_VERSE_COUNT, chapterVerseCount);
    }

    public void setTranslationName(String translationName) {
        getPrefs().putString(PreferenceKeys.TRANSLATION_NAME, translationName);
    }

    public void setVerseNumber(int verseNumber) {
        getPrefs().putInt(PreferenceKeys.VERSE_NUMBER, verseNumber);
    }

    public void setBackupLocaleCode(String backupLocaleCode) {
        getPrefs().putString("BACKUP_TRANSLATION_LOCALE_CODE", backupLocaleCode);
    }

    public void setProcessingDownload(boolean processingDownload) {
        getPrefs().putBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", processingDownload);
    }

    /**
     * Sets the day/night icon for the mode, tints it and sets the current adapter again so the
     * ListView rebuilds its rows; before loadChapter that adapter is null.
     */
    public void applyScreenMode(int currentScreenMode) {
        // 0: moon, 1: sun, 2: sepia
        switch (currentScreenMode) {
            case 0: {
                if (dayNightButton != null) {
                    dayNightButton.setBackgroundResource(R.drawable.moon);
                }
                break;
            }
            case 1: {
                if (dayNightButton != null) {
                    dayNightButton.setBackgroundResource(R.drawable.sun);
                }
                break;
            }
            case 2: {
                if (dayNightButton != null) {
                    dayNightButton.setBackgroundResource(R.drawable.sepia);
                }
                break;
            }
        }

        ButtonTinter.tint(this, dayNightButton, R.color.button_color);

        VerseAdapter adapter = getVerseAdapter();
        verseList.setAdapter(adapter);
    }

    /**
     * Replaces languageTts. On SUCCESS it sets isTtsReady and checks the language from
     * getLocaleCode(). The audio container is shown on failure and when that language is
     * available.
     */
    public void initLanguageTts(final String currentLanguageSelected) {

        // The engine made by an earlier resume is shut down before it is replaced.
        if (languageTts != null) {
            languageTts.shutdown();
        }
        languageTts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(final int initStatus) {
                //verify support of language and initialize playMp3Button to speak
                if (initStatus == TextToSpeech.SUCCESS) {
                    // isTtsReady becomes true on any successful init, even when the language turns
                    // out unavailable; languageAvailability from tts still gates playback.
                    isTtsReady = true;
                    boolean result = languageTts != null && languageTts.isLanguageAvailable(new Locale(getLocaleCode())) == TextToSpeech.LANG_AVAILABLE;

                    if (result) {
                        try {
                            languageTts.setLanguage(new Locale(getLocaleCode()));
                            if (audioContainer != null) {
                                audioContainer.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ex) {}
                    }
                } else {
                    isTtsReady = false;
                    if (audioContainer != null) {
                        audioContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Ends reading and leaves a fresh engine ready. When tts exists, it stops and shuts it down,
     * restores the last spoken row to its theme or mark color, resets the play icon, drops the
     * engine and calls ensureTts. In every case the index and XXX return to 0 and speechThread is
     * cleared.
     */
    public void stopReading() {
        if(tts != null) {
            MainActivity.isSpeaking = false;
            getPrefs().putBoolean("IS_SPEAKING", false);
            if(tts.isSpeaking()){
                tts.stop();
            }
            tts.shutdown();

            // Background before mark: the theme color is painted first, then replaced by the mark
            // color for a highlighted verse.
            View item = getVerseView(speakingVerseIndex);
            switch (screenMode) {
                case 0: {
                    if(item != null) item.setBackgroundColor(Color.BLACK);
                    break;
                }
                case 1: {
                    if(item != null) item.setBackgroundColor(Color.WHITE);
                    break;
                }
                case 2: {
                    if(item != null) item.setBackgroundColor(Color.parseColor("#CCA17F"));
                    break;
                }
            }

            VerseItem speakingVerse;

            // An index out of range yields an empty VerseItem in place of a real verse.
            if (speakingVerseIndex > -1 && verses != null && speakingVerseIndex < verses.size()) {
                speakingVerse = verses.get(speakingVerseIndex);
            } else {
                speakingVerse = new VerseItem();
            }

            if(speakingVerse.isHighlighted()) {
                int color = speakingVerse.getColor();
                int colorId = R.color.color_to_appy_1;
                switch (color) {
                    case 1: {
                        colorId = R.color.color_to_appy_1;
                        break;
                    }
                    case 2: {
                        colorId = R.color.color_to_appy_2;
                        break;
                    }
                    case 3: {
                        colorId = R.color.color_to_appy_3;
                        break;
                    }
                    case 4: {
                        colorId = R.color.color_to_appy_4;
                        break;
                    }
                    case 5: {
                        colorId = R.color.color_to_appy_5;
                        break;
                    }
                    case 6: {
                        colorId = R.color.color_to_appy_6;
                        break;
                    }
                    case 7: {
                        colorId = R.color.color_to_appy_7;
                        break;
                    }
                    case 8: {
                        colorId = R.color.color_to_appy_8;
                        break;
                    }
                    case 9: {
                        colorId = R.color.color_to_appy_9;
                        break;
                    }
                    case 10: {
                        colorId = R.color.color_to_appy_10;
                        break;
                    }
                }

                if (item != null) {
                    item.setBackgroundResource(colorId);
                }
            }

            playMp3Button.setBackgroundResource(R.drawable.play_black);
            // tts is cleared before ensureTts so a new engine is built instead of the shut-down
            // one being returned.
            tts = null;
            speakingVerseIndex = 0;
            getPrefs().putInt("XXX", 0);
            ensureTts();
        }

        // These resets also run when tts was already null.
        speakingVerseIndex = 0;
        getPrefs().putInt("XXX", 0);

        try{
            // The field is cleared so the next play press creates a new SpeechThread.
            if (speechThread != null) {
                speechThread.interrupt();
            }
            speechThread = null;
        } catch (Exception ignored) {}
    }

    public String getBookName() {
        return getPrefs().getString(PreferenceKeys.BOOK_NAME, "");
    }

    public int getBookId() {
        return getPrefs().getInt(PreferenceKeys.BOOK_ID, 0);
    }

    public String getBackupDictionaryPath() {
        return getPrefs().getString("BACKUP_TRANSLATION_DB_DICTIONARY_PATH", null);
    }

    public String getBackupVersePath() {
        return getPrefs().getString("BACKUP_TRANSLATION_DB_VERSE_FILE_PATH", null);
    }

    public String getBackupLocaleCode() {
        return getPrefs().getString("BACKUP_TRANSLATION_LOCALE_CODE", getLocaleCode());
    }

    public String getBackupInitials() {
        return getPrefs().getString("BACKUP_TRANSLATION_INITIALS", null);
    }

    /**
     * Back releases both engines and goes to the dashboard, closing with the panel close
     * animation.
     */
    @Override
    public void onBackPressed() {
        stopSpeech();
        ActivityNavigator.openAndFinish(this, DashboardActivity.class);
        finish();
        overridePendingTransition(0, R.anim.play_panel_close_background);
    }

    /**
     * All setup is deferred to onResume, so each return to this screen rebuilds the layout and
     * reloads the chapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseSpeech();
    }

    /**
     * Each cleanup step has its own try, so one failure does not skip the rest. onStop also calls
     * this (not onDestroy, whose super call would destroy the screen's fragment manager before a
     * restart), so it runs more than once per activity and every step tolerates already-cleared
     * fields.
     */
    private void releaseSpeech() {
        try {
            stopSpeech();
        } catch (Exception ignored) {}
        try{
            if(speechThread != null){
                speechThread.interrupt();
                speechThread = null;
            }
        }catch (Exception ignored){}
        try {
            if(handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        } catch (Exception ignored) {}
    }

    /**
     * Called for each tts built with this as listener. It tries the language from getLocaleCode(),
     * then the device default, then English, moving on only when the previous attempt throws. It
     * records the result in languageAvailability and shows the audio container.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS && tts != null) {

            int availability;
            try {
                final Locale locale = new Locale(getLocaleCode());
                int checkLang = tts.isLanguageAvailable(locale);

                // On LANG_AVAILABLE the value kept is setLanguage's own result; otherwise the
                // check result is kept, such as LANG_MISSING_DATA or LANG_NOT_SUPPORTED, which
                // makes the play button offer voice installation.
                if (checkLang == TextToSpeech.LANG_AVAILABLE) {
                    availability = tts.setLanguage(locale);
                }
                else {
                    availability = checkLang;
                }
            } catch (Exception ex) {
                try {
                    Locale locale = Locale.getDefault();
                    int checkLang = tts.isLanguageAvailable(locale);
                    availability = checkLang;

                    if(checkLang == TextToSpeech.LANG_AVAILABLE) {
                        tts.setLanguage(locale);
                    }
                } catch (Exception exec ) {

                    Locale locale = Locale.ENGLISH;
                    int checkLang = tts.isLanguageAvailable(locale);
                    availability = checkLang;

                    if(checkLang == TextToSpeech.LANG_AVAILABLE) {
                        tts.setLanguage(locale);
                    }
                }
            }

            languageAvailability = availability;
            if(audioContainer == null) {
                audioContainer = findViewById(R.id.plaMp3Container);
            }
            audioContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pairs with keepScreenOn in onResume, so the screen may sleep while another activity is in
     * front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        DisplayUtils.releaseKeepScreenOn(this);
    }

    /**
     * Replays the share using shareText, sharePositions and textColor saved by the last share
     * click, so that click must have run first. Other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != SHARE_PERMISSION_REQUEST) {
            return;
        }
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            String via = getString(R.string.share_via);
            float currentSpeechRate = getPrefs().getFloat("AUDIO_BIBLE_SPEECH_RATE", 1f);
            ShareHelper.shareVerse(this, shareText, R.drawable.icon_splash,
                    getShareSubject(), via, getLocaleCode(), currentSpeechRate, textColor,
                    PictureGalleryActivity.class, sharePositions);
        }
    }

    /**
     * Needed because onStop shut down tts through releaseSpeech.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!removeAudioButton) {
            ensureTts();
        }
    }

    /**
     * Order matters: initViews sets otBookCount, the footer and tts; the abbreviation table and
     * textColor must exist before loadChapter builds the adapter and footer button; loadVerses
     * sets the book count the right arrow uses.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initViews();

        // With REMOVE_TITLES set, the table keeps what an earlier call loaded, and is empty on a
        // first run.
        if(!getPreferences().getBoolean("REMOVE_TITLES", false)) {
            loadAbbreviations();
        }

        // The new list has no adapter yet, so this mainly sets the day/night icon; the rows are
        // built later by loadChapter.
        applyScreenMode(screenMode);

        if(!removeAudioButton) {
            initLanguageTts(getLocaleCode());
        }

        translationButton.setText(getTranslationInitials());

        loadVerses();

        applyThemeColors();

        textColor = getThemeColor();

        bookButton.setTextColor(textColor);
        bookButton.setBackgroundColor(Color.WHITE);

        chapterButton.setTextColor(textColor);
        chapterButton.setBackgroundColor(Color.WHITE);

        translationButton.setTextColor(textColor);
        translationButton.setBackgroundColor(Color.WHITE);

        // Full-screen mode hides the footer bar; otherwise the layout's own visibility stands.
        boolean isFullScreen = getPreferences().getBoolean("IS_FULL_SCREEN_MODE", false);
        LinearLayout footer = findViewById(R.id.footer);
        if(isFullScreen) {
            footer.setVisibility(View.GONE);
        }

        screenMode = getPreferences().getInt("SCREEN_MODE", 1);
        keepScreenActive = getPreferences().getBoolean("KEEP_SCREEN_ACTIVE", true);
        removeAudioButton = getPreferences().getBoolean("REMOVE_AUDIO_BIBLE_BUTTON", false);

        // KEEP_SCREEN_ACTIVE defaults to true, so the screen stays on unless that preference was
        // turned off.
        if(keepScreenActive) {
            DisplayUtils.keepScreenOn(this);
        }

        // ADS DA GOOGLE PLAY
        getPrefs().getBoolean("SHOW_NOT_RELEVANTS_ADS", false);

        boolean onlyOT = getPrefs().getBoolean("TRANSLATION_ONLY_OT", false);
        boolean onlyNT = getPrefs().getBoolean("TRANSLATION_ONLY_NT", false);

        int bookId = getPrefs().getInt("BOOK_ID", 1);
        int chapter = getPrefs().getInt("CHAPTER_NUMBER", 1);

        // The stored position is clamped to the translation's testament: OT-only with book 45
        // becomes 1:1, NT-only with book 10 becomes 40:1 (otBookCount + 1).
        if (onlyOT && bookId > otBookCount) {
            bookId = 1;
            chapter = 1;
        }

        if (onlyNT && bookId < otBookCount + 1) {
            bookId = otBookCount + 1;
            chapter = 1;
        }

        // Zero or negative values fall back to book 1 chapter 1, with its name and label written
        // first.
        if (bookId > 0 && chapter > 0) {

            loadChapter(bookId, chapter);

        } else {
            setBookName(getRepository().getBookName(1));
            setChapterLabel(Integer.toString(1));
            bookId = 1;
            chapter = 1;
            loadChapter(bookId, chapter);
        }

        setBookId(bookId);
        setChapterNumber(chapter);
    }

    /**
     * Calls releaseSpeech, so leaving the screen shuts down tts and languageTts, drops the speech
     * thread and clears this handler's posts. onRestart recreates tts through ensureTts.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            releaseSpeech();
        } catch (Exception e) {}
    }

    public String getChapterLabel() {
        return getPrefs().getString(PreferenceKeys.CHAPTER_LABEL, "");
    }

    public int getChapterNumber() {
        return getPrefs().getInt(PreferenceKeys.CHAPTER_NUMBER, 0);
    }

    public String getDictionaryPath() {
        return getPrefs().getString("TRANSLATION_DB_DICTIONARY_PATH", null);
    }

    public String getVersePath() {
        return getPrefs().getString("TRANSLATION_DB_VERSE_FILE_PATH", null);
    }

    /**
     * Builds a lower-case image name from locale and initials: pt and ALM give pt_alm.jpg, and a
     * null locale code gives alm.jpg. TRANSLATION_INITIALS must be set, since it is lower-cased
     * without a null check.
     */
    public String getTranslationImageName() {
        String languageCode = getLocaleCode();
        StringBuilder name = new StringBuilder();
        if (languageCode != null) {
            name.append(languageCode.toLowerCase());
            name.append("_");
        }
        return name.append(getTranslationInitials().toLowerCase()).append(".jpg").toString();
    }

    /**
     * Reads TRANSLATION_LOCALE_CODE with pt as default; the activity argument does not affect the
     * result.
     */
    public String getTranslationLocale(Activity activity) {
        return getPrefs().getString("TRANSLATION_LOCALE_CODE", "pt");
    }

    /**
     * "dicionario_" plus the locale code and ".mp3", e.g. dicionario_pt.mp3; loadChapter joins it
     * to the mp3 folder for the default dictionary path.
     */
    public String getDictionaryFileName() {
        return "dicionario_" + getLocaleCode() + ".mp3";
    }

    public int getBookCount() {
        return getPrefs().getInt(PreferenceKeys.BOOK_COUNT, 0);
    }

    /**
     * Translation button handler: stops reading, records MainActivity under
     * RequestFromActivityConstants, opens the translation picker and finishes this activity, then
     * resets the play icon it was given.
     */
    private static class TranslationSelectorListener implements View.OnClickListener {
        private MainActivity activity;
        private Button button;
        private AppPreferences prefs;

        protected TranslationSelectorListener(MainActivity activity,
                                              Button button, AppPreferences prefs) {
            this.activity = activity;
            this.button = button;
            this.prefs = prefs;
        }

        @Override
        public void onClick(View v) {
            activity.stopReading(); //FOR IF USER IS USING AUDIO BIBLE
            prefs.putString("RequestFromActivityConstants", "MainActivity");
            ActivityNavigator.openAndFinish(activity, SelectBibleTranslationTabActivity.class);
            button.setBackgroundResource(R.drawable.play_black);
        }
    }

    /**
     * Paints the row being spoken and is posted to the UI thread from an utterance's onStart.
     * Being static, it reads the shared static speakingVerseIndex, writes it to XXX, scrolls that
     * row to the top and grays it; any failure, such as a null row, is swallowed.
     */
    static class HighlightRunnable implements Runnable {
        private AppPreferences prefs;
        public Button button;
        public ListView listView;
        public Context context;

        private HighlightRunnable() {}

        public HighlightRunnable(Button button, ListView listView, Context context) {
            this.button = button;
            this.listView = listView;
            this.context = context;
        }

        private void scrollToIndex(int verseNumber) {
            // Takes a 1-based number like scrollToVerse, which is why run() passes
            // speakingVerseIndex + 1: index 4 scrolls to position 4.
            final int offset = verseNumber - 1;
            try {
                View firstItem = listView.getChildAt(0);
                int listTopOffset = (firstItem == null) ? 0 : firstItem.getTop() - listView.getPaddingTop();
                listView.setSelectionFromTop(offset, listTopOffset);
            } catch (Exception ex) {}
        }

        private AppPreferences getPrefs() {
            if (prefs == null) {
                prefs = new AppPreferences(context);
            }
            return prefs;
        }

        public View getVerseViewAt(int verseIndex) {
            // Evita crash com índices inválidos
            if (verseIndex >= 0) {
                try {
                    if (listView != null && listView.getAdapter() != null && verseIndex < listView.getAdapter().getCount()) {
                        int visibleFirstVerseIndex = listView.getFirstVisiblePosition();
                        int visibleLastVerseIndex = (visibleFirstVerseIndex + listView.getChildCount()) - 1;

                        if (verseIndex >= visibleFirstVerseIndex && verseIndex <= visibleLastVerseIndex) {
                            // Somente quando a view está sendo exibida:
                            return listView.getChildAt(verseIndex - visibleFirstVerseIndex);
                        }
                        // Somente em renderização em background
                        return listView.getAdapter().getView(verseIndex, null, listView);
                    }
                } catch (IndexOutOfBoundsException ex) {}
            }
            return null;
        }

        @Override
        public void run() {
            try {
                button.setBackgroundResource(R.drawable.stop_black);
                getPrefs().putInt("XXX", speakingVerseIndex);
                scrollToIndex(speakingVerseIndex + 1);
                View item = getVerseViewAt(speakingVerseIndex);
                item.setBackgroundColor(Color.LTGRAY);
            } catch (Exception ignored) {}
        }
    }

    /**
     * A second verse chain: run() repaints the finished row, advances the index and calls
     * speakVerse, whose onDone posts a new SpeechRunnable and onStart a HighlightRunnable. Unlike
     * SpeechThread, it advances the index itself instead of reading XXX back.
     */
    private class SpeechRunnable implements Runnable {

        public Button button;
        public ListView listView;
        public Activity activity;

        private SpeechRunnable() {}

        public SpeechRunnable(Button button, ListView listView, Activity activity) {
            this.button = button;
            this.listView = listView;
            this.activity = activity;
        }

        /**
         * Shares the activity's preferences field, creating it when null.
         */
        private AppPreferences getPrefs() {
            if (preferences == null) {
                preferences = new AppPreferences(MainActivity.this);
            }
            return preferences;
        }

        public View getVerseViewAt(int verseIndex) {
            // Evita crash com índices inválidos
            if (verseIndex < 0) return null;
            try {
                if (listView == null || listView.getAdapter() == null) return null;
                if (verseIndex >= listView.getAdapter().getCount()) return null;

                int visibleFirstVerseIndex = listView.getFirstVisiblePosition();
                int visibleLastVerseIndex = (visibleFirstVerseIndex + listView.getChildCount()) - 1;

                if (verseIndex >= visibleFirstVerseIndex && verseIndex <= visibleLastVerseIndex) {
                    // Somente quando a view está sendo exibida:
                    return listView.getChildAt(verseIndex - visibleFirstVerseIndex);
                } else {
                    // Somente em renderização em background
                    return listView.getAdapter().getView(verseIndex, null, listView);
                }
            } catch (Exception ex) {
                return null;
            }
        }

        /**
         * Waits 250 ms, then queues the verse at speakingVerseIndex unless tts is already
         * speaking. It applies AUDIO_BIBLE_SPEECH_RATE, and sets TRANSLATION_LOCALE_CODE when that
         * is available, falling back to the device default only if that call throws and toasting
         * when neither works. It then attaches a listener that chains a new SpeechRunnable and
         * speaks the text without its number prefix.
         */
        public void speakVerse() {
            SystemClock.sleep(250L);

            // Returning here queues nothing, and since only onDone continues the chain, reading
            // stops.
            if (tts != null) {
                // Evita interromper fala ativa
                if (tts.isSpeaking()) {
                    return;
                }

                isSpeaking = true;
                getPrefs().putBoolean("IS_SPEAKING", true);

                float currentSpeechRate = getPrefs().getFloat("AUDIO_BIBLE_SPEECH_RATE", 1f);
                tts.setSpeechRate(currentSpeechRate);
                VerseItem item;
                if (speakingVerseIndex > -1 && verses != null && speakingVerseIndex < verses.size()) {
                    item = verses.get(speakingVerseIndex);
                } else {
                    item = new VerseItem();
                }

                String text = item.getStyleName();
                verses.size();
                final String lang = getPrefs().getString("TRANSLATION_LOCALE_CODE", "pt");
                Locale locale = new Locale(lang);
                int checkLang = MainActivity.this.tts.isLanguageAvailable(locale);
                if (checkLang == TextToSpeech.LANG_AVAILABLE) {
                    try {
                        MainActivity.this.tts.setLanguage(locale);
                    } catch (Exception ex) {
                        try {
                            locale = Locale.getDefault();
                            checkLang = MainActivity.this.tts.isLanguageAvailable(locale);
                            if(checkLang == TextToSpeech.LANG_AVAILABLE) {
                                MainActivity.this.tts.setLanguage(locale);
                            } else {
                                ToastUtils.show(MainActivity.this, "Sorry... "
                                        + "Text to Speech not available for this Bible " +
                                        "Translation Language. Try to install " +
                                        "another Voice Engine " +
                                        "that support this language on Google Play" +
                                        ". :(");
                            }
                        } catch (Exception exec ) {
                            ToastUtils.show(MainActivity.this, "Sorry... "
                                    + "Text to Speech not available for this Bible " +
                                    "Translation Language. Try to install another" +
                                    " Voice Engine that support this language on" +
                                    " Google Play. :(");
                        }
                    }
                }

                HashMap<String, String> params = new HashMap<String, String>();
                String uniqueId = "UniqueID";
                params.put("utteranceId", uniqueId);

                MainActivity.this.tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onDone(String utteranceId) {
                        activity.runOnUiThread(new SpeechRunnable(button, listView, activity));
                    }

                    @Override
                    public void onError(String utteranceId) {
                    }

                    @Override
                    public void onError(String utteranceId, int errorCode) {
                    }

                    @Override
                    public void onStart(String utteranceId) {
                        activity.runOnUiThread(new HighlightRunnable(button, listView, activity));
                    }
                });

                // Remove o prefixo numérico antes do primeiro "."
                if (text != null) {
                    // Drops everything up to the first '.': "12.In the beginning" is spoken as "In
                    // the beginning". Text with no dot, or with a dot as last character, is spoken
                    // whole.
                    int dotIndex = text.indexOf(".");

                    if (dotIndex > -1 && (dotIndex + 1) < text.length()) {
                        text = text.substring(dotIndex + 1, text.length());
                    }
                }

                if (text != null) {
                    // From Lollipop on, the four-argument speak is used with id utteranceId; older
                    // versions pass the id in the params map. QUEUE_ADD appends behind anything
                    // already queued.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        MainActivity.this.tts.speak(text, TextToSpeech.QUEUE_ADD, null, "utteranceId");
                    } else {
                        MainActivity.this.tts.speak(text, TextToSpeech.QUEUE_ADD, params);
                    }
                }
            }
        }

        /**
         * Runs after a verse finishes: resets the play icon, repaints the finished row with the
         * theme and then its mark color, moves to the next index, saves it as XXX and speaks it
         * while verses remain.
         */
        @Override
        public void run() {
            button.setBackgroundResource(R.drawable.play_black);
            View item = getVerseViewAt(speakingVerseIndex);

            int screenModeprefs = ThemeColorUtils.getScreenMode(getPrefs());
            switch (screenModeprefs) {
                case 1: {
                    item.setBackgroundColor(Color.WHITE);
                    break;
                }
                case 0: {
                    item.setBackgroundColor(Color.BLACK);
                    break;
                }
                case 2: {
                    item.setBackgroundColor(Color.parseColor("#CCA17F"));
                    break;
                }
            }

            VerseItem speakingVerse;
            if (speakingVerseIndex > -1 && verses != null && speakingVerseIndex < verses.size()) {
                speakingVerse = verses.get(speakingVerseIndex);
            } else {
                speakingVerse = new VerseItem();
            }

            if(speakingVerse.isHighlighted()) {
                int color = speakingVerse.getColor();
                int colorId = R.color.color_to_appy_1;
                switch (color) {
                    case 1: {
                        colorId = R.color.color_to_appy_1;
                        break;
                    }
                    case 2: {
                        colorId = R.color.color_to_appy_2;
                        break;
                    }
                    case 3: {
                        colorId = R.color.color_to_appy_3;
                        break;
                    }
                    case 4: {
                        colorId = R.color.color_to_appy_4;
                        break;
                    }
                    case 5: {
                        colorId = R.color.color_to_appy_5;
                        break;
                    }
                    case 6: {
                        colorId = R.color.color_to_appy_6;
                        break;
                    }
                    case 7: {
                        colorId = R.color.color_to_appy_7;
                        break;
                    }
                    case 8: {
                        colorId = R.color.color_to_appy_8;
                        break;
                    }
                    case 9: {
                        colorId = R.color.color_to_appy_9;
                        break;
                    }
                    case 10: {
                        colorId = R.color.color_to_appy_10;
                        break;
                    }
                }
                item.setBackgroundResource(colorId);
            }

            speakingVerseIndex++;
            getPrefs().putInt("XXX", speakingVerseIndex);

            if(speakingVerseIndex < verses.size()) {
                speakVerse();
            }
        }
    }

    /**
     * Main reading chain. Each run restores the previous row and queues the next verse; the
     * listener's onDone stores the next index in XXX and reposts this object, so one instance
     * drives the whole chapter until XXX reaches verses.size().
     */
    public class SpeechThread extends Thread {

        /**
         * Same queueing steps as SpeechRunnable.speakVerse, but the language from getLocaleCode()
         * is set without an availability check, and the listener is a SpeechProgressListener that
         * advances through XXX.
         */
        public void speakCurrentVerse() {
            // run() is posted to the main thread, so this 250 ms pause before each verse happens
            // there.
            SystemClock.sleep(250L);

            MainActivity main = MainActivity.this;
            if (main.tts != null) {
                // Não tocar se já estiver falando
                if (main.tts.isSpeaking()) {
                    // Returning without queueing ends the chain, because only onDone posts the
                    // next run.
                    return;
                }

                MainActivity.isSpeaking = true;
                getPrefs().putBoolean("IS_SPEAKING", true);

                // aplica velocidade a cada verso
                float currentSpeechRate = getPrefs().getFloat("AUDIO_BIBLE_SPEECH_RATE", 1f);
                main.tts.setSpeechRate(currentSpeechRate);

                VerseItem item;
                if (speakingVerseIndex > -1 && verses != null && speakingVerseIndex < verses.size()) {
                    item = verses.get(speakingVerseIndex);
                } else {
                    item = new VerseItem();
                }

                String text = item.getStyleName();
                int maxVerses = verses.size();

                Locale locale = new Locale(getLocaleCode());
                // The setLanguage result is not checked here; playback was already gated on
                // languageAvailability in the play button.
                main.tts.setLanguage(locale);

                HashMap<String, String> params = new HashMap<>();
                String utteranceId = "UniqueID";
                params.put("utteranceId", utteranceId);

                // A new listener is attached for every verse, with maxVerses taken as the chapter
                // length at this moment.
                main.tts.setOnUtteranceProgressListener(new SpeechProgressListener(this, maxVerses));

                // Remove o prefixo numérico antes do primeiro "."
                if (text != null) {
                    int dotIndex = text.indexOf(".");
                    if (dotIndex > -1 && (dotIndex + 1) < text.length()) {
                        text = text.substring(dotIndex + 1, text.length());
                    }
                } else {
                    text = null;
                }

                if (text != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        main.tts.speak(text, TextToSpeech.QUEUE_ADD, null, "utteranceId");
                    } else {
                        main.tts.speak(text, TextToSpeech.QUEUE_ADD, params);
                    }
                }
            }
        }

        /**
         * Entered once per verse. On entry, speakingVerseIndex still holds the verse that just
         * finished, so currentItem is that verse's row, repainted with its own mark. The index is
         * then reloaded from "XXX", which onDone has already advanced by one. Example: after verse
         * 0 is spoken, "XXX" holds 1, row 0 is repainted and verse 1 is queued. On the very first
         * run both values are 0.
         */
        @Override
        public void run() {
            if (playMp3Button != null) {
                playMp3Button.setBackgroundResource(R.drawable.play_black);
            }

            // Restaura fundo do verso atual de acordo com o tema
            View currentItem = getVerseView(speakingVerseIndex);
            if (currentItem != null) {
                switch (screenMode) {
                    case 0:
                        currentItem.setBackgroundColor(Color.BLACK);
                        break;
                    case 1:
                        currentItem.setBackgroundColor(Color.WHITE);
                        break;
                    case 2: // sepia
                        currentItem.setBackgroundColor(Color.parseColor("#CCA17F"));
                        break;
                }
            }

            // Se o verso tem marcação, repinta com a cor correspondente
            VerseItem item;
            if (speakingVerseIndex > -1 && verses != null && speakingVerseIndex < verses.size()) {
                item = verses.get(speakingVerseIndex);
            } else {
                item = new VerseItem();
            }

            if (item != null && item.isHighlighted()) {
                int color = item.getColor();
                int colorId = R.color.color_to_appy_1;
                switch (color) {
                    case 1: colorId = R.color.color_to_appy_1;  break;
                    case 2: colorId = R.color.color_to_appy_2;  break;
                    case 3: colorId = R.color.color_to_appy_3;  break;
                    case 4: colorId = R.color.color_to_appy_4;  break;
                    case 5: colorId = R.color.color_to_appy_5;  break;
                    case 6: colorId = R.color.color_to_appy_6;  break;
                    case 7: colorId = R.color.color_to_appy_7;  break;
                    case 8: colorId = R.color.color_to_appy_8;  break;
                    case 9: colorId = R.color.color_to_appy_9;  break;
                    case 10: colorId = R.color.color_to_appy_10; break;
                }
                if (currentItem != null) {
                    currentItem.setBackgroundResource(colorId);
                }
            }

            // Atualiza índice a partir da preferência
            speakingVerseIndex = getPrefs().getInt("XXX", 0);

            // The chain ends once the index reaches the list size: with 31 verses, 0-based index
            // 30 is spoken, onDone stores 31, and 31 < 31 fails.
            if (verses != null && speakingVerseIndex < verses.size()) {
                speakCurrentVerse();
            }
        }

        /**
         * Engine callbacks arrive off the main thread, so both callbacks hand their work back to
         * it with runOnUiThread.
         */
        private class SpeechProgressListener extends UtteranceProgressListener {
            final SpeechThread speechThread;
            // total verses of the chapter being read
            final int maxVerses;

            SpeechProgressListener(SpeechThread speechThread, int maxVerses) {
                this.speechThread = speechThread;
                this.maxVerses = maxVerses;
            }

            @Override
            public void onDone(String utteranceId) {
                // advance to the next verse and continue reading on the UI thread
                getPrefs().putInt("XXX", speakingVerseIndex + 1);
                runOnUiThread(speechThread);
            }

            @Override
            public void onError(String utteranceId) {
            }

            @Override
            public void onStart(String utteranceId) {
                // Highlights the verse as it starts; HighlightRunnable reads the static index,
                // which run() has already moved to this verse.
                runOnUiThread(new HighlightRunnable(playMp3Button, verseList, MainActivity.this));
            }
        }
    }
}
