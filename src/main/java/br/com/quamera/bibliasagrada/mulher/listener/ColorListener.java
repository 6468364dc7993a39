package br.com.quamera.bibliasagrada.mulher.listener;

import android.app.Activity;
import android.widget.ListView;

/**
 * The reader's palette buttons 2 to 10: marks the selected verses with colour N
 * (color_to_appy_N), as MarkSelectionClickListener does for colour 1.
 */
public class ColorListener extends MarkSelectionClickListener {

    public ColorListener(Activity activity, ListView listView, int color) {
        super(activity, listView, color);
    }
}
