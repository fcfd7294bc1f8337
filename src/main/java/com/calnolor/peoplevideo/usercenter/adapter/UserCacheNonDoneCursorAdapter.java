/*
 * Shows unfinished downloads as rows with a title, a downloaded/total size with percentage, a
 * progress bar and a state button. The bar is an image scaled horizontally from its left edge by
 * the fraction done. The button's label, color, icon and click action follow the row's status.
 * Clicks go to DownloadStateChangeListener with the row's download id. mIsDownloadStateCanChanged
 * and Constant.ISSDKMATCH together decide whether the button and its divider are shown.
 */
package com.calnolor.peoplevideo.usercenter.adapter;

import com.lemon.android.download.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;
import com.nineoldandroids.view.ViewHelper;
import com.calnolor.peoplevideo.global.Constant;
import com.calnolor.peoplevideo.utils.GetFileSizeUtils;
import com.calnolor.peoplevideo.utils.StringUtils;

public class UserCacheNonDoneCursorAdapter extends CursorAdapter {

	private Context mContext;

	/**
	 * Defaults to true, so the state button shows. It is read only when paused, running or failed
	 * rows are bound and ISSDKMATCH is false. A change reaches rows already on screen only once
	 * they are bound again.
	 */
	private boolean mIsDownloadStateCanChanged = true;

	/**
	 * The click handlers call this without a null check, so it must be set before a paused,
	 * running or failed row can be tapped.
	 */
	private DownloadStateChangeListener mDownloadStateChangeListener;

	private Cursor mCursor;

	public void setDownloadStateCanChanged(boolean mIsDownloadStateCanChanged) {
		this.mIsDownloadStateCanChanged = mIsDownloadStateCanChanged;
	}

	public void setDownloadStateChangeListener(
			DownloadStateChangeListener mDownloadStateChangeListener) {
		this.mDownloadStateChangeListener = mDownloadStateChangeListener;
	}

	private final int mIdColumnId;

	private final int mTitleColumnId;

	private final int mStatusColumnId;

	private final int mReasonColumnId;

	private final int mTotalBytesColumnId;

	private final int mCurrentBytesColumnId;

	private final int mMediaTypeColumnId;

	private final int mDateColumnId;

	private final int mDescriptionId;

	private final int mIdColumnLocalUri;

