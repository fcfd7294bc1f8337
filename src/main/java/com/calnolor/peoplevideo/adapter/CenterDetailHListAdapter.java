/*
 * Fills one section's inner list. Each bind inflates a fresh center_detail_hlist_layout and picks
 * a background by layoutType. It shows or hides the title, favorite-time and watch-date views by
 * matching the section name, and loads the cover image with Picasso. It then attaches a TagObject
 * to the image view, which the outer adapters' click handlers read back. The holder field is
 * static and shared by every instance, so it points at the most recently bound row until cleared.
 * addProgress posts to a static handler that later increments that row's progress bar.
 * clearHolderOnDestroy registers a lifecycle callback that clears holder when the activity that
 * bound it is destroyed.
 */
package com.calnolor.peoplevideo.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;
import com.squareup.picasso.Picasso;
import com.calnolor.peoplevideo.beans.RecItemBean;
import com.calnolor.peoplevideo.download.Downloader;
import com.calnolor.peoplevideo.global.TagObject;
import com.calnolor.peoplevideo.utils.ImageUtil;
import com.calnolor.peoplevideo.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CenterDetailHListAdapter extends BaseAdapter {
	protected Context mContext;
	private LayoutInflater mInflater;
	private boolean flag;
	private List<RecItemBean> mContents;
	private String name;
	private String layoutType;
	/**
	 * Static and shared by all instances; only the last row bound by any instance is reachable
	 * here.
	 */
	static ViewHolder holder;
	Activity activity;
	private Map<String, Downloader> downloaders = new HashMap<String, Downloader>();

	public CenterDetailHListAdapter(Context context, boolean f,
			List<RecItemBean> contents, String layout, String name,
			Handler handler) {
		this.mContext = context;
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		activity = (Activity) context;
		// Must run after activity is assigned, since the registration reads that field.
		clearHolderOnDestroy();
		mInflater = LayoutInflater.from(mContext);
		this.flag = f;
		this.mContents = contents;
		this.name = name;
		this.layoutType = layout;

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
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is never reused: every call inflates a new row and replaces the shared
		// holder.
		holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.center_detail_hlist_layout,
				null);
        holder.progressBar=(ProgressBar)convertView.findViewById(R.id.pbHor);
		holder.imageIcon = (ImageView) convertView.findViewById(R.id.image);
		// Layout "1" selects the itembg_h background; any other value selects itembg.
		if (layoutType.equals("1")) {
			holder.imageIcon.setBackgroundDrawable(ImageUtil
					.getBitmapFromResorceId(mContext, R.drawable.itembg_h));
		} else {
			holder.imageIcon.setBackgroundDrawable(ImageUtil
					.getBitmapFromResorceId(mContext, R.drawable.itembg));
		}
		holder.tvTitle1 = (TextView) convertView.findViewById(R.id.title);
		holder.tvTitle2 = (TextView) convertView.findViewById(R.id.describe);
		holder.Icon = (ImageView) convertView.findViewById(R.id.icon_image);
		holder.userRecord = (TextView) convertView
				.findViewById(R.id.user_record);

		// Section names choose extra views: "我的收藏" shows the description line, "观看记录" shows the
		// icon and watch date, and "我的缓存" hides the title.
		if (name.equals("我的收藏")) {
			holder.tvTitle2.setVisibility(View.VISIBLE);
		} else if (name.equals("观看记录")) {
			holder.Icon.setVisibility(View.VISIBLE);
			holder.userRecord.setVisibility(View.VISIBLE);
			holder.userRecord.setText("观看日期:"
					+ mContents.get(position).getCreateTime());
		} else if (name.equals("我的通知")) {
		} else if (name.equals("我的缓存")) {
			holder.tvTitle1.setVisibility(View.GONE);
		}
		// When flag is true the text2 view is revealed; otherwise it keeps its layout visibility.
		if (flag) {
			View v = convertView.findViewById(R.id.text2);
			v.setVisibility(View.VISIBLE);
		}
		holder.tvTitle1.setText(mContents.get(position).getContName());
		// The favorite-time text is set for every section, even where tvTitle2 stays hidden.
		holder.tvTitle2.setText("收藏时间:"
				+ mContents.get(position).getCreateTime());

		String url = mContents.get(position).getContImage();
		// With an empty URL, any pending Picasso request for this view is cancelled and the bitmap
		// cleared, so no earlier image appears.
		if (StringUtils.isNotEmpty(url)) {
			Picasso.with(mContext).load(url)
					.into(holder.imageIcon);
		} else {
			Picasso.with(mContext).cancelRequest(holder.imageIcon);
			holder.imageIcon.setImageBitmap(null);
		}

		TagObject imageIcon = new TagObject();
		imageIcon.setContUrl(mContents.get(position).getContUrl());
		imageIcon.setObjectType(mContents.get(position).getObjType());
		imageIcon.setLookType(mContents.get(position).getLookType());

		// The literal comes first, so a null name does not throw here; only the "资讯" section gets
		// SDK type "1", all others "0".
		if ("资讯".equals(name)) {
			imageIcon.setSdkType("1");
		} else {
			imageIcon.setSdkType("0");
		}
		// Index inside this inner list, read back by the outer adapters' click handlers.
		imageIcon.setPos(position);
		holder.imageIcon.setTag(imageIcon);
		return convertView;
	}
	private static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Reacts only to messages carrying the same what code that addProgress sends; arg1 is
			// the step, and the message is ignored while no holder exists.
			if (msg.what == 14356345) {
				int le=msg.arg1;
				if(holder!=null&&holder.progressBar!=null){
					System.out.println("1111111111111112le=="+(le));
					holder.progressBar.incrementProgressBy(le);
				}

			}
		}
	};
	/**
	 * Posts the increment as arg1 through the class-wide handler.
	 */
	public static void addProgress(int increment) {
		// Message.obtain takes a message from the platform's pool instead of allocating a new one.
		android.os.Message msg = android.os.Message.obtain();
	msg.what = 14356345;
	msg.arg1=increment;
	// The increment is applied later, when the handler's looper thread processes the message, not
	// inside this call.
	handler.sendMessage(msg);
		
	}
	public static void setNetworkSpeed(String speed) {

	}
	/**
	 * Lists build a new adapter on every bind, so the activity already watched is not watched
	 * again; it is forgotten when it is destroyed.
	 */
	private static Activity watchedActivity;
	/**
	 * For example, ten binds in one activity register a single callback. A new activity replaces
	 * watchedActivity, and each earlier callback stays registered until its own activity is
	 * destroyed.
	 */
	private void clearHolderOnDestroy() {
		if (watchedActivity == activity) return;
		watchedActivity = activity;
		activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityDestroyed(Activity a) {
				if (a != activity) return;
				// holder is cleared only if its image view belongs to the destroyed activity, so a
				// holder bound in another live activity survives.
				if (holder != null && holder.imageIcon != null && holder.imageIcon.getContext() == a) holder = null;
				if (watchedActivity == a) watchedActivity = null;
				// The callback removes itself once its activity is gone, so each registration
				// fires at most once.
				a.getApplication().unregisterActivityLifecycleCallbacks(this);
			}
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
		});
	}
	public class ViewHolder {
		ImageView imageIcon;
		TextView tvTitle1;
		TextView tvTitle2;
		TextView userRecord;
		ImageView Icon;
		ProgressBar progressBar;
	}
	
}
