/*
 * Renders favourite verses as list rows, reusing a recycled row when one is passed and otherwise
 * inflating item_favorite. Each row exposes the item's list position and its favourite and
 * highlight flags as text. It shows the verse with a coloured, bold reference in front of it.
 */
package br.com.quamera.bibliasagrada.mulher.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import br.com.lanlelin.utils.ColorUtils;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.model.VerseItem;

import java.util.List;

public class FavoriteVerseAdapter extends ArrayAdapter<VerseItem> {
	
	private Activity activity;

	public FavoriteVerseAdapter(Activity context, int resource,
			int textViewResourceId, List<VerseItem> items) {
		super(context, resource, textViewResourceId, items);
		activity = context;
	}
	
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater vi = (LayoutInflater) super.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		
		View rowView = convertView;
		
		if (rowView == null) {
			rowView = vi.inflate(R.layout.item_favorite, null);
		}

		VerseItem item = getItem(position);

		TextView favoriteVerseId = (TextView) rowView.findViewById(R.id.favoriteVerseId);
		// These three TextViews hold raw values: the list position as a number, then the favourite
		// and highlight flags as "true" or "false".
		favoriteVerseId.setText(Integer.toString(item.getListPosition()));

		TextView favoriteBookId = (TextView) rowView.findViewById(R.id.favoriteBookId);
		favoriteBookId.setText(Boolean.toString(item.isFavorite()));

		TextView favoriteVerseNumber = (TextView) rowView.findViewById(R.id.favoriteVerseNumber);
		favoriteVerseNumber.setText(Boolean.toString(item.isHighlighted()));

		TextView theVerse = (TextView) rowView.findViewById(R.id.favoriteVerse);

		// Set text to appropriate layout element
		theVerse.setText(item.getText());

		// This replaces the plain text just set. The reference, e.g. "John 3:16 ", is bold in
		// verse_number_color and is followed by the verse text, all parsed as legacy-mode HTML.
		theVerse.setText(HtmlCompat.fromHtml("<b><font color=\""+
										ColorUtils.getColorHex(activity, R.color.verse_number_color)+"\">"+
										item.getBookName() + " " + item.getChapter() + ":" + item.getVerseNumber() + " </font></b>" +
										item.getVerseText(), HtmlCompat.FROM_HTML_MODE_LEGACY));
		// The size is in scaled pixels (sp) and fixed at 20, not read from preferences.
		theVerse.setTextSize(20);

		return rowView;
	}
	
}
