/*
 * Applies the chosen highlight colour to every verse currently selected in a list, then closes the
 * selection UI. For each selected position, onClick updates the visible row's marked and colour
 * text views and its background, updates the VerseItem, and stores the mark through the
 * repository. It then hides the action menu, which also clears the selection, hides the colour
 * palette, and shows the filter and footer again. The list's adapter must be a VerseAdapter,
 * either directly or wrapped.
 */
package br.com.quamera.bibliasagrada.mulher.listener;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lanlelin.utils.AppPreferences;
import br.com.lanlelin.utils.ListItemUtils;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.adapter.VerseAdapter;
import br.com.quamera.bibliasagrada.mulher.model.VerseItem;
import br.com.quamera.bibliasagrada.mulher.repository.BibleRepository;

import java.util.List;

public class MarkSelectionClickListener implements OnClickListener {

	private Activity activity;
	private int markColor;
	private BibleRepository repository;
	private ListView verseList;
	private AppPreferences prefs;

	/**
	 * selectedColor is the palette number (1-10) written into each row's markColor text and each
	 * item.
	 */
	public MarkSelectionClickListener(Activity activity, ListView listView, int selectedColor) {
		this.activity = activity;
		this.verseList = listView;
		this.markColor = selectedColor;
		this.repository = new BibleRepository(this.activity);
	}

	private void hideColorPalette() {
		this.activity.findViewById(R.id.color_palete).setVisibility(View.GONE);
	}

	private void hideMenuActions() {
		this.activity.findViewById(R.id.menu_actions).setVisibility(View.GONE);
		this.clearSelectedMarks();
	}

	private AppPreferences getPrefs() {
		if(this.prefs == null){
			this.prefs = new AppPreferences(this.activity);
		}
		
		return this.prefs;
	}

	/**
	 * Resets the selected state of every selected item; the marks just applied stay. It then
	 * empties the selection list.
	 */
	private void clearSelectedMarks() {
		List<Integer> selectedIds = this.getVerseAdapter().getSelectedIds();
		for (int selectedId : selectedIds) {
			VerseItem verseItem = this.getVerseAdapter().getItem(selectedId);
			
			verseItem.setSelected(false);
		}
		
		selectedIds.clear();
	}

	public VerseAdapter getVerseAdapter() {
		ListAdapter adapter = null;
		// A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter, so
		// that wrapper is unwrapped to reach the VerseAdapter; any other adapter type makes the
		// final cast throw ClassCastException.
		if (this.verseList.getAdapter() instanceof HeaderViewListAdapter) {
			HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) this.verseList.getAdapter();
			adapter = headerAdapter.getWrappedAdapter();
		} else {
			adapter = this.verseList.getAdapter();
		}

		return (VerseAdapter) adapter;
	}

	@Override
	public void onClick(View v) {
		
		List<Integer> selectedIds = this.getVerseAdapter().getSelectedIds();
		
		for (int selectedId : selectedIds) {
			View selectedView = ListItemUtils.getItemView(selectedId, this.verseList);
			VerseItem verseItem = (VerseItem) this.verseList.getItemAtPosition(selectedId);
			
			// Each row must contain the marked and markColor text views, and its root must be a
			// LinearLayout for the background cast below.
			TextView selectedTextView = (TextView) selectedView.findViewById(R.id.marked);
			TextView highlightedTextView = (TextView) selectedView.findViewById(R.id.markColor);
			highlightedTextView.setText(Integer.toString(this.markColor));
			
			selectedTextView.setText(Boolean.toString(true));
			selectedTextView.setText(Boolean.toString(true));
			
			// The item is deselected and given the palette number, so it carries the same mark as
			// its row. For example, a markColor of 3 selects the colour resource color_to_appy_3;
			// a name with no matching resource resolves to 0, which removes the row background.
			verseItem.setSelected(false);
			verseItem.setColor(this.markColor);
			verseItem.setHighlighted(true);
			
			// The row takes the mark's colour, color_to_appy_<markColor>.
			int color = this.activity.getResources().getIdentifier("color_to_appy_" + this.markColor, "color", this.activity.getPackageName());
			((LinearLayout) selectedView).setBackgroundResource(color);
			
			// The mark is stored per verse, keyed by book, chapter and verse numbers, with
			// highlighted set to true and the palette number as the colour.
			int bookId = verseItem.getBookId();
			int chapterNumber = verseItem.getChapterNumber();
			int verseNumber = verseItem.getVerseNumber();
			this.repository.updateMark(bookId, chapterNumber, verseNumber, true, this.markColor);			
		}
		
		// This must come after the loop: hiding the menu clears the selected ids, so doing it
		// first would leave nothing to mark.
		this.hideMenuActions();
		this.hideColorPalette();
		
		// The filter and footer become visible again once the menu and palette are closed.
		this.activity.findViewById(R.id.filter).setVisibility(View.VISIBLE);
		this.activity.findViewById(R.id.footer).setVisibility(View.VISIBLE);
	}
}
