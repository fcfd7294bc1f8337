/*
 * Binds a RecList so that each section becomes one row holding a header title, a nested
 * DeepCustomizationXlistView and a "more" button. The nested list is filled by an XListViewAdapter
 * for that section's contents, and its height is set in code on every bind. Tapping a nested item
 * reads the TagObject from the item's image view and starts DetailActivity. Tapping "more" stores
 * the section's node url under "nodemoreurl" and asks MainActivity to place a second-level column
 * fragment. Both click paths cast mContext to MainActivity, so the adapter must be built with that
 * activity.
 */
package com.calnolor.peoplevideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.activity.DetailActivity;
import com.calnolor.peoplevideo.activity.MainActivity;
import com.calnolor.peoplevideo.beans.RecBean;
import com.calnolor.peoplevideo.beans.RecList;
import com.calnolor.peoplevideo.global.PeopleVideoApp;
import com.calnolor.peoplevideo.global.TagObject;
import com.calnolor.peoplevideo.views.DeepCustomizationXlistView;

public class ColumnXListViewAdapter extends BaseAdapter {
	protected Context mContext;
	private LayoutInflater mInflater;
	private RecList cRecList;
	/**
	 * Stays false with the two-argument constructor. When true, the nested list height grows with
	 * the section's item count instead of using the fixed heights below.
	 */
	boolean isChannel;
	public ColumnXListViewAdapter(Context mContext, RecList cRecList) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.cRecList = cRecList;
	}
	
	public ColumnXListViewAdapter(Context mContext, RecList cRecList , boolean isChannel) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.cRecList = cRecList;
		this.isChannel=isChannel;
	}

	@Override
	public int getCount() {
		return cRecList.getmLists().size();
	}

	@Override
	public Object getItem(int position) {
		return cRecList.getmLists().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = null;
		 
		// The view is inflated and configured only when nothing is recycled; recycled rows reuse
		// the holder kept in the view's tag, so the overscroll and pull settings apply once per
		// view.
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.home_type, null);
			holder.headTitle = (TextView) view.findViewById(R.id.headTitle);
			holder.hlContent = (DeepCustomizationXlistView) view.findViewById(R.id.hListView);
			holder.iCon = (ImageButton) view.findViewById(R.id.moreButton);
			view.setTag(holder);
			holder.hlContent.setOverScrollMode(View.OVER_SCROLL_NEVER);
			// Pull refresh and pull load are both turned off for the nested list when its view is
			// created.
			holder.hlContent.setPullRefreshEnable(false);
			holder.hlContent.setPullLoadEnable(false);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		if(isChannel){
			ViewGroup.LayoutParams lp = holder.hlContent.getLayoutParams();
			Log.d("频道详情页", "调频道页布局1");
			int rown;
			// rown is half the item count rounded up; for example, 5 items give 5/2+1 = 3 and 4
			// items give 2. The height is then the dimen times rown plus 500 px.
			if(cRecList.getmLists().get(position).getContents().size() % 2 == 0){
				 rown = cRecList.getmLists().get(position).getContents().size()/2;
			}else{
				rown = cRecList.getmLists().get(position).getContents().size()/2+1;
			}
			lp.height = (int) mContext.getResources().getDimension(R.dimen.listView_title_height1_h)*rown +500;
			holder.hlContent.setLayoutParams(lp);
		}else{
			// When there is more than one section, every nested list gets a single-row height.
			// Only a lone section picks its height from its own item count.
			if(cRecList.getmLists().size()!=1){
				System.out.println("999999999999999999991size="+cRecList.getmLists().size());
				System.out.println("9999999999999999999911size="+cRecList.getmLists().get(position).getContents().size());
				ViewGroup.LayoutParams lp = holder.hlContent.getLayoutParams();
				Log.d("频道详情页", "调频道页布局1");
				lp.height = (int) mContext.getResources().getDimension(R.dimen.listView_title_height1_h);
				holder.hlContent.setLayoutParams(lp);
			}else{
				ViewGroup.LayoutParams lp = holder.hlContent.getLayoutParams();
				Log.d("频道详情页", "调频道页布局2");
				System.out.println("99999999999999999999size="+cRecList.getmLists().get(position).getContents().size());
				// One or two items give a single-row height; zero or three or more give two rows
				// plus 20 px. For example, with a 200 px dimen and 3 items the height is 420.
				if(cRecList.getmLists().get(position).getContents().size() == 1 || cRecList.getmLists().get(position).getContents().size() == 2){
					lp.height = (int) mContext.getResources().getDimension(R.dimen.listView_title_height1_h);
				}else{
					lp.height = (int) mContext.getResources().getDimension(R.dimen.listView_title_height1_h)*2+20;
				}
				holder.hlContent.setLayoutParams(lp);
			}
		}
		holder.headTitle.setText(cRecList.getmLists().get(position).getName());
		// A new adapter and a new listener are set on every bind, because a recycled row may now
		// show a different section.
		holder.hlContent.setAdapter(new XListViewAdapter(mContext, false, cRecList.getmLists().get(position).getContents(),cRecList.getmLists().get(position).getLookType(),cRecList.getmLists().get(position).getName()));
		holder.hlContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
				ImageView image = (ImageView)arg1.findViewById(R.id.image);
				TagObject tag = (TagObject)image.getTag();
				// The tag's object type must be a numeric string, or parseInt throws.
				int id1 = Integer.parseInt(tag.getObjectType());
				String url = tag.getContUrl();
				System.out.println("000000000url="+url);
				String lookType = tag.getLookType();
				String sdkType = tag.getSdkType();
				int pos = tag.getPos();
				//进入详情页
				Intent intent1 = new Intent();
	            Bundle bundle = new Bundle(); 
	            bundle.putInt("objectid", id1); 
	            bundle.putString("conturl", url); 
	            bundle.putString("look_type", lookType); 
	            // The sdk type is a String but is stored with putSerializable, so readers must
	            // fetch it under "sdk_type" as such.
	            bundle.putSerializable("sdk_type", sdkType); 
	            bundle.putInt("pos", pos); 
	            
	            intent1.putExtras(bundle);
	            intent1.setClass(mContext, DetailActivity.class);
	            mContext.startActivity(intent1);
	            ((MainActivity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		
		
		// The node url is kept on the button's tag so the listener reads the section of the latest
		// bind rather than a captured position.
		holder.iCon.setTag(cRecList.getmLists().get(position).getNodeUrl());
		holder.iCon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = (String)((ImageButton)v).getTag();
				// The url is stored before the fragment is placed, and isSecondColumn is set on
				// the activity before the switch.
				PeopleVideoApp.getInstance().setSharedData("nodemoreurl", url);
				((MainActivity)mContext).isSecondColumn=true;
				Fragment fragment = ((MainActivity)mContext).currFragment;
				 ((MainActivity)mContext).placeView("TAG_2","栏目内容",fragment);
			}
		});
		
		
		
		return (view);
	}

	class ViewHolder {
		DeepCustomizationXlistView hlContent;
		TextView headTitle;
		ImageButton iCon;
	}

}
