package com.calnolor.peoplevideo.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * List that lays its items side by side and scrolls them sideways by drag or fling. Only the items
 * in view are child views. A tap on an item is reported to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	// Adapter position of child 0, and its left edge (0 or less).
	private int mFirstPosition;
	private int mFirstLeft;
	// Distance in px the items still have to move to the left.
	private int mPendingScroll;
	private final Scroller mScroller;
	private int mLastFlingX;
	private final GestureDetector mGestureDetector;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			removeAllViewsInLayout();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			mFirstPosition = 0;
			mFirstLeft = 0;
			removeAllViewsInLayout();
			requestLayout();
		}
	};

	private final Runnable mFlingStep = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollItems(mScroller.getCurrX() - mLastFlingX);
				mLastFlingX = mScroller.getCurrX();
				post(this);
			}
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
					// A sideways drag is this list's: the list around it must not take it over.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				scrollItems((int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mScroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
				mLastFlingX = 0;
				post(mFlingStep);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						int position = mFirstPosition + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		mScroller.forceFinished(true);
		mFirstPosition = 0;
		mFirstLeft = 0;
		mPendingScroll = 0;
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** Scrolls so that the item at this position is the first one. */
	@Override
	public void setSelection(int position) {
		mFirstPosition = position;
		mFirstLeft = 0;
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event also goes to the detector, even when an item view handles it.
		boolean handled = super.dispatchTouchEvent(ev);
		return mGestureDetector.onTouchEvent(ev) | handled;
	}

	private void scrollItems(int dx) {
		mPendingScroll += dx;
		if (getWidth() > 0) {
			fill();
			invalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			// The items are measured again for the new size.
			removeAllViewsInLayout();
		}
		fill();
	}

	/**
	 * Applies the pending scroll, drops the items that left the view, adds the ones that came in
	 * and places them. The first item never starts right of the left edge, and the last never
	 * ends left of the right edge unless all items fit.
	 */
	private void fill() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (mFirstPosition >= count) {
			removeAllViewsInLayout();
			mFirstPosition = Math.max(count - 1, 0);
			mFirstLeft = 0;
		}
		int width = getWidth();
		mFirstLeft -= mPendingScroll;
		mPendingScroll = 0;
		if (count == 0) {
			return;
		}

		while (getChildCount() > 0 && mFirstLeft + getChildAt(0).getMeasuredWidth() <= 0) {
			mFirstLeft += getChildAt(0).getMeasuredWidth();
			removeViewInLayout(getChildAt(0));
			mFirstPosition++;
		}
		fillLeft();
		int right = mFirstLeft;
		for (int i = 0; i < getChildCount(); i++) {
			right += getChildAt(i).getMeasuredWidth();
		}
		while (getChildCount() > 0
				&& right - getChildAt(getChildCount() - 1).getMeasuredWidth() >= width) {
			right -= getChildAt(getChildCount() - 1).getMeasuredWidth();
			removeViewInLayout(getChildAt(getChildCount() - 1));
		}
		while (right < width && mFirstPosition + getChildCount() < count) {
			right += addItem(mFirstPosition + getChildCount(), -1).getMeasuredWidth();
		}
		if (right < width && mFirstPosition + getChildCount() == count) {
			mFirstLeft += width - right;
			fillLeft();
		}

		int x = mFirstLeft;
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	/** Adds items at the left while there is room, and keeps the first item from leaving a gap. */
	private void fillLeft() {
		while (mFirstLeft > 0 && mFirstPosition > 0) {
			mFirstPosition--;
			mFirstLeft -= addItem(mFirstPosition, 0).getMeasuredWidth();
		}
		if (mFirstPosition == 0 && mFirstLeft > 0) {
			mFirstLeft = 0;
		}
	}

	private View addItem(int position, int index) {
		View child = mAdapter.getView(position, null, this);
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, lp, true);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int heightSpec;
		if (lp.height >= 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
			heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		}
		int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
		return child;
	}
}
