package com.lemon.android.listview.swipeoptional;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * Touch listener for a ListView that lets a row be swiped sideways to show an option behind it:
 * swiping left shows text1 on color1 at the right end, swiping right shows text2 on color2 at the
 * left end. The row's content (the view with the given container id) slides away over its own
 * background, on which the option is drawn. A swipe past half the option's width leaves the option
 * open; the next touch closes it, and in Dismiss mode a tap on the option calls onDismiss with the
 * row's ListView position (headers counted). A plain tap on a row calls onClickListView and is
 * left to the ListView as well.
 */
public class ListViewSwipeOptional implements View.OnTouchListener {

	/** SwipeType in which a tap on the open option removes the row through onDismiss. */
	public static final int Dismiss = 1;

	public int SwipeType;

	public interface TouchCallbacks {

		void onDismiss(ListView listView, int[] positions);

		void onClickListView(View clickView, int position);

		void menuIsShowingHook();

		void menuIsClosedHook();

		/** A vertical drag ended; position is the last visible one. */
		void loadDataForScroll(int position);

		/** The option was swiped open. */
		void halfSwipeListView(int position);

		/** The row was swiped past half its width (the option opens as well). */
		void fullSwipeListView(int position);
	}

	private static final int OPTION_WIDTH_DP = 80;
	private static final int OPTION_TEXT_SP = 16;

	private ListView mListView;
	private TouchCallbacks mCallbacks;
	private int mContainerId;
	private Option mLeftSwipeOption;
	private Option mRightSwipeOption;
	private int mSlop;
	private int mOptionWidth;

	private float mDownX;
	private float mDownY;
	private int mDownPosition = ListView.INVALID_POSITION;
	private View mDownView;
	private boolean mSwiping;
	private boolean mScrolling;

	private View mOpenView;
	private int mOpenPosition;
	private boolean mTouchOnOption;

