/*
 * Lists watch-history entries, each with a title, how far it was watched and a day label. Rows are
 * recycled through a tag holder. A listener is passed to the constructor and stored.
 */
package com.calnolor.peoplevideo.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.usercenter.bean.UserRecordItemBean;

public class UserRecordAdapter extends MyBaseAdapter {

	private LayoutInflater mLayoutInflater;

	private Context mContext;
	
	OnImageViewClickListener mListener;

	public UserRecordAdapter(Context context,OnImageViewClickListener listener) {
		this.mContext = context;
		this.mListener = listener;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.user_center_record_layout, null);
			setViewHolder(convertView);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		if (items != null) {
			UserRecordItemBean itemBean = (UserRecordItemBean) items
					.get(position);
			viewHolder.mVideoTitleTextView.setText(itemBean.getContName());
			
			String currTime =itemBean.getCurrTime();
			String totalTime = itemBean.getTotalTime();
			// The two times are compared as strings, so they must match exactly to count as fully
			// watched; a null currTime throws here.
			if(currTime.equals(totalTime)){
				viewHolder.mVideoPlayTimeTextView.setText(mContext.getString(R.string.watch_done));
			}else{
				// currTime must be a decimal integer, or parseInt throws NumberFormatException. It
				// is treated as seconds and cut down to whole minutes, so "150" shows 2.
				int time = (Integer.parseInt(itemBean.getCurrTime())) / 60;;
				viewHolder.mVideoPlayTimeTextView.setText(mContext.getString(R.string.watch_to_time) + time+"分钟");
			}
				
			// getHwId must be non-null. "1" gives the today label, and any other value gives the
			// earlier-day label.
			if(itemBean.getHwId().equals("1")){
				viewHolder.mVideoDateTextView.setText(mContext.getString(R.string.user_record_today));
			}else{
				viewHolder.mVideoDateTextView.setText(mContext.getString(R.string.user_record_preday));
			}
		}
		return convertView;
	}

	/**
	 * Looks up the three text views once per inflated row and stores them in the view's tag.
	 */
	private void setViewHolder(View indexView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mVideoTitleTextView = (TextView) indexView
				.findViewById(R.id.video_title_text_view);
		viewHolder.mVideoPlayTimeTextView = (TextView) indexView
				.findViewById(R.id.video_play_time_text_view);
		viewHolder.mVideoDateTextView = (TextView) indexView
				.findViewById(R.id.video_date_text_view);
		indexView.setTag(viewHolder);
	}

	private static class ViewHolder {
		TextView mVideoTitleTextView;
		TextView mVideoPlayTimeTextView;
		TextView mVideoDateTextView;
	}
	public interface OnImageViewClickListener {
		void OnRefresh();//刷新
		void deleteItem();//删除一项
	}
	
}
