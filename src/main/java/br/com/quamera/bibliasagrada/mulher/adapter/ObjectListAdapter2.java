/*
 * Keeps a private ArrayList of items and a column count for the ObjectListAdapter base. Each
 * public mutator first runs the inherited validateItem or validateItems, then changes the list,
 * then calls notifyDataSetChanged so attached views redraw. getCount and getItem read that same
 * list, so adapter positions are list indices.
 */
package br.com.quamera.bibliasagrada.mulher.adapter;

import android.content.Context;

import br.com.quamera.bibliasagrada.mulher.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectListAdapter2 extends ObjectListAdapter {

	private List<Object> items = new ArrayList<Object>();
	private Context context;

	/**
	 * Leaves context null and columnCount 0, so getContext returns null and the column count stays
	 * 0 until setColumnCount is called.
	 */
	public ObjectListAdapter2() {
	}

	protected ObjectListAdapter2(Context context, int colunms) {
		this.context=context;

		this.columnCount = colunms;

	}

	public ObjectListAdapter2(Context context, List<?> list, int colunms) {
		this.context=context;

		this.columnCount = colunms;
		addItems(list);
	}

	/**
	 * Add a List of items. Note that the items not removed, you need to clear
	 * the adapter first using the clear() method.
	 * 
	 * @param objects
	 */
	private void addItems(List<?> objects) {
		validateItems(objects);
		// Unlike addAll, this sends no notification; replaceAll notifies on its own after calling
		// it.
		items.addAll(objects);
	}

	@Override
	public void moveItem(int startPosition, int endPosition) {
		// A target at or past the end is ignored: with 5 items, endPosition 5 does nothing.
		// startPosition is not checked here.
		if (endPosition < getCount()) {
			ViewUtils.moveItem(items, startPosition, endPosition);
			notifyDataSetChanged();
		}

	}

	@Override
	public boolean isItemMovable(int position) {
		return true;
	}

	public void insert(int index, Object object) {

		validateItem(object);
		items.add(index, object);
		notifyDataSetChanged();

	}

	

	private int columnCount;

	@Override
	public int getColumnCount() {
		return columnCount;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	public void add(Object object) {
		validateItem(object);
		items.add(object);
		notifyDataSetChanged();

	}

	public void addAll(List<?> objects) {
		validateItems(objects);
		items.addAll(objects);
		notifyDataSetChanged();
	}

	public void clear() {
		onClear();
		items.clear();
		notifyDataSetChanged();
	}

	protected Context getContext() {
		return this.context;
	}

	/**
	 * This is the live list, so changes made through it skip validation and notification.
	 */
	public List<Object> getItems() {
		return items;
	}

	public void update(Object object) {
		// remove(Object) drops only the first equal element, and nothing at all if none matches;
		// the object is then handed to the onItemAdded hook.
		items.remove(object);
		onItemAdded(object);
		notifyDataSetChanged();
	}

	public void replaceAll(List<?> modelObjects) {

		// clear() already runs onClear and notifies, so a replace sends two notifications.
		clear();
		addItems(modelObjects);
		notifyDataSetChanged();

	}

	public void setColumnCount(int colunmCount) {
		this.columnCount = colunmCount;
		notifyDataSetChanged();
	}

}
