/*
 * Reads translations.json into one flat list. A header entry is inserted whenever the language
 * differs from the previous item's, so items of one language must be adjacent. showTab filters
 * that list by whether each translation's file exists and picks an adapter per tab. choose either
 * switches to a saved translation and closes, or backs up the current TRANSLATION_* preferences
 * and writes the new ones. It then downloads the file under a non-cancelable dialog. On success it
 * clears the processing flag and closes; on failure it hands back to TranslationManager.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ListView;

import br.com.lanlelin.utils.ActivityNavigator;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.adapter.TranslationAdapter;
import br.com.quamera.bibliasagrada.mulher.adapter.TranslationAdapter2;
import br.com.quamera.bibliasagrada.mulher.adapter.TranslationSelectAdapter;
import br.com.quamera.bibliasagrada.mulher.async.DownloadFileTask;
import br.com.quamera.bibliasagrada.mulher.model.AudioTrack;
import br.com.quamera.bibliasagrada.mulher.util.AssetFileReader;
import br.com.quamera.bibliasagrada.mulher.util.TranslationManager;

import dmax.dialog.SpotsDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Bible translations of assets/translations.json, under a header per language (AudioTrack:
 * playable = header, title = language, word = locale, voice = initials, audio URL = name; its
 * chapter audio path is the file <dataDir>/mp3/<locale>_<initials>.mp3). Tabs: all, saved, to
 * download. A saved one becomes the translation at once; another is downloaded from the server
 * (/bd/<locale>_<initials>.jpg) after the current one is backed up (BACKUP_TRANSLATION_*) and
 * TRANSLATION_IS_PROCESSING_DOWNLOAD set, so that TranslationManager restores the backup when the
 * download is cut off. Then it returns where RequestFromActivityConstants says.
 */
public class SelectBibleTranslationTabActivity extends BaseActivity {

