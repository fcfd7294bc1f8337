/*
 * Binds a list of CIBNProgramItem entries into rows built from program_item, where each row holds
 * two alternative sub-layouts and shows only one of them. Items whose isNowPlaying is false show
 * item1 with the time span and name in gray. All other items show item2, colored dark_green when
 * isCurrentPlay is true and black otherwise. The visible sub-layout gets an InnerTagObject with
 * the position, contId, nodeId and a VIEW1 or VIEW2 flag. Its click handler passes those values to
 * the MyItemClickListener registered through setOnMyItemClickListener, if one is set.
 */
package com.calnolor.peoplevideo.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.beans.CIBNProgramItem;
import com.calnolor.peoplevideo.utils.StringUtils;

import java.util.Date;
import java.util.List;

public class CIBNLiveProgramsListViewAdapter extends BaseAdapter {
	/**
	 * Flag values passed to the listener: VIEW1 marks a click on the item1 sub-layout, VIEW2 a
	 * click on item2.
	 */
	public static final int VIEW1 = 1;
	public static final int VIEW2 = 2;
	private LayoutInflater mInflater;
	private Context ctx;
	private List<CIBNProgramItem> mDayList;
	/**
	 * Stays null until setOnMyItemClickListener is called; clicks made before then are dropped.
	 */
	private MyItemClickListener mMyItemClickListener = null;

	public CIBNLiveProgramsListViewAdapter(Context ctx,
			List<CIBNProgramItem> mDayList) {
		this.ctx = ctx;
		mInflater = LayoutInflater.from(this.ctx);
		this.mDayList = mDayList;
	}

	public int getCount() {
		return mDayList.size();
	}

	public Object getItem(int position) {
		return mDayList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled convertView keeps whichever sub-layout it showed last, so both branches
			// below set the visibility of item1 and item2 explicitly.
			convertView = mInflater.inflate(R.layout.program_item, null);
		}
		View item1 = convertView.findViewById(R.id.item1);
		View item2 = convertView.findViewById(R.id.item2);
		TextView edit;
		TextView name;
		// A new tag is built on each bind, so a recycled view's click reports the item now bound,
		// not the one it showed before.
		InnerTagObject tag = new InnerTagObject();
		tag.position = position;
		tag.contId = mDayList.get(position).getContId();
		tag.nodeId = mDayList.get(position).getNodeId();
		ColorStateList gray;
		ColorStateList green;
		// The color is chosen before branching but only the item2 branch uses it. For example,
		// isNowPlaying true with isCurrentPlay false gives black item2 text.
		if (!mDayList.get(position).isCurrentPlay()) {
			green = ctx.getResources().getColorStateList(R.color.black);
		} else {//当前播放
			green = ctx.getResources().getColorStateList(R.color.dark_green);
		}
		if (!mDayList.get(position).isNowPlaying()) {
			item1.setVisibility(View.VISIBLE);
			item2.setVisibility(View.GONE);
			edit = (TextView) item1.findViewById(R.id.timeduration);
			// Start and end time are joined with a hyphen, so values "A" and "B" display as "A-B".
			edit.setText(mDayList.get(position).getStartTime() + "-"
					+ mDayList.get(position).getEndTime());
			name = (TextView) item1.findViewById(R.id.name);
			name.setText(mDayList.get(position).getName());

			gray = ctx.getResources().getColorStateList(R.color.gray);
			edit.setTextColor(gray);
			name.setTextColor(gray);
			tag.flag = VIEW1;
			item1.setTag(tag);
			// The handler reads the tag from the clicked view at click time rather than capturing
			// position, so it always matches the latest bind.
			item1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InnerTagObject tag = (InnerTagObject) v.getTag();
					if (mMyItemClickListener != null) {
						mMyItemClickListener.onClick(tag.position, v,
								tag.contId, tag.nodeId, tag.flag);
					}
				}
			});
		} else {
			item1.setVisibility(View.GONE);
			item2.setVisibility(View.VISIBLE);
			// item2 looks up its time view under timedurations, a different id from item1's
			// timeduration.
			edit = (TextView) item2.findViewById(R.id.timedurations);
			edit.setText(mDayList.get(position).getStartTime() + "-"
					+ mDayList.get(position).getEndTime());
			name = (TextView) item2.findViewById(R.id.name);
			name.setText(mDayList.get(position).getName());
			name.setTextColor(green);
			edit.setTextColor(green);
			tag.flag = VIEW2;
			item2.setTag(tag);
			item2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InnerTagObject tag = (InnerTagObject) v.getTag();
					if (mMyItemClickListener != null) {
						mMyItemClickListener.onClick(tag.position, v,
								tag.contId, tag.nodeId, tag.flag);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Returns true when the parsed date lies after now; a string that StringUtils cannot parse
	 * (null result) also counts as after.
	 */
	private boolean isAfterCurrentDate(String date) {
		Date current = new Date();
		Date d = StringUtils.stringForDateComplete(date);
		if (d == null) {
			return true;
		}
		return current.before(d);
	}

	/**
	 * Snapshot of one row's item taken at bind time and carried as the clicked view's tag.
	 */
	private class InnerTagObject {
		int position;
		String contId;
		String nodeId;
		int flag;
	}

	public void setOnMyItemClickListener(MyItemClickListener mMyItemClickListener) {
		this.mMyItemClickListener = mMyItemClickListener;
	}

	/**
	 * flag receives VIEW1 or VIEW2; layout is the clicked sub-layout view.
	 */
	public interface MyItemClickListener {
		public void onClick(int position, View layout, String contId,
				String nodeId, int flag);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the position.
		return position;
	}
}
