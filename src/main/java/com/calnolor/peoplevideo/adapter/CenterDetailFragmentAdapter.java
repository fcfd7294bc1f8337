/*
 * Builds a vertical list where each row shows one entry of cRecList.getmLists(): its name as a
 * header above an XListView. That list is filled by a fresh CenterDetailHListAdapter over the
 * entry's contents, with layout "1" and the handler given at construction. Rows are recycled
 * through a ViewHolder kept in the convertView tag. Tapping an inner item reads the TagObject that
 * CenterDetailHListAdapter left on the item's image view. It then starts DetailActivity with that
 * object type, content URL, look type, SDK type and inner position as extras.
 */
package com.calnolor.peoplevideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.activity.DetailActivity;
import com.calnolor.peoplevideo.beans.RecBean;
import com.calnolor.peoplevideo.beans.RecList;
import com.calnolor.peoplevideo.global.TagObject;
import com.calnolor.peoplevideo.views.XListView;

public class CenterDetailFragmentAdapter extends BaseAdapter {
	protected Context mContext;

	private LayoutInflater mInflater;
	private RecList cRecList;
	/**
	 * Overwritten on every getView, so it holds only the adapter of the most recently bound row.
	 */
	CenterDetailHListAdapter centerDetailHListAdapter;
	Handler handler;

	public CenterDetailFragmentAdapter(Context mContext, RecList cRecList,
			Handler handler) {
		super();
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.cRecList = cRecList;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// Expects cRecList and its list to be non-null.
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.centerdetailfragment_layout, null);
			viewHolder.headTitle = (TextView) convertView.findViewById(R.id.headTitle);
			viewHolder.hlContent = (XListView) convertView.findViewById(R.id.hListView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ViewGroup.LayoutParams para = viewHolder.hlContent.getLayoutParams();
		// The inner list's height is forced to 2000 pixels on each bind, replacing the value from
		// the layout file.
		para.height = 2000;
		viewHolder.hlContent.setLayoutParams(para);

		viewHolder.headTitle.setText(cRecList.getmLists().get(position).getName());
		// A new inner adapter is created on every bind, including for recycled rows.
		centerDetailHListAdapter = new CenterDetailHListAdapter(mContext, false,
				cRecList.getmLists().get(position).getContents(), "1",
				cRecList.getmLists().get(position).getName(), handler);
		viewHolder.hlContent.setAdapter(centerDetailHListAdapter);

		viewHolder.hlContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				ImageView imageIcon = (ImageView) view.findViewById(R.id.image);
				// Relies on CenterDetailHListAdapter.getView having put a TagObject on the
				// R.id.image view of each inner item.
				TagObject tagObj = (TagObject) imageIcon.getTag();

				// Integer.parseInt throws NumberFormatException if the object type is null or not
				// a decimal number.
				int objectType = Integer.parseInt(tagObj.getObjectType());
				String contUrl = tagObj.getContUrl();
				String locKType = tagObj.getLookType();
				String sdkType = tagObj.getSdkType();

				int pos = tagObj.getPos();

				Intent it = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("objectid", objectType);
				bundle.putString("conturl", contUrl);
				bundle.putString("look_type", locKType);
				// The String goes in via putSerializable, so the receiver must read it under
				// "sdk_type".
				bundle.putSerializable("sdk_type", sdkType);
				// pos is the item's index inside the inner list, taken from the tag, not the outer
				// row position.
				bundle.putInt("pos", pos);
				it.putExtras(bundle);
				it.setClass(mContext, DetailActivity.class);
				mContext.startActivity(it);
			}
		});
		// The row position is stored under the hListView id key so it does not replace the
		// ViewHolder kept in the plain tag.
		convertView.setTag(R.id.hListView, position);

		return convertView;

	}

	public class ViewHolder {
		public TextView headTitle;
		public XListView hlContent;
	}

}
