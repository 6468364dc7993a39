package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the smarteist image slider (not served here): the adapter a SliderView takes its
 * pages from. It makes a holder per shown page with onCreateViewHolder, reusing the holders of pages
 * no longer shown, fills it with onBindViewHolder, and notifyDataSetChanged makes the slider show
 * the current items.
 */
public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {
    private final List<VH> spare = new ArrayList<>();
    private Runnable observer;

    public abstract int getCount();

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    public void notifyDataSetChanged() {
        if (observer != null) {
            observer.run();
        }
    }

    /** The slider to tell of changes; null for none. */
    final void setObserver(Runnable observer) {
        this.observer = observer;
    }

    /** A holder showing the item at position: a spare one when there is one, else a new one. */
    final ViewHolder bind(ViewGroup parent, int position) {
        VH holder = spare.isEmpty() ? onCreateViewHolder(parent) : spare.remove(spare.size() - 1);
        onBindViewHolder(holder, position);
        return holder;
    }

    /** Takes back the holder of a page no longer shown, already out of its parent. */
    @SuppressWarnings("unchecked")
    final void recycle(ViewHolder holder) {
        spare.add((VH) holder);
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }
}
