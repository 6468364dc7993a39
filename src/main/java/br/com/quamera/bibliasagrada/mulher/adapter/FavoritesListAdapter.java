/*
 * Shows BookmarkItem entries as rows labelled by chapter number and title. A ViewHolder stored as
 * the row's tag lets recycled rows skip the findViewById lookups.
 */
package br.com.quamera.bibliasagrada.mulher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.model.BookmarkItem;

import java.util.List;

public class FavoritesListAdapter extends ArrayAdapter<BookmarkItem> {

	Context c;

	public FavoritesListAdapter(Context context, int resource, List<BookmarkItem> menu) {
		super(context, resource, menu);
		c = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BookmarkItem value = getItem(position);

		ViewHolder holder;
		LayoutInflater vi = (LayoutInflater) c.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// Only a newly inflated row gets a holder, so a recycled convertView must come from this
		// adapter for its tag to be a ViewHolder.
		if (convertView == null) {
			convertView = vi.inflate(R.layout.favorites_list_row, null);

			holder = new ViewHolder();

			holder.primaryKeyView = ((TextView) convertView.findViewById(R.id.pk));
			holder.nameView = ((TextView) convertView.findViewById(R.id.name));
			holder.iconView =  ((ImageView) convertView.findViewById(R.id.icon));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The pk view holds just the chapter number, and the name view shows it again with the
		// title: chapter 3 titled "Ruth" gives "3 - Ruth".
		holder.primaryKeyView.setText(Integer.toString(value.getChapterNumber()));
		String name = Integer.toString(value.getChapterNumber()) + " - "+ value.getTitle();
		holder.nameView.setText(name);
		// BookmarkItem holds no icon: every row (a chapter read) shows the history icon
		holder.iconView.setImageResource(R.drawable.historic);

		return convertView;
	}


	/**
	 * Caches the three child views of one row.
	 */
	private static class ViewHolder {
		TextView primaryKeyView;
		TextView nameView;
		ImageView iconView;
	}

}
