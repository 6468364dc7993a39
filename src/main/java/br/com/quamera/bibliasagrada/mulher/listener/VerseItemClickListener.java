/*
 * Opens a tapped verse in MainActivity. The click stores the verse's book, chapter and verse
 * numbers as ints in preferences and as the last-read position in the repository. It then opens
 * MainActivity with the same numbers as string extras, but only if the repository counts at least
 * one verse there. The repository and preferences are created on first use.
 */
package br.com.quamera.bibliasagrada.mulher.listener;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import br.com.lanlelin.utils.ActivityNavigator;
import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.activity.MainActivity;
import br.com.quamera.bibliasagrada.mulher.model.VerseItem;
import br.com.quamera.bibliasagrada.mulher.repository.BibleRepository;

import java.util.Hashtable;

public class VerseItemClickListener implements OnItemClickListener {
	private Activity activity;
	private BibleRepository repository;
	private AppPreferences prefs;

	private VerseItemClickListener() {

	}

	public VerseItemClickListener(Activity activity) {
		this.activity = activity;
	}

	private BibleRepository getRepository() {
		if (this.repository == null) {
			this.repository = new BibleRepository(this.activity);
		}

		return this.repository;
	}

	private AppPreferences getPrefs() {
		if (this.prefs == null) {
			this.prefs = new AppPreferences(this.activity);
		}

		return this.prefs;
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		VerseItem item = (VerseItem) a.getItemAtPosition(position);

		// The same VerseItem keys name both the intent extras and the preference entries.
		String bookIdKey = VerseItem.KEY_BOOK_ID;
		String chapterNumberKey = VerseItem.KEY_CHAPTER_NUMBER;
		String verseNumberKey = VerseItem.KEY_VERSE_NUMBER;

		Hashtable<String, String> extras = new Hashtable<String, String>();
		String itemBookId = Integer.toString(item.getBookId());
		String itemChapterNumber = Integer.toString(item.getChapterNumber());
		String itemVerseNumber = Integer.toString(item.getVerseNumber());

		extras.put(bookIdKey, itemBookId);
		extras.put(chapterNumberKey, itemChapterNumber);
		extras.put(verseNumberKey, itemVerseNumber);

		// These writes happen before the verse count check, so the position is saved even when
		// MainActivity is not opened.
		this.getPrefs().putInt(bookIdKey, item.getBookId());
		this.getPrefs().putInt(chapterNumberKey, item.getChapterNumber());
		this.getPrefs().putInt(verseNumberKey, item.getVerseNumber());
		this.getRepository().saveLastRead(item.getBookId(), item.getChapterNumber(), item.getVerseNumber());
		int verseNumber = item.getVerseNumber();
		// Only the count query clamps the verse number. A verse number of 0 is counted from verse
		// 1, while the extras, preferences and last-read record keep 0.
		if (verseNumber <= 0) {
			verseNumber = 1;
		}
		int verseCount = this.getRepository().countVerses(item.getBookId(), item.getChapterNumber(), verseNumber);
		if (verseCount > 0) {
			ActivityNavigator.openWithExtras(this.activity, MainActivity.class, extras);
		}

	}
}
