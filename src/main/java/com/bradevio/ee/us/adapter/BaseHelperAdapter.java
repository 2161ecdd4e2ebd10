/*
 * Supplies the count, item and id parts of a ListView adapter over a shared list, and leaves
 * getView to subclasses, which build rows with mInflater.
 */
package com.bradevio.ee.us.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters. It keeps the caller's list itself, so a caller that changes the list
 * and calls notifyDataSetChanged shows the change. A null list has no rows.
 */
public abstract class BaseHelperAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater mInflater;
	private List<T> list;

	public BaseHelperAdapter(Context context, List<T> list) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids are not stable when the list changes order.
		return position;
	}
}
