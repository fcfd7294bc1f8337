package com.calnolor.peoplevideo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;

/**
 * ListView with a pull-down refresh header and a load-more footer. The header is the list's first
 * row, added in the constructor, so the adapter's items start at position 1. The footer is added
 * last, at the first setAdapter. Load-more starts when the footer is clicked, or when the list is
 * pulled up past its end and let go.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	// The header and footer follow the finger at 1/1.8 of its travel.
	private static final float OFFSET_RATIO = 1.8f;
	// Letting go with the footer pulled up by more than this many px loads more.
	private static final int PULL_LOAD_MORE_DELTA = 50;
	private static final int SCROLL_DURATION = 400;

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private IXListViewListener mListViewListener;
	private Scroller mScroller;
	// Whether mScroller is bringing back the header (else the footer).
	private boolean mScrollBackHeader;
	private float mLastY = -1;

	private View mHeaderContainer;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private View mHeaderProgress;
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;

	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private View mFooterProgress;
	private boolean mFooterAdded;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		LayoutInflater inflater = LayoutInflater.from(context);

		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContainer = header.findViewById(R.id.xlistview_header_container);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
		// Not selectable: a tap on it never reaches the caller's OnItemClickListener.
		addHeaderView(header, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, after any footer the caller added before.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mPullLoading = false;
		if (enable) {
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			mFooterView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			mFooterContent.setVisibility(View.GONE);
			// The footer stays clickable, so a tap on it still does nothing.
			mFooterView.setOnClickListener(null);
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	/** Ends a refresh: the header slides back out of view. */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	/** Ends a load-more: the footer shows its hint again and can start the next one. */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	/** The text shown after "last refreshed" in the header. */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void startLoadMore() {
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				setHeaderVisibleHeight((int) (getHeaderVisibleHeight() + deltaY / OFFSET_RATIO));
				if (!mPullRefreshing) {
					setHeaderState(getHeaderVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
				}
				setSelection(0);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				setFooterBottomMargin((int) (getFooterBottomMargin() - deltaY / OFFSET_RATIO));
				if (!mPullLoading) {
					setFooterState(getFooterBottomMargin() > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
				}
			}
			break;
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				if (mEnablePullLoad && getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			if (mScrollBackHeader) {
				setHeaderVisibleHeight(mScroller.getCurrY());
			} else {
				setFooterBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	private int getHeaderVisibleHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		lp.height = Math.max(height, 0);
		mHeaderContainer.setLayoutParams(lp);
	}

	/** Slides the header back: fully out, or to its full height while a refresh runs. */
	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		if (height == 0 || (mPullRefreshing && height <= mHeaderHeight)) {
			return;
		}
		int finalHeight = mPullRefreshing ? mHeaderHeight : 0;
		mScrollBackHeader = true;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = Math.max(margin, 0);
		mFooterContent.setLayoutParams(lp);
	}

	private void resetFooterHeight() {
		int margin = getFooterBottomMargin();
		if (margin > 0) {
			mScrollBackHeader = false;
			mScroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void setHeaderState(int state) {
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		if (state == STATE_READY) {
			mHeaderHint.setText(R.string.xlistview_header_hint_ready);
		} else if (state == STATE_LOADING) {
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		}
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}
}
