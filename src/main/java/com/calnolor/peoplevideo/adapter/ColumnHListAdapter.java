/*
 * Turns a list of RecItemBean records into item views for a horizontal list. Each getView call
 * inflates a new view, using the landscape layout and background when the look type is "1". It
 * fills the title and loads the image through Picasso. It then stores a TagObject on the image
 * view, which the click handler in MyDetailAdapter reads back to open the detail screen.
 */
package com.calnolor.peoplevideo.adapter;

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

/**
 * 水平listview适配器
 */
public class ColumnHListAdapter extends BaseAdapter {
	
	
   protected Context mContext;
   private LayoutInflater mInflater;
   /**
    * When true, getView forces the second title view visible; when false it is left as the layout
    * inflates it.
    */
   private boolean flag;
   private String name;
   private List<RecItemBean> mContents;
   /**
    * "1" selects the home_list_item_h layout and itembg_h background; any other value selects the
    * plain ones. It must not be null, because getView calls equals on it.
    */
   private String layoutType;
   public ColumnHListAdapter(Context mContext, boolean flag, List<RecItemBean> mContents, String lookType, String seatName){
	   this.mContext = mContext;
	   mInflater = LayoutInflater.from(mContext);
	   this.flag=flag;
	   this.mContents=mContents;
	   this.name=seatName;
	   this.layoutType=lookType;
   }
	    
	    


	@Override
	public int getCount() {
		return mContents.size();
	}

	@Override
	public Object getItem(int position) {
		return mContents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		
		// The holder is made per call and never stored on the view, and arg1 is ignored, so every
		// call inflates a fresh view.
		ViewHolder holder = new ViewHolder();
		View view;
		if(layoutType.equals("1")){
			view = mInflater.inflate(R.layout.home_list_item_h, null);
		}else{
		    view = mInflater.inflate(R.layout.home_list_item, null);
		}
		
	    holder.imageIcon = (ImageView) view.findViewById(R.id.image);
	    if(layoutType.equals("1")){
	        holder.imageIcon.setBackgroundDrawable(ImageUtil.getBitmapFromResorceId(mContext,R.drawable.itembg_h));
	    }
	    else{
	        holder.imageIcon.setBackgroundDrawable(ImageUtil.getBitmapFromResorceId(mContext,R.drawable.itembg));
	    }
		holder.tvTitle1 = (TextView) view.findViewById(R.id.text1);
		holder.tvTitle2 = (TextView) view.findViewById(R.id.text2);
		if(flag){
			
			view.findViewById(R.id.text2).setVisibility(View.VISIBLE);
		}
		holder.tvTitle1.setText(mContents.get(position).getContName());
		if ( StringUtils.isNotEmpty( mContents.get(position).getContImage())) {
			Picasso.with(mContext)
				.load(mContents.get(position).getContImage())
				.into(holder.imageIcon);
		} else {
			// Cancelling any pending Picasso load stops an earlier request from landing on this
			// view after its bitmap is cleared.
			Picasso.with(mContext).cancelRequest(holder.imageIcon);
			holder.imageIcon.setImageBitmap(null);
		}
		
		TagObject tagObject = new TagObject();
		tagObject.setContUrl(mContents.get(position).getContUrl());
		tagObject.setObjectType(mContents.get(position).getObjType());
		tagObject.setLookType(mContents.get(position).getLookType());
		// The sdk type is "1" only when the column name equals this literal, and "0" otherwise.
		if("资讯".equals(name)){
			tagObject.setSdkType("1");
		} else {
			tagObject.setSdkType("0");
		}
		// The click handler forwards this position to the detail screen as "pos".
		tagObject.setPos(position);
		holder.imageIcon.setTag(tagObject);
		
		
	
		return view;
	}
	
	class ViewHolder {
		  ImageView imageIcon;
		  TextView tvTitle1;
		  TextView tvTitle2;
	}
}
