package br.com.quamera.bibliasagrada.mulher.adapter;

import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * The base of a grid's adapter whose items the user moves: the column count, the move itself and
 * which positions may move. Each item keeps one id while it moves (validateItem gives it one,
 * onItemAdded takes it back from an item handed out of the list, onClear forgets them all).
 */
public abstract class ObjectListAdapter extends BaseAdapter {

    private final HashMap<Object, Integer> ids = new HashMap<Object, Integer>();
    private int nextId = 0;

    public abstract int getColumnCount();

    public abstract void moveItem(int startPosition, int endPosition);

    public abstract boolean isItemMovable(int position);

    protected void validateItem(Object item) {
        ids.put(item, nextId++);
    }

    protected void validateItems(List<?> items) {
        for (Object item : items)
            validateItem(item);
    }

    protected void onItemAdded(Object item) {
        ids.remove(item);
    }

    protected void onClear() {
        ids.clear();
    }

    @Override
    public long getItemId(int position) {
        Integer id = ids.get(getItem(position));
        return id == null ? -1 : id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
