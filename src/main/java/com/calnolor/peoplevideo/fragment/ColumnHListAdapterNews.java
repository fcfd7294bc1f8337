/*
 * Binds a list of RecItemBean items to horizontal row views for an AdapterView. getView inflates
 * home_list_item_h only when no view is recycled, and keeps the found widgets in a ViewHolder
 * stored as the row's tag. Each bind sets the title and loads the image with Picasso, or clears
 * it. It then attaches a TagObject with the item's address, object type and look type to the image
 * view for later click handling. The flag chosen at construction decides whether the second text
 * view is shown.
 */
package com.calnolor.peoplevideo.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;
import com.squareup.picasso.Picasso;
import com.calnolor.peoplevideo.beans.RecItemBean;
import com.calnolor.peoplevideo.global.TagObject;
import com.calnolor.peoplevideo.utils.ImageUtil;
import com.calnolor.peoplevideo.utils.StringUtils;

import java.util.List;

public class ColumnHListAdapterNews extends BaseAdapter {

	protected Context mContext;
	private LayoutInflater mInflater;
	private boolean flag = false;
	private List<RecItemBean> mContents;
	
	
	/**
	 * Keeps the given list reference, so later changes to it appear after the adapter is notified.
	 */
	public ColumnHListAdapterNews(Context context, boolean flag,List<RecItemBean> conts) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.flag = flag;
		this.mContents = conts;
	}

	@Override
	public int getCount() {
		return mContents.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mContents.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the item id.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView==null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.home_list_item_h, null);
			holder.imageIcon = (ImageView)convertView.findViewById(R.id.image);
			holder.imageIcon.setBackgroundDrawable(ImageUtil.getBitmapFromResorceId(mContext, R.drawable.itembg_h));
			holder.tvTitle1 = (TextView)convertView.findViewById(R.id.text1);
			holder.tvTitle2 = (TextView)convertView.findViewById(R.id.text2);
			// Visibility is set only at inflation; since flag is fixed per adapter, recycled rows
			// already carry the right state.
			if(flag) {
				convertView.findViewById(R.id.text2).setVisibility(View.VISIBLE);
			}
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.tvTitle1.setText(mContents.get(position).getContName());
		if (StringUtils.isNotEmpty(mContents.get(position).getContImage())) {
			Picasso.with(mContext).load(mContents.get(position).getContImage()).into(holder.imageIcon);
		} else {
			// Cancelling first stops a pending load from the row's earlier position from landing
			// after the image is cleared.
			Picasso.with(mContext).cancelRequest(holder.imageIcon);
			holder.imageIcon.setImageBitmap(null);
		}
		// A new TagObject is built on every bind, so a recycled image view always carries the
		// current item's data.
		TagObject to = new TagObject();
		to.setContUrl(mContents.get(position).getContUrl());
		to.setObjectType(mContents.get(position).getObjType());
		to.setLookType(mContents.get(position).getLookType());

		holder.imageIcon.setTag(to);

		return convertView;
	}
	
	class ViewHolder{
		ImageView imageIcon;
		TextView tvTitle1;
		TextView tvTitle2;
		
	}
}