    /**
     * Headers and translations in file order, filled once in onCreate; showTab only filters it.
     */
    private final List<AudioTrack> translations = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_bible_translation_tab);
        list = findViewById(R.id.translationList);
        // A JSON error leaves the items read before it in the list.
        try {
            JSONArray items = new JSONArray(AssetFileReader.readAssetText(this, "translations.json"));
            String language = null;
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // With languages "pt", "pt", "en" this yields a pt header, two rows, an en header
                // and one row; a language that returns later gets a second header.
                if (!item.getString("language").equals(language)) {
                    language = item.getString("language");
                    AudioTrack header = new AudioTrack();
                    // The playable flag marks an entry as a header.
                    header.setPlayable(true);
                    header.setTitle(language);
                    translations.add(header);
                }
                AudioTrack translation = new AudioTrack();
                // A translation's folder is the mp3 folder under the app's data directory, where
                // its file is checked and saved.
                translation.setFolder(getApplicationInfo().dataDir + "/mp3/");
                translation.setWord(item.getString("locale"));
                translation.setVoice(item.getString("initials"));
                translation.setAudioUrl(item.getString("name"));
                translations.add(translation);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        findViewById(R.id.tabAll).setOnClickListener(v -> showTab(0));
        findViewById(R.id.tabSaved).setOnClickListener(v -> showTab(1));
        findViewById(R.id.tabDownload).setOnClickListener(v -> showTab(2));
        list.setOnItemClickListener((parent, row, position, id) -> choose((AudioTrack) parent.getItemAtPosition(position)));
        showTab(0);
    }

    /** 0 all, 1 saved, 2 to download; a language shows its header when it has a row. */
    private void showTab(int tab) {
        // The header is held back until its language's first shown row, then cleared, so it is
        // added once and a language with no row in the tab shows no header.
        List<AudioTrack> shown = new ArrayList<>();
        AudioTrack header = null;
        for (AudioTrack translation : translations) {
            if (translation.isPlayable()) {
                header = translation;
            } else if (tab == 0 || (tab == 1) == new File(translation.getChapterAudioPath()).exists()) {
                if (header != null) {
                    shown.add(header);
                    header = null;
                }
                shown.add(translation);
            }
        }
        if (tab == 0) {
            list.setAdapter(new TranslationAdapter2(this, R.layout.select_translation_row_item, R.id.translation_name, shown));
        } else if (tab == 1) {
            list.setAdapter(new TranslationAdapter(this, R.layout.select_translation_row_item, R.id.translation_name, shown));
        } else {
            list.setAdapter(new TranslationSelectAdapter(this, R.layout.select_translation_row_item2, R.id.translation_name, shown));
        }
    }

    private void choose(AudioTrack translation) {
        // Header rows do nothing when tapped.
        if (translation.isPlayable()) {
            return;
        }
        // The file checked is the one select stores as the verse file path, so a translation with
        // its file present is used without a download.
        if (new File(translation.getChapterAudioPath()).exists()) {
            select(translation);
            close();
            return;
        }
        // The backup must be read before select overwrites the TRANSLATION_* keys; for example
        // BACKUP_TRANSLATION_INITIALS takes the old TRANSLATION_INITIALS.
        for (String key : new String[]{"LOCALE_CODE", "INITIALS", "DB_VERSE_FILE_PATH", "DB_DICTIONARY_PATH"}) {
            getPrefs().putString("BACKUP_TRANSLATION_" + key, getPrefs().getString("TRANSLATION_" + key, null));
        }
        getPrefs().putBoolean("BACKUP_TRANSLATION_ONLY_OT", getPrefs().getBoolean("TRANSLATION_ONLY_OT", false));
        getPrefs().putBoolean("BACKUP_TRANSLATION_ONLY_NT", getPrefs().getBoolean("TRANSLATION_ONLY_NT", false));
        TranslationManager.setProcessingDownload(this, true);
        // Select runs before the file name is taken, so the download is for the chosen
        // translation.
        select(translation);
        String fileName = TranslationManager.getTranslationImageName(this);
        String url = getPrefs().getString("server_base_url", getString(R.string.base_url_server)) + "/bd/" + fileName;
        // The dialog cannot be cancelled, so the user cannot leave mid-download.
        AlertDialog dialog = new SpotsDialog.Builder().setContext(this).setMessage(getString(R.string.downloading_translation)).setCancelable(false).build();
        dialog.show();
        net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new DownloadFileTask(this, url, dialog, fileName) {
            @Override
            protected void onPostExecute(Boolean downloaded) {
                super.onPostExecute(downloaded);
                if (downloaded) {
                    // The flag is cleared only once the file has arrived.
                    TranslationManager.setProcessingDownload(activity, false);
                    close();
                } else {
                    // restores the backup and opens the dashboard
                    TranslationManager.setupTranslation(activity);
                    finish();
                }
            }
        }, new String[]{""});
    }

    /** Writes the translation's TRANSLATION_* preferences, which the reader and the repository read. */
    private void select(AudioTrack translation) {
        // The table aliases are fixed; only the locale, initials, name and paths vary by
        // translation.
        getPrefs().putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
        getPrefs().putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");
        getPrefs().putString("TRANSLATION_LOCALE_CODE", translation.getWord());
        getPrefs().putString("TRANSLATION_INITIALS", translation.getVoice());
        getPrefs().putString("TRANSLATION_NAME", translation.getAudioUrl());
        // The verse file path is the same path that showTab and choose test for existence.
        getPrefs().putString("TRANSLATION_DB_VERSE_FILE_PATH", translation.getChapterAudioPath());
        getPrefs().putString("TRANSLATION_DB_DICTIONARY_PATH", translation.getFolder() + TranslationManager.getDictionaryMp3Name(this));
        // Both flags are reset, so a new translation starts as a full Bible.
        getPrefs().putBoolean("TRANSLATION_ONLY_OT", false);
        getPrefs().putBoolean("TRANSLATION_ONLY_NT", false);
    }

    /** Back to the reader when it opened this screen (and closed), else to the screen below. */
    private void close() {
        // The source screen is read from the RequestFromActivityConstants preference; in every
        // case this screen finishes.
        if ("MainActivity".equals(getPrefs().getString("RequestFromActivityConstants", null))) {
            ActivityNavigator.open(this, MainActivity.class);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through close, so it too returns to the reader when the reader opened this
        // screen.
        close();
    }
}
