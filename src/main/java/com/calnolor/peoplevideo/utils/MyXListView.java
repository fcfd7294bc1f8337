/*
 * Narrows when the list takes over a touch stream: it intercepts only when the base XListView
 * would, and a gesture detector fed the same event also reports a scroll.
 */
package com.calnolor.peoplevideo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.calnolor.peoplevideo.views.XListView;

/**
 * 
 *         事件消耗
 */
public class MyXListView extends XListView {
	private GestureDetector mGestureDetector;
	View.OnTouchListener mGestureListener;

	public MyXListView(Context context) {
		super(context);
		mGestureDetector = new GestureDetector(new YScrollDetector());
	}

	public MyXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mGestureDetector = new GestureDetector(new YScrollDetector());
	}

	public MyXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Every constructor creates the detector, and onInterceptTouchEvent uses it.
		mGestureDetector = new GestureDetector(new YScrollDetector());
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Because && short-circuits, the detector only sees events that the base class wants to
		// intercept.
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			// Every branch returns true, so any scroll the detector recognises counts as handled,
			// whatever its direction.
			if (distanceY == 0 || distanceX == 0) {
				return true;
			} else if (Math.abs(distanceY) < Math.abs(distanceX)) {
				return true;
			}

			return true;
		}
	}

}
