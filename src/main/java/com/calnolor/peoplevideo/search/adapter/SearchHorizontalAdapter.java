/*
 * Binds each entry of the inherited items list to a horizontal_row cell that shows the entry's
 * index text. The cell's TextView is cached in a holder stored as the view's tag.
 */
package com.calnolor.peoplevideo.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.search.bean.TVItemWrap;
import com.calnolor.peoplevideo.usercenter.adapter.MyBaseAdapter;

/**
 * 搜索horizontal_row 单元格子适配器。
 */
public class SearchHorizontalAdapter extends MyBaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context mContext;

	public SearchHorizontalAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A holder is created only together with a freshly inflated view, so every recycled view
		// already carries one for the cast below.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.horizontal_row, null);
			setViewHolder(convertView);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// With no items, a recycled view keeps whatever text it last showed.
		if (items != null) {
			// Entries must be TVItemWrap instances, or this cast throws.
			TVItemWrap tvItemWrap = (TVItemWrap) items.get(position);
			holder.mSectionTextView.setText(tvItemWrap.getmIndex());
		}

		return convertView;
	}

	private void setViewHolder(View view) {
		ViewHolder holder = new ViewHolder();

		holder.mSectionTextView = (TextView) view
				.findViewById(R.id.section_text_view);

		view.setTag(holder);
	}

	private class ViewHolder {
		// 电视剧集botton

		TextView mSectionTextView;

	}
}
