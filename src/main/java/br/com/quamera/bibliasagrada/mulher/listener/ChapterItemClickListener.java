/*
 * Handles a tap on a list entry by storing the entry's position value as the reading-progress book
 * and opening the book, chapter and verse picker in picker mode 1. Entries whose position is zero
 * or below do nothing.
 */
package br.com.quamera.bibliasagrada.mulher.listener;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import br.com.lanlelin.utils.ActivityNavigator;
import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.activity.ReadingProgressActivity;
import br.com.quamera.bibliasagrada.mulher.activity.SelectBookChapterVerseTabActivity;
import br.com.quamera.bibliasagrada.mulher.model.SearchHit;
import br.com.quamera.bibliasagrada.mulher.repository.BibleRepository;

import constants.PreferenceKeys;

public class ChapterItemClickListener implements OnItemClickListener {

    private Activity activity;
    private BibleRepository repository;
    private AppPreferences prefs;

    private ChapterItemClickListener() {

    }

    public ChapterItemClickListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both save methods cast the activity to ReadingProgressActivity to reach its preferences, so
     * this listener must be built with that activity or they throw ClassCastException.
     */
    public void saveStringProgress(String progress) {
        ((ReadingProgressActivity) this.activity).getPrefs().putString(PreferenceKeys.READING_PROGRESS, progress);
    }

    public void saveIntProgress(int bookId) {
        ((ReadingProgressActivity) this.activity).getPrefs().putInt(PreferenceKeys.READING_PROGRESS_POSITION, bookId);
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        // The adapter must hold SearchHit items, or this cast throws.
        SearchHit selected = (SearchHit) a.getItemAtPosition(position);
        int bookId = selected.getPosition();
        if (bookId > 0) {
            saveIntProgress(bookId);
            // The static mode is set before the picker is opened, so it already holds 1 when the
            // new screen starts.
            SelectBookChapterVerseTabActivity.pickerMode = 1;
            ActivityNavigator.open(activity, SelectBookChapterVerseTabActivity.class);
        }
    }
}
