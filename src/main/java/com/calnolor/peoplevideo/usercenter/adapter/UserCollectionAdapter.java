/*
 * Lists a user's collection entries, choosing which fields to show from each entry's object type.
 * It inflates a row only when no recycled view is offered and keeps that row's text views in a tag
 * holder.
 */
package com.calnolor.peoplevideo.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.usercenter.bean.UserCollectionItemBean;

public class UserCollectionAdapter extends MyBaseAdapter {

	private LayoutInflater mLayoutInflater;

	private Context mContext;

	public UserCollectionAdapter(Context context) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a newly inflated view gets a holder, so any view passed back in must have come from
		// this method.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.user_center_collection_layout, null);
			setViewHolder(convertView);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		// With no list, getCount is zero, so this check only guards a direct call.
		if (items != null) {
			UserCollectionItemBean itemBean = (UserCollectionItemBean) items
					.get(position);

			// getObjectType must be non-null because equals is called on it. Types "1" and "2"
			// show content name and times, and every other type shows node name and status.
			if (itemBean.getObjectType().equals("1")
					|| itemBean.getObjectType().equals("2")) {
				viewHolder.mVideoTitleTextView.setText(itemBean.getContName());
				viewHolder.mVideoSizeTextView.setText(itemBean.getTimes());
			} else {
				viewHolder.mVideoTitleTextView.setText(itemBean.getNodeName());
				viewHolder.mVideoSizeTextView.setText(itemBean.getStatus());
			}
		}
		return convertView;
	}

	private void setViewHolder(View indexView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mVideoTitleTextView = (TextView) indexView
				.findViewById(R.id.video_title_tex_tview);
		viewHolder.mVideoSizeTextView = (TextView) indexView
				.findViewById(R.id.video_size_text_view);
		indexView.setTag(viewHolder);
	}

	private static class ViewHolder {
		TextView mVideoTitleTextView;
		TextView mVideoSizeTextView;
	}
}
