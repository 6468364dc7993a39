package br.com.lanlelin.utils;

import android.view.View;
import android.widget.ListView;

public class ListItemUtils {

    /** The row shown for the position; a row off screen is built by the adapter. */
    public static View getItemView(int position, ListView listView) {
        int first = listView.getFirstVisiblePosition();
        int last = first + listView.getChildCount() - 1;
        if (position < first || position > last) {
            return listView.getAdapter().getView(position, null, listView);
        }
        return listView.getChildAt(position - first);
    }
}
