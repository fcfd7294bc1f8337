/*
 * Shows finished downloads from a download-manager cursor as rows with a title and a formatted
 * total size. The constructor resolves every column index once from the cursor it is given.
 * newView inflates a row and attaches a ViewHolder as its tag. bindView later casts that tag back
 * and fills it from the current cursor row.
 */
package com.calnolor.peoplevideo.usercenter.adapter;

import com.lemon.android.download.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.utils.GetFileSizeUtils;

public class UserCacheDoneCursorAdapter extends CursorAdapter {

	private Context mContext;

	private Cursor mCursor;

	private final int mIdColumnId;

	private final int mTitleColumnId;

	private final int mStatusColumnId;

	private final int mReasonColumnId;

	private final int mTotalBytesColumnId;

	private final int mCurrentBytesColumnId;

	private final int mMediaTypeColumnId;

	private final int mDateColumnId;

	private final int mDescriptionId;

	private final int mColumnLocalUrlId;

	/**
	 * The cursor must be non-null and carry every listed column, since getColumnIndexOrThrow
	 * throws IllegalArgumentException for a missing column.
	 */
	public UserCacheDoneCursorAdapter(Context mContext, Cursor mCursor) {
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
		this.mColumnLocalUrlId = mCursor
				.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// 设置布局
		View convertView = LayoutInflater.from(mContext).inflate(
				R.layout.user_center_cache_done_layout, null);

		// The holder is attached here, once per inflated row, because bindView relies on the tag
		// being present.
		setViewHolder(convertView);

		return convertView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Values come from the cursor kept at construction; CursorAdapter moves its own cursor to
		// the row before calling bindView, so the two agree while that cursor is still the one
		// given to the constructor.
		String mVideoTitle = mCursor.getString(mTitleColumnId);
		long mVideoSize = mCursor.getLong(mTotalBytesColumnId);

		ViewHolder viewHolder = (ViewHolder) view.getTag();

		viewHolder.mVideoTitleTextView.setText(mVideoTitle);
		// The title and the file's local URI are stored as view tags, so the row view alone
		// carries them without the cursor.
		viewHolder.mVideoTitleTextView.setTag(mVideoTitle);
		viewHolder.mVideoSizeTextView.setText(GetFileSizeUtils.getInstance()
				.FormetFileSize(mVideoSize));
		viewHolder.mVideoSizeTextView.setTag(mCursor
				.getString(mColumnLocalUrlId));
	}

	/**
	 * Looks up the two text views once and stores them in the view's tag, so rebinding a recycled
	 * row skips findViewById.
	 */
	private void setViewHolder(View view) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mVideoTitleTextView = (TextView) view
				.findViewById(R.id.video_title_tex_tview);
		viewHolder.mVideoSizeTextView = (TextView) view
				.findViewById(R.id.video_size_text_view);
		view.setTag(viewHolder);
	}

	private static class ViewHolder {
		TextView mVideoTitleTextView;
		TextView mVideoSizeTextView;
	}

}
