package br.com.quamera.bibliasagrada.mulher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.model.HighlightEntry;
import br.com.quamera.bibliasagrada.mulher.model.ItemViewHolder;

import java.util.List;

/**
 * The dashboard's tiles: each HighlightEntry shows its icon (the chapterNumber field holds the
 * drawable) and its title in the given colour; an entry whose position is set wears a badge.
 */
public class DashboardGridAdapter extends ObjectListAdapter2 {

    private final int color;

    public DashboardGridAdapter(Context context, List<HighlightEntry> entries, int columnCount, int color) {
        super(context, entries, columnCount);
        this.color = color;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell each time: the badge view changes the cell's views, so none is reused.
        View cell = LayoutInflater.from(getContext()).inflate(R.layout.dashboard_item, parent, false);
        HighlightEntry entry = (HighlightEntry) getItem(position);
        new ItemViewHolder(cell).bind(getContext(), position, entry.getChapterNumber(), entry.getText(), color, entry.getPosition() > 0, 0);
        return cell;
    }
}
