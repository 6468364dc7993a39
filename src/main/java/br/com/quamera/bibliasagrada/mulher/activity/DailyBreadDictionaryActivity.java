package br.com.quamera.bibliasagrada.mulher.activity;

import android.content.Intent;
import android.os.Bundle;

import br.com.lanlelin.utils.DailyDefaults;
import br.com.lanlelin.utils.LanguageUtil;

/**
 * The daily bread's entries (the table tableNameStringDictionary of the app language's daily bread
 * file), opened at today's; the entry chosen opens in DailyBreadActivity.
 */
public class DailyBreadDictionaryActivity extends DictionaryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (entries.get(adapter.getItem(i)) == DailyDefaults.getDefaultId()) {
                listView.setSelection(i);
            }
        }
    }

    /** pao_diario.mp3 in Portuguese, pao_diario_es.mp3 in Spanish, else pao_diario_en.mp3 (as the tile). */
    @Override
    protected String getFileName(String table) {
        String language = getPrefs().getString("userlanguage", LanguageUtil.getLanguage(this));
        return table + ("pt".equals(language) ? "" : "es".equals(language) ? "_es" : "_en") + ".mp3";
    }

    @Override
    protected void onEntryChosen(int position) {
        getPrefs().putInt("DAILY_BREAD_PK", entries.get(adapter.getItem(position)));
        Intent intent = new Intent(this, DailyBreadActivity.class);
        intent.putExtra("SOURCE_SCREEN", getClass().getSimpleName());
        startActivity(intent);
    }
}
