/*
 * Renders a programme schedule from LiveProgramItem entries. Each row layout holds two alternative
 * sub-views: item1 for a programme not marked as now playing, showing duration and name, and item2
 * for the now-playing one, showing the name only. getView shows one sub-view, hides the other, and
 * tags the shown sub-view and its getId button with an InnerTagObject. Clicks forward that tag's
 * fields to the listeners set through setOnMyItemClickListener and setOnGetIdBtnClickListener, and
 * do nothing while those listeners are null.
 */
package com.calnolor.peoplevideo.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.beans.LiveProgramItem;
import com.calnolor.peoplevideo.global.Constant;
import com.calnolor.peoplevideo.utils.SharedPreferenceUtil;
import com.calnolor.peoplevideo.utils.StringUtils;

import java.util.Date;
import java.util.List;

public class LiveProgramsListViewAdapter extends BaseAdapter{
	
    private  Context ctx;
	
	private LayoutInflater mInflater;

	/**
	 * Flag passed to listeners when the item1 sub-view (not now playing) was bound.
	 */
	public static final int VIEW1 = 1;
	
	/**
	 * Flag passed to listeners when the item2 sub-view (now playing) was bound.
	 */
	public static final int VIEW2 = 2;
	
	/**
	 * Receives taps on either sub-view; a null value makes those taps do nothing.
	 */
	private MyItemClickListener mMyItemClickListener = null;
	
	/**
	 * Receives taps on the getId button, which is only shown under the login check in getView.
	 */
	private MyItemClickListener mGetIdBtnClickListener = null;

	private List<LiveProgramItem> items;

	public LiveProgramsListViewAdapter(Context context, List<LiveProgramItem> listItems) {

		this.ctx = context;
		mInflater = LayoutInflater.from(this.ctx);
		items = listItems;
	}
		
	
	public void setOnMyItemClickListener(MyItemClickListener listener){
		mMyItemClickListener = listener;
	}

	public void setOnGetIdBtnClickListener(MyItemClickListener listener){
		mGetIdBtnClickListener = listener;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recycled views are reused without a holder, so children are looked up again on each
		// bind. Both sub-views' visibility is reset each time, so a recycled row never shows the
		// stale half.
		View view = convertView;
		if (view == null) {
			 view = mInflater.inflate(R.layout.program_item, null);
		}
		View view1 = view.findViewById(R.id.item1);
		View view2 = view.findViewById(R.id.item2);
		// A new tag is made on each bind, and the same instance is set on the shown sub-view and
		// its button.
		InnerTagObject tagObject = new InnerTagObject();
		tagObject.position = position;
		tagObject.contId = items.get(position).getContId();
		tagObject.nodeId = items.get(position).getNodeId();
		
		ColorStateList csl = null;
		// isCurrentPlay chooses the text colour (dark green or black), while isNowPlaying below
		// chooses which sub-view is shown.
		if(!items.get(position).isCurrentPlay()){
		   csl=ctx.getResources().getColorStateList(R.color.black);  
		} else {
		   csl=ctx.getResources().getColorStateList(R.color.dark_green);
		}
		
		if(!items.get(position).isNowPlaying()){
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
			
			TextView timeduration = (TextView) view1.findViewById(R.id.timeduration);
			timeduration.setText(items.get(position).getDuration());
			TextView name = (TextView) view1.findViewById(R.id.name);
			name.setText(items.get(position).getName());
			// Programmes that have not started yet are drawn gray instead of in csl. A start time
			// that cannot be parsed also counts as not started.
			if(isAfterCurrentDate(items.get(position).getStartTime())){
				ColorStateList csl1 = ctx.getResources().getColorStateList(R.color.gray);  
				timeduration.setTextColor(csl1);
				name.setTextColor(csl1);
			} else {
				timeduration.setTextColor(csl);
				name.setTextColor(csl);
			}
			tagObject.flag = VIEW1;
			view1.setTag(tagObject);
			
			view1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					InnerTagObject inObject = (InnerTagObject)v.getTag();

					if(mMyItemClickListener != null)
						mMyItemClickListener.onClick(inObject.position, v, inObject.contId, inObject.nodeId, inObject.flag);
				}
			});
			
			Button getId = (Button) view1.findViewById(R.id.getId);
			// The button is hidden and retagged on every bind, so a recycled row shows it only
			// when the check below passes.
			getId.setVisibility(View.GONE);
			getId.setTag(tagObject);
			// The stored userid defaults to "", so the button appears only for a logged-in user
			// whose stored id equals this fixed value.
			if(Constant.isLogin() && SharedPreferenceUtil.getInfoFromShared("userid", "").equals("10000163")){
			    getId.setVisibility(View.VISIBLE);
			    getId.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						InnerTagObject inObject = (InnerTagObject)v.getTag();
						
						if(mGetIdBtnClickListener != null)
							mGetIdBtnClickListener.onClick(inObject.position, v, inObject.contId, inObject.nodeId, inObject.flag);
					}
				});
			}
			
		} else {
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
			
			TextView name = (TextView) view2.findViewById(R.id.name);
			name.setText(items.get(position).getName());
			name.setTextColor(csl);
			tagObject.flag = VIEW2;
			view2.setTag(tagObject);
			
			view2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					InnerTagObject inObject = (InnerTagObject)v.getTag();
					
					if(mMyItemClickListener != null)
						mMyItemClickListener.onClick(inObject.position, v, inObject.contId, inObject.nodeId, inObject.flag);
				}
			});
			
			Button getId = (Button) view2.findViewById(R.id.getId);
			getId.setVisibility(View.GONE);
			getId.setTag(tagObject);
			if(Constant.isLogin() && SharedPreferenceUtil.getInfoFromShared("userid", "").equals("10000163")){
			    getId.setVisibility(View.VISIBLE);
			    getId.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						InnerTagObject inObject = (InnerTagObject)v.getTag();
						
						if(mGetIdBtnClickListener != null)
							mGetIdBtnClickListener.onClick(inObject.position, v, inObject.contId, inObject.nodeId, inObject.flag);
					}
				});
			}				
		}
		
		return view;
	}
	
	private class InnerTagObject{
		
		int position;
		String contId;
		String nodeId;
		int flag;
	}
	
	/**
	 * The flag argument is VIEW1 or VIEW2, telling which sub-view the tag came from.
	 */
	public interface MyItemClickListener {
		
	   public void onClick(int position, View v, String contId, String nodeId, int flag);
	}
	
	/**
	 * Returns true when the parsed start time is later than now, or when parsing yields null. For
	 * example, a programme starting an hour from now gives true and is drawn gray.
	 */
	private boolean isAfterCurrentDate(String str) {
		
	    Date nowTime = new Date();
	    Date startTime = StringUtils.stringForDateComplete(str);
	    
	    if(startTime == null)
	    	return true;
	    return nowTime.before(startTime);
	}


}