	public ListViewSwipeOptional(ListView listView, TouchCallbacks callbacks, Context context,
			int containerViewId, String color1, String color2, String text1, String text2,
			Drawable icon1, Drawable icon2) {
		mListView = listView;
		mCallbacks = callbacks;
		mContainerId = containerViewId;
		float density = context.getResources().getDisplayMetrics().density;
		float textSize = OPTION_TEXT_SP * context.getResources().getDisplayMetrics().scaledDensity;
		mLeftSwipeOption = new Option(color1, text1, icon1, textSize);
		mRightSwipeOption = new Option(color2, text2, icon2, textSize);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mOptionWidth = (int) (OPTION_WIDTH_DP * density);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mSwiping = false;
			mScrolling = false;
			if (mOpenView != null) {
				mTouchOnOption = optionRect().contains((int) x, (int) y);
				return true;
			}
			mDownPosition = mListView.pointToPosition((int) x, (int) y);
			mDownView = container(mDownPosition);
			return false;

		case MotionEvent.ACTION_MOVE:
			if (mOpenView != null) {
				return true;
			}
			if (mDownView == null) {
				return false;
			}
			float dx = x - mDownX;
			if (!mSwiping && !mScrolling) {
				if (Math.abs(dx) > mSlop && Math.abs(dx) > Math.abs(y - mDownY)) {
					mSwiping = true;
					mListView.requestDisallowInterceptTouchEvent(true);
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					mListView.onTouchEvent(cancel);
					cancel.recycle();
				} else if (Math.abs(y - mDownY) > mSlop) {
					mScrolling = true;
				}
			}
			if (mSwiping) {
				slide(mDownView, (int) dx);
				return true;
			}
			return false;

		case MotionEvent.ACTION_UP:
			if (mOpenView != null) {
				boolean confirmed = mTouchOnOption && optionRect().contains((int) x, (int) y);
				int position = mOpenPosition;
				close();
				if (confirmed && SwipeType == Dismiss) {
					mCallbacks.onDismiss(mListView, new int[] { position });
				}
				return true;
			}
			View downView = mDownView;
			mDownView = null;
			if (mSwiping) {
				int distance = (int) (x - mDownX);
				if (Math.abs(distance) >= mOptionWidth / 2) {
					slide(downView, distance > 0 ? mOptionWidth : -mOptionWidth);
					mOpenView = downView;
					mOpenPosition = mDownPosition;
					mCallbacks.menuIsShowingHook();
					if (Math.abs(distance) >= downView.getWidth() / 2) {
						mCallbacks.fullSwipeListView(mDownPosition);
					} else {
						mCallbacks.halfSwipeListView(mDownPosition);
					}
				} else {
					slide(downView, 0);
				}
				return true;
			}
			if (mScrolling) {
				mCallbacks.loadDataForScroll(mListView.getLastVisiblePosition());
			} else if (downView != null
					&& mListView.pointToPosition((int) x, (int) y) == mDownPosition) {
				mCallbacks.onClickListView(
						mListView.getChildAt(mDownPosition - mListView.getFirstVisiblePosition()),
						mDownPosition);
			}
			return false;

		case MotionEvent.ACTION_CANCEL:
			if (mSwiping && mDownView != null) {
				slide(mDownView, 0);
			}
			mDownView = null;
			return false;

		default:
			return false;
		}
	}

	/** The container view of the row at position, or null (e.g. a header, which has none). */
	private View container(int position) {
		View row = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
		return row == null ? null : row.findViewById(mContainerId);
	}

	/**
	 * Moves the container's content by offset (negative: to the left) and shows the option in the
	 * space it leaves; 0 puts the row back as it was.
	 */
	private void slide(View container, int offset) {
		Drawable background = container.getBackground();
		if (offset == 0) {
			if (background instanceof OptionBackground) {
				container.setBackgroundDrawable(((OptionBackground) background).mOriginal);
			}
			container.scrollTo(0, 0);
			return;
		}
		OptionBackground optionBackground;
		if (background instanceof OptionBackground) {
			optionBackground = (OptionBackground) background;
		} else {
			optionBackground = new OptionBackground(background);
			container.setBackgroundDrawable(optionBackground);
		}
		optionBackground.mOption = offset < 0 ? mLeftSwipeOption : mRightSwipeOption;
		optionBackground.mOffset = offset;
		container.scrollTo(-offset, 0);
		optionBackground.invalidateSelf();
	}

	private void close() {
		slide(mOpenView, 0);
		mOpenView = null;
		mCallbacks.menuIsClosedHook();
	}

	/** Where the open option is, in ListView coordinates. */
	private Rect optionRect() {
		Rect rect = ((OptionBackground) mOpenView.getBackground()).optionBounds(
				new Rect(0, 0, mOpenView.getWidth(), mOpenView.getHeight()));
		int[] list = new int[2];
		int[] view = new int[2];
		mListView.getLocationInWindow(list);
		mOpenView.getLocationInWindow(view);
		rect.offset(view[0] - list[0], view[1] - list[1]);
		return rect;
	}

	/** A swipe option: text (and icon, if any) on a coloured field. */
	private static class Option {
		final Paint mFill = new Paint();
		final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG);
		final String mLabel;
		final Drawable mIcon;

		Option(String color, String label, Drawable icon, float textSize) {
			mFill.setColor(Color.parseColor(color));
			mText.setColor(Color.WHITE);
			mText.setTextSize(textSize);
			mText.setTextAlign(Paint.Align.CENTER);
			mLabel = label;
			mIcon = icon;
		}

		void draw(Canvas canvas, Rect bounds) {
			canvas.drawRect(bounds, mFill);
			float textY = bounds.exactCenterY() - (mText.descent() + mText.ascent()) / 2;
			if (mIcon != null) {
				int w = mIcon.getIntrinsicWidth();
				int h = mIcon.getIntrinsicHeight();
				int top = bounds.centerY() - h;
				mIcon.setBounds(bounds.centerX() - w / 2, top, bounds.centerX() + w / 2, top + h);
				mIcon.draw(canvas);
				textY += h / 2;
			}
			if (mLabel != null) {
				canvas.save();
				canvas.clipRect(bounds);
				canvas.drawText(mLabel, bounds.exactCenterX(), textY, mText);
				canvas.restore();
			}
		}
	}

	/** The container's own background with the option drawn in the space the content left. */
	private static class OptionBackground extends Drawable {
		final Drawable mOriginal;
		Option mOption;
		int mOffset;

		OptionBackground(Drawable original) {
			mOriginal = original;
		}

		/** The part of bounds (the container's) the option takes. */
		Rect optionBounds(Rect bounds) {
			if (mOffset < 0) {
				bounds.left = bounds.right + mOffset;
			} else {
				bounds.right = bounds.left + mOffset;
			}
			return bounds;
		}

		@Override
		public void draw(Canvas canvas) {
			if (mOriginal != null) {
				mOriginal.setBounds(getBounds());
				mOriginal.draw(canvas);
			}
			mOption.draw(canvas, optionBounds(new Rect(getBounds())));
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
