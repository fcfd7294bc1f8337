/*
 * Binds a RecList so that each section becomes one row with a header title, a HorizontalListView
 * filled by ColumnHListAdapter, and a "more" button. The nested list height is picked from the
 * section's look type. Tapping an item reads its TagObject and starts DetailActivity. Tapping
 * "more" stores the section's node url under "nodemoreurl" and checks the second radio button of
 * MainActivity's rgMain. getItem returns a new RecommendFragment built from the section name
 * rather than the section itself, and both click paths require mContext to be a MainActivity.
 */
package com.calnolor.peoplevideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.activity.DetailActivity;
import com.calnolor.peoplevideo.activity.MainActivity;
import com.calnolor.peoplevideo.beans.RecBean;
import com.calnolor.peoplevideo.beans.RecList;
import com.calnolor.peoplevideo.fragment.RecommendFragment;
import com.calnolor.peoplevideo.global.PeopleVideoApp;
import com.calnolor.peoplevideo.global.TagObject;
import com.calnolor.peoplevideo.utils.HorizontalListView;

public class MyDetailAdapter extends BaseAdapter {
	protected Context mContext;
	private LayoutInflater mInflater;
	private RecList cRecList;

	public MyDetailAdapter(Context mContext, RecList cRecList) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.cRecList = cRecList;
	}

	@Override
	public Fragment getItem(int position){
		
		
		System.out.println("11111111111111position="+position+"--name="+cRecList.getmLists().get(position).getName());
		 // Each call builds a new fragment whose only argument is the section name under "title".
		 RecommendFragment login = new RecommendFragment();
		 Bundle bundle = new Bundle(); 
		 bundle.putString("title",cRecList.getmLists().get(position).getName());
		 login.setArguments(bundle);  
	      return login;
	}

	@Override
	public int getCount() {
		return cRecList.getmLists().size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = null;

		// The view is inflated once and the holder kept in its tag; recycled rows reuse it.
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.home_type, null);
			holder.headTitle = (TextView) view.findViewById(R.id.headTitle);
			holder.hlContent = (HorizontalListView) view
					.findViewById(R.id.hListView);
			holder.iCon = (ImageButton) view.findViewById(R.id.moreButton);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		// Look type "1" gets the landscape dimen, matching the layout ColumnHListAdapter picks for
		// "1"; any other value gets listView_title_height1. A null look type throws here.
		if (cRecList.getmLists().get(position).getLookType().equals("1")) {
			ViewGroup.LayoutParams lp = holder.hlContent
					.getLayoutParams();
			lp.height = (int) mContext.getResources().getDimension(
					R.dimen.listView_title_height1_h);
			holder.hlContent.setLayoutParams(lp);
		} else {
			ViewGroup.LayoutParams lp = holder.hlContent
					.getLayoutParams();
			lp.height = (int) mContext.getResources().getDimension(
					R.dimen.listView_title_height1);
			holder.hlContent.setLayoutParams(lp);
		}
		holder.headTitle.setText(cRecList.getmLists().get(position).getName());
		// Passing false leaves the second title as inflated. The look type and name passed here
		// decide the item layout and the sdk type stored in each item's tag.
		holder.hlContent.setAdapter(new ColumnHListAdapter(mContext, false,
				cRecList.getmLists().get(position).getContents(), cRecList
						.getmLists().get(position).getLookType(), cRecList
						.getmLists().get(position).getName()));
		holder.hlContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long id) {
				ImageView image = (ImageView) arg1.findViewById(R.id.image);
				TagObject tag = (TagObject) image.getTag();
				// The tag's object type must be a numeric string, or parseInt throws.
				int id1 = Integer.parseInt(tag.getObjectType());
				String url = tag.getContUrl();
				String lookType = tag.getLookType();
				String sdkType = tag.getSdkType();
				int pos = tag.getPos();
				// 进入详情页
				Intent intent1 = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("objectid", id1);
				bundle.putString("conturl", url);
				bundle.putString("look_type", lookType);
				bundle.putSerializable("sdk_type", sdkType);
				bundle.putInt("pos", pos);

				intent1.putExtras(bundle);
				intent1.setClass(mContext, DetailActivity.class);
				mContext.startActivity(intent1);
				((MainActivity) mContext).overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		// The node url is kept on the button so the listener reads the section of the latest bind.
		holder.iCon.setTag(cRecList
				.getmLists().get(position).getNodeUrl());
		holder.iCon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = (String) ((ImageButton) v).getTag();
				PeopleVideoApp.getInstance().setSharedData("nodemoreurl", url);
				((MainActivity) mContext).isSecondColumn = true;
				// The url is stored and isSecondColumn is set before the child at index 1 of
				// rgMain is checked.
				RadioButton rb = (RadioButton) ((MainActivity) mContext).rgMain
	                    .getChildAt(1);
	              rb.setChecked(true);
			}
		});

		return (view);
	}

	class ViewHolder {
		HorizontalListView hlContent;
		TextView headTitle;
		ImageButton iCon;
	}

}
