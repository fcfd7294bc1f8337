/*
 * Shows each hot-search Key from the inherited items list as a text cell and forwards taps to an
 * optional listener with the row position and the keyword. The TextView is cached in a holder on
 * the view's tag when the view is first inflated. Text and click handler are rebound on every
 * getView.
 */
package com.calnolor.peoplevideo.search.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.search.bean.Key;
import com.calnolor.peoplevideo.usercenter.adapter.MyBaseAdapter;

/**
 * 搜索热点关键词单元格子适配器。
 */
public class SearchHotKeyAdapter extends MyBaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	/**
	 * Null after the one-argument constructor, in which case taps on keywords do nothing.
	 */
	private SearchHotKeyItemClickListener mSearchHotKeyItemClickListener;

	public interface SearchHotKeyItemClickListener {
		void onSearchHotKeyItemClick(int position, String keyword);
	}

	public SearchHotKeyAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	public SearchHotKeyAdapter(Context context,
			SearchHotKeyItemClickListener listener) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		this.mSearchHotKeyItemClickListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.search_key_layout,
					null);

			setViewHolder(convertView);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (items != null) {
			final Key hotKey = (Key) items.get(position);
			holder.mHotKeyTextView.setText(hotKey.getWord());
			// The listener is replaced on every bind, so a recycled view reports the position and
			// keyword of the row it now shows, not the row it was created for.
			holder.mHotKeyTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mSearchHotKeyItemClickListener != null) {

						mSearchHotKeyItemClickListener.onSearchHotKeyItemClick(
								position, hotKey.getWord());
						Log.e("hotkey", "url = " + hotKey.getUrl());
					}
				}
			});

		}

		return convertView;
	}

	private void setViewHolder(View view) {
		ViewHolder holder = new ViewHolder();

		holder.mHotKeyTextView = (TextView) view.findViewById(R.id.searchkey);

		view.setTag(holder);
	}

	private class ViewHolder {
		TextView mHotKeyTextView;

	}
}
