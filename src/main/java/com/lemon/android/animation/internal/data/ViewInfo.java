/*
 * Wraps a view for an animation, optionally with a ShadowView bitmap copy of it, and carries a
 * fraction that callers set and read. clear either frees the shadow bitmap or, when there is no
 * shadow, restores any stored alpha, and then drops the view reference.
 */
package com.lemon.android.animation.internal.data;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.lemon.android.animation.internal.ui.ShadowView;

public class ViewInfo {
	
	private static final String TAG = "ViewInfo";
	
    private View mView;
    /**
     * -1 means no alpha was stored, so clear leaves the view's alpha untouched.
     */
    private float mViewStoredAlpha = -1;

    private ShadowView mShadowView;
    
    private float mFraction;
	
	public ViewInfo(View view, boolean needCreateShadow){
		mView = view;
		if(needCreateShadow){
	        // Returns null when the cache bitmap can't be built; the ViewInfo still works, but
	        // getShadowViewRect then returns null.
	        mShadowView = ShadowView.createShadowView(mView);
	        if (mShadowView == null) {
	            Log.e(TAG,"Error happens on createShadowView!");
	        }
		}
	}
	
	public void setFraction(float fraction){
		mFraction = fraction;
	}
	
	public float getFraction(){
		return mFraction;
	}
	
	public Rect getShadowViewRect(){
		if(mShadowView != null){
			return mShadowView.getShadowViewRect();
		}
		return null;
	}
	
	public float getViewStoredAlpha(){
		return mViewStoredAlpha;
	}
	
	public ShadowView getShadowView(){
		return mShadowView;
	}
	
	public View getView(){
		return mView;
	}
	
	public void clear(){
        if(mShadowView == null){
        	if(mViewStoredAlpha != -1){
            	mView.setAlpha(mViewStoredAlpha);
        	}
        }
        else{
        	mShadowView.clear();
        }
        mView = null;
	}
    
	
}
