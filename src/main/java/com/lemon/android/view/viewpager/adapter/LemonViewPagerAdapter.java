/*
 * A PagerAdapter over a fixed list of ready-made views, with optional page titles. instantiateItem
 * adds the view at a position to the ViewPager and returns that same view as the page key, which
 * is why isViewFromObject compares by identity. destroyItem removes the view again. No state is
 * saved or restored.
 */
package com.lemon.android.view.viewpager.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class LemonViewPagerAdapter extends PagerAdapter {
	private List<View> mViews = null;
	private List<String> mPagerTitles = null;
	
	public LemonViewPagerAdapter(List<View> views) {
		mViews = views;
	}
	
	public LemonViewPagerAdapter(List<View> views, List<String> pagerTitles) {
		mViews = views;
		mPagerTitles = pagerTitles;
	}

	@Override
	public int getCount() {
		// A null view list gives an empty pager.
		if (mViews != null)
			return mViews.size();
		return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Without titles every page title is null. With titles, position indexes that list, so it
		// needs at least as many entries as there are views.
		if (mPagerTitles != null) {
			return mPagerTitles.get(position);
		}
		return null;
	}
	
	@Override  
    public void destroyItem(View container, int position, Object object) {  
        ((ViewPager) container).removeView(mViews.get(position));  
    }  

	@Override  
    public Object instantiateItem(View container, int position) {  
        ((ViewPager) container).addView(mViews.get(position));  
        return mViews.get(position);  
    } 
	
	@Override  
    public int getItemPosition(Object object) {  
        return super.getItemPosition(object);
    }
	
	@Override  
    public void startUpdate(View container) {  
         
    }
	
	@Override  
    public void finishUpdate(View container) {  
         
    }
	
	@Override 
    public void restoreState(Parcelable state, ClassLoader loader) { 
		
    }  

	@Override 
	public Parcelable saveState() {  
		// Returning null means the pager keeps no adapter state across recreation.
		return null;  
	} 
}
