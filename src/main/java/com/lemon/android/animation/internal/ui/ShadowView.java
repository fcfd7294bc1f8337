/*
 * A View that draws a bitmap copy of another view. createShadowView takes that copy from the
 * source view's drawing cache, and draw paints it at the top-left corner. getShadowViewRect
 * reports its size, and clear recycles it, after which draw only logs an error.
 */
package com.lemon.android.animation.internal.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

public class ShadowView extends View {
	
	private Bitmap mShadow;
	private Paint mShadowPaint = new Paint();
	
	private ShadowView(View view) {
		super(view.getContext());
	}
	
	/**
	 * Returns null for a null view or when no cache bitmap could be built, so callers must check
	 * the result.
	 */
	public static ShadowView createShadowView(View view){
	    if (view == null) {
	        return null;
	    }
	    ShadowView shadowView = new ShadowView(view);
	    boolean ok = shadowView.initShadow(view);
	    return ok ? shadowView : null;
	}
	
	/**
	 * Temporarily turns caching on with a zero (transparent) background colour, builds the cache
	 * and copies it. It then destroys the cache and restores both settings, so the source view's
	 * cache configuration is unchanged afterwards. A cache built with a non-zero background is
	 * dropped first so that the new one is rebuilt with the zero colour.
	 */
	private boolean initShadow(View view) {
	    boolean willNotCacheDrawing = view.willNotCacheDrawing();
	    int color = view.getDrawingCacheBackgroundColor();
	    if (color != 0) {
	        view.destroyDrawingCache();
	    }
	
	    // force build drawing cache as Bitmap
	    view.setWillNotCacheDrawing(false);
	    view.setDrawingCacheBackgroundColor(0);
	    view.buildDrawingCache();
	
	    boolean ok = false;
	    Bitmap bitmap = view.getDrawingCache();
	    if (bitmap != null) {
	        // The copy is needed because the cache bitmap is destroyed a few lines later.
	        mShadow = Bitmap.createBitmap(bitmap); // Clone a same one
	        ok = true;
	    }
	
	    // restore
	    view.destroyDrawingCache();
	    view.setWillNotCacheDrawing(willNotCacheDrawing);
	    view.setDrawingCacheBackgroundColor(color);
	
	    return ok;
	}
	
	public Bitmap getShadow(){
		return mShadow;
	}

	/**
	 * Builds a new rectangle at origin (0, 0) on each call; it is null once clear has run.
	 */
	public Rect getShadowViewRect() {
		if(mShadow != null){
			int width = mShadow.getWidth();
			int height = mShadow.getHeight();
			return new Rect(0,0,width,height);
		}
		else{
			return null;
		}
	}
	
    @Override
    public void draw(Canvas canvas) {
        if (mShadow != null) {
        	canvas.drawBitmap(mShadow, 0, 0, mShadowPaint);
        } else {
            Log.e("Error", "ShadowView.draw : mShadow is null");
        }
    }	
	
    public void clear(){
    	if(mShadow != null){
        	mShadow.recycle();
        	mShadow = null;			
    	}
    }

}