	/**
	 * The cursor must be non-null and hold every listed column, or getColumnIndexOrThrow throws.
	 */
	public UserCacheNonDoneCursorAdapter(Context mContext, Cursor mCursor) {
		super(mContext, mCursor);
		this.mContext = mContext;
		if (mCursor != null) {
			this.mCursor = mCursor;
		}
		this.mIdColumnId = mCursor
				.getColumnIndexOrThrow(DownloadManager.COLUMN_ID);
		this.mTitleColumnId = mCursor
				.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE);
		this.mStatusColumnId = mCursor
				.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
		this.mReasonColumnId = mCursor
				.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON);
		this.mTotalBytesColumnId = mCursor
				.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_BYTES);
		this.mCurrentBytesColumnId = mCursor
				.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
		this.mMediaTypeColumnId = mCursor
				.getColumnIndexOrThrow(DownloadManager.COLUMN_MEDIA_TYPE);
		this.mDateColumnId = mCursor
				.getColumnIndexOrThrow(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP);
		this.mDescriptionId = mCursor
				.getColumnIndexOrThrow(DownloadManager.COLUMN_DESCRIPTION);
		this.mIdColumnLocalUri = mCursor
				.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// 设置布局
		View convertView = LayoutInflater.from(mContext).inflate(
				R.layout.user_center_cache_non_done_layout, null);

		setViewHolder(convertView);

		return convertView;

	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// These values are read from the stored cursor, which the base adapter has moved to the
		// row being bound.
		String mVideoTitle = mCursor.getString(mTitleColumnId);
		long mVideoTotalSize = mCursor.getLong(mTotalBytesColumnId);
		long mVideoCurrentSize = mCursor.getLong(mCurrentBytesColumnId);
		// Declared final because the click handlers below capture them. Each bind therefore
		// installs a handler that carries its own row's id, even on a recycled view.
		final int downloadState = mCursor.getInt(mStatusColumnId);
		final long downloadId = mCursor.getLong(mIdColumnId);
		// The fraction done; for example, 30 MB of 120 MB gives 0.25. An unknown total of -1 makes
		// it negative, and float division by a zero total gives infinity or NaN instead of
		// throwing; NaN is taken as 0.
		float mPercent = (float) mVideoCurrentSize / (float) mVideoTotalSize;
		if (Float.isNaN(mPercent)) {
			mPercent = 0;
		}
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		viewHolder.mVideoTitleTextView.setText(mVideoTitle);

		viewHolder.mVideoSizeTextView.setText(GetFileSizeUtils.getInstance()
				.FormetFileSize(mVideoCurrentSize)
				+ "/"
				+ GetFileSizeUtils.getInstance().FormetFileSize(mVideoTotalSize)
				+ " (" + StringUtils.getPercentFormat(mPercent, 2, 0) + ")");

		// Only pending, paused, running and failed rows are styled. Any other status leaves the
		// reused view as its last bind set it. Pending rows clear the click handler but set no
		// visibility, so that also carries over.
		switch (downloadState) {
		// A waiting row clears any handler left from an earlier bind, so tapping it does nothing.
		case DownloadManager.STATUS_PENDING:
			viewHolder.mDownloadStateTextView.setOnClickListener(null);
			// Pivot (0,0) makes the scale shrink toward the left edge, so the bar fills from left
			// to right.
			ViewHelper.setPivotX(viewHolder.mProgressImageView, 0);
			ViewHelper.setPivotY(viewHolder.mProgressImageView, 0);
			// Clamps the fraction to the range 0 to 1. For example, 500 bytes of an unknown total
			// of -1 gives -500 and draws an empty bar, while an infinite fraction draws a full
			// bar.
			if (mPercent <= 0) {
				ViewHelper.setScaleX(viewHolder.mProgressImageView, 0);
			} else if (mPercent >= 1) {
				ViewHelper.setScaleX(viewHolder.mProgressImageView, 1);
			} else {
				ViewHelper.setScaleX(viewHolder.mProgressImageView, mPercent);
			}
			
			viewHolder.mProgressImageView
					.setBackgroundResource(R.drawable.progress_gray);
			viewHolder.mDownloadStateTextView.setText(R.string.waiting_download);
			viewHolder.mDownloadStateTextView.setTextColor(mContext.getResources().getColor(R.color.gray));
			viewHolder.mDownloadStateTextView.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources()
					.getDrawable(R.drawable.waiting_download), null, null);
			
			
			
			break;
		// A paused row shows a gray bar, and its button resumes that download id.
		case DownloadManager.STATUS_PAUSED:
			ViewHelper.setPivotX(viewHolder.mProgressImageView, 0);
			ViewHelper.setPivotY(viewHolder.mProgressImageView, 0);
			if (mPercent <= 0) {
				ViewHelper.setScaleX(viewHolder.mProgressImageView, 0);
			} else if (mPercent >= 1) {
				ViewHelper.setScaleX(viewHolder.mProgressImageView, 1);
			} else {
				ViewHelper.setScaleX(viewHolder.mProgressImageView, mPercent);
			}
			viewHolder.mProgressImageView
					.setBackgroundResource(R.drawable.progress_gray);
			viewHolder.mDownloadStateTextView.setText(R.string.pause_download);
			viewHolder.mDownloadStateTextView.setTextColor(mContext.getResources().getColor(R.color.gray));
			viewHolder.mDownloadStateTextView.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources()
					.getDrawable(R.drawable.pause_download), null, null);
			viewHolder.mDownloadStateTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDownloadStateChangeListener.resumeDownload(downloadId);
				}
			});
			// Visibility is only set when ISSDKMATCH is false; otherwise the button and divider
			// keep whatever visibility they last had. INVISIBLE, unlike GONE, keeps their space,
			// so the row's layout does not shift.
			if (!Constant.ISSDKMATCH) {
				if (this.mIsDownloadStateCanChanged) {
					viewHolder.mDownloadStateTextView.setVisibility(View.VISIBLE);
					viewHolder.mVlineImagView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.mDownloadStateTextView
							.setVisibility(View.INVISIBLE);
					viewHolder.mVlineImagView.setVisibility(View.INVISIBLE);
				}
			}

			break;
		// A running row shows a blue bar, and its button pauses that download id.
		case DownloadManager.STATUS_RUNNING:
			ViewHelper.setPivotX(viewHolder.mProgressImageView, 0);
			ViewHelper.setPivotY(viewHolder.mProgressImageView, 0);
			if (mPercent <= 0) {
				ViewHelper.setScaleX(viewHolder.mProgressImageView, 0);
			} else if (mPercent >= 1) {
				ViewHelper.setScaleX(viewHolder.mProgressImageView, 1);
			} else {
				ViewHelper.setScaleX(viewHolder.mProgressImageView, mPercent);
			}
			viewHolder.mProgressImageView
					.setBackgroundResource(R.drawable.progress_blue);
			viewHolder.mDownloadStateTextView.setText(R.string.downloading);
			viewHolder.mDownloadStateTextView.setTextColor(mContext.getResources().getColor(R.color.blue));
			viewHolder.mDownloadStateTextView.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources()
					.getDrawable(R.drawable.downloading), null, null);
			viewHolder.mDownloadStateTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDownloadStateChangeListener.pauseDownload(downloadId);
				}
			});
			if (!Constant.ISSDKMATCH) {
				if (this.mIsDownloadStateCanChanged) {
					viewHolder.mDownloadStateTextView.setVisibility(View.VISIBLE);
					viewHolder.mVlineImagView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.mDownloadStateTextView
							.setVisibility(View.INVISIBLE);
					viewHolder.mVlineImagView.setVisibility(View.INVISIBLE);
				}
			}
			break;

		// A failed row always draws an empty bar, whatever its byte counts, and reuses the waiting
		// icon. Its button restarts that download id.
		case DownloadManager.STATUS_FAILED:
			ViewHelper.setPivotX(viewHolder.mProgressImageView, 0);
			ViewHelper.setPivotY(viewHolder.mProgressImageView, 0);
			ViewHelper.setScaleX(viewHolder.mProgressImageView, 0);
			viewHolder.mProgressImageView
					.setBackgroundResource(R.drawable.progress_gray);
			viewHolder.mDownloadStateTextView.setText(R.string.failed_download);
			viewHolder.mDownloadStateTextView.setTextColor(mContext.getResources().getColor(R.color.gray));
			viewHolder.mDownloadStateTextView.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources()
					.getDrawable(R.drawable.waiting_download), null, null);
			viewHolder.mDownloadStateTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDownloadStateChangeListener.restartDownload(downloadId);
				}
			});
			if (!Constant.ISSDKMATCH) {
				if (this.mIsDownloadStateCanChanged) {
					viewHolder.mDownloadStateTextView.setVisibility(View.VISIBLE);
					viewHolder.mVlineImagView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.mDownloadStateTextView
							.setVisibility(View.INVISIBLE);
					viewHolder.mVlineImagView.setVisibility(View.INVISIBLE);
				}
			}
			break;
		}

	}

	/**
	 * Looks up every row view once per inflated layout and stores them as the view's tag for
	 * bindView to cast back.
	 */
	private void setViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mProgressImageView = (ImageView) convertView
				.findViewById(R.id.progress_image_view);
		viewHolder.mVlineImagView = (ImageView) convertView
				.findViewById(R.id.vline);
		viewHolder.mContainerLinearLayout = (LinearLayout) convertView
				.findViewById(R.id.container_linear_layout);
		viewHolder.mVideoTitleTextView = (TextView) convertView
				.findViewById(R.id.video_title_tex_tview);
		viewHolder.mVideoSizeTextView = (TextView) convertView
				.findViewById(R.id.video_size_text_view);
		viewHolder.mDownloadStateTextView = (TextView) convertView
				.findViewById(R.id.download_state_text_view);

		convertView.setTag(viewHolder);
	}

	private static class ViewHolder {
		ImageView mProgressImageView;
		LinearLayout mContainerLinearLayout;
		TextView mVideoTitleTextView;
		TextView mVideoSizeTextView;
		TextView mDownloadStateTextView;
		ImageView mVlineImagView;
	}

	/*
	 * 下载暂停，下载重启接口
	 */
	public interface DownloadStateChangeListener {
		/**
		 * Each callback gets the COLUMN_ID of the tapped row. Running rows call pause, failed rows
		 * call restart and paused rows call resume.
		 */
		public void pauseDownload(long downloadId);

		public void restartDownload(long downloadId);

		public void resumeDownload(long downloadId);
	}

}
