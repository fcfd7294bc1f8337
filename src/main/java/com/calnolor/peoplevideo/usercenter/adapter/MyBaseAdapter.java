/*
 * Gives list adapters one shared row list: subclasses read the protected items in getView, while
 * count, item and id come from this base.
 */
package com.calnolor.peoplevideo.usercenter.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class MyBaseAdapter extends BaseAdapter {

	protected List items;

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return (items == null) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setItems(List items) {
		this.items = items;
	}

	/**
	 * Appends into the current list, so setItems must first have supplied a non-null mutable list;
	 * no refresh is triggered.
	 */
	public void addItems(List items) {
		this.items.addAll(items);
	}

	public List getItems() {
		return items;
	}
	
	/**
	 * A null list is ignored and the old rows stay; otherwise the list is replaced and the view
	 * refreshed.
	 */
	public void changeData(List newList)
	{
		if(newList != null)
		{
			this.items = newList;
			notifyDataSetChanged();
		}
	}
}
