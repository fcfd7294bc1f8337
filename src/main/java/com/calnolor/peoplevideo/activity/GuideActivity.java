/*
 * Shows a three-page swipeable introduction whose last page opens the main screen and records that
 * the guide was seen. The pages are inflated and given their images once, when the adapter is
 * built. The pager then attaches and detaches those same views as the user swipes.
 */
package com.calnolor.peoplevideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.utils.ImageUtil;
import com.calnolor.peoplevideo.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
	private  ViewPager mViewPager;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {  
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		init();
	}
	private void init(){
		initView();
		initData();
	}
	
	protected void initView() {
		mViewPager = (ViewPager) findViewById(R.id.pager);
		initViewPager();
	}

	
	/**
	 * 填充Viewpager的adapter
	 */
	private void initViewPager() {
		mViewPager.setAdapter(new ViewPagerAdapter(this));
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Keeps all three page views in mViews for the life of the pager; positions 0 to 2 map
	 * straight to list indexes.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		private List<View> mViews = null;

		public ViewPagerAdapter(Context context) {
			mViews = new ArrayList<View>();
			View view = null;
			
			//添加guide1
			view = LayoutInflater.from(context).inflate(
					R.layout.guide0, null);
			ImageView im0 = (ImageView)view.findViewById(R.id.image);
			im0.setImageDrawable(ImageUtil.getBitmapFromResorceId(GuideActivity.this.context, R.drawable.guide1));
			mViews.add(view);
			
			//添加guide2
			view = LayoutInflater.from(context).inflate(
					R.layout.guide1, null);
			ImageView im1 = (ImageView)view.findViewById(R.id.image);
			im1.setImageDrawable(ImageUtil.getBitmapFromResorceId(GuideActivity.this.context, R.drawable.guide2));
			mViews.add(view);
			
			//添加guide3
			view = LayoutInflater.from(context).inflate(
					R.layout.guide2, null);
			ImageView im2 = (ImageView)view.findViewById(R.id.image);
			im2.setImageDrawable(ImageUtil.getBitmapFromResorceId(GuideActivity.this.context, R.drawable.guide3));
			mViews.add(view);
			
			// view still holds the third page here, so only the last page gets the start button.
			Button btn = (Button)view.findViewById(R.id.startbtn);
			btn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					// Writes "0" under isfirststart in shared preferences before MainActivity is
					// started.
					SharedPreferenceUtil.setInfoToShared("isfirststart", "0");
					
					Intent intent = new Intent();
					intent.setClass(GuideActivity.this, MainActivity.class);
					startActivity(intent);
					
					// Finishing removes the guide from the back stack, so Back from MainActivity
					// does not return here.
					GuideActivity.this.finish();
				}});
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		
		/**
		 * Only detaches the stored view, which stays in mViews and can be added again when the
		 * user swipes back.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}
		
		/**
		 * Returns the page view itself as the key for this position.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public void finishUpdate(View container) {
		}

		/**
		 * Identity comparison is enough because instantiateItem uses the view as its key.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		
		
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returning null means the pager keeps no adapter state of its own; the pages are rebuilt
		 * from resources whenever the activity is created.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

}
