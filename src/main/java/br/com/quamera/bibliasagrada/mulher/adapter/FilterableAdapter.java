/*
 * An ArrayAdapter that serves its rows from a separate shown list, which its Filter replaces.
 * Subclasses supply normalizeQuery, which turns the typed text into a query once per pass,
 * matches, which tests one item, and the result limit. performFiltering scans the full list in
 * order, and publishResults swaps in the matches and refreshes the view.
 */
package br.com.quamera.bibliasagrada.mulher.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose filter shows the items that match the typed query (at most getLimit() of
 * them when that is above 0); the list given stays whole.
 */
public abstract class FilterableAdapter<T, Q> extends ArrayAdapter<T> {
    /**
     * Final, so every filtering pass scans the full list in its original order.
     */
    private final List<T> items;
    private List<T> shown;

    public FilterableAdapter(Context context, int resource, int textViewResourceId, List<T> items) {
        super(context, resource, textViewResourceId, items);
        this.items = items;
        // Starts as a copy holding every item, so all rows show before any filter runs.
        this.shown = new ArrayList<>(items);
    }

    public abstract int getLimit();

    public abstract void setLimit(int limit);

    protected abstract boolean matches(T item, Q query);

    protected abstract Q normalizeQuery(CharSequence constraint);

    @Override
    public int getCount() {
        // Count and item come from shown rather than ArrayAdapter's own list, so the view sees
        // only the filtered rows.
        return shown.size();
    }

    @Override
    public T getItem(int position) {
        return shown.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                Q query = normalizeQuery(constraint);
                List<T> found = new ArrayList<>();
                for (T item : items) {
                    // Checked before each item, so with a limit of 3 the scan stops right after
                    // the third match. A limit of 0 or less scans everything.
                    if (getLimit() > 0 && found.size() >= getLimit()) {
                        break;
                    }
                    if (matches(item, query)) {
                        found.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Android's Filter calls this on the UI thread after performFiltering, so the list
                // swap and refresh happen there.
                shown = (List<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
