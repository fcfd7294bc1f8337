/*
 * Feeds a list whose rows each hold two search-result cells, mapping each row index onto a pair of
 * entries in the shared contents list. getCount turns the entry count into a row count. getView
 * fills a row's cells from entries position*2 and position*2+1, and hides a cell whose entry is
 * past the end or has ismIsFakeData set. Tapping a cell's image reads the entry data stored on the
 * image's tag and starts DetailActivity with the content address, numeric object type and look
 * type as extras. setItems only swaps the list reference and does not redraw by itself.
 */
package com.calnolor.peoplevideo.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;
import com.squareup.picasso.Picasso;
import com.calnolor.peoplevideo.activity.DetailActivity;
import com.calnolor.peoplevideo.activity.SearchActivity;
import com.calnolor.peoplevideo.global.TagObject;
import com.calnolor.peoplevideo.search.bean.SearchRelateItem;
import com.calnolor.peoplevideo.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchDetailAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Stays null after the one-argument constructor until setItems runs, and getCount and getView
	 * dereference it with no check, so it must be set before the list first asks for rows.
	 */
	private List<SearchRelateItem> contents;
	/**
	 * Cells per row; getCount and getView both derive the row-to-entry mapping from it, but
	 * getView looks up only item1 and item2, so raising it past 2 needs matching cells in the
	 * layout.
	 */
	static final int columnImageNum = 2;

	public SearchDetailAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@SuppressWarnings("rawtypes")
	public SearchDetailAdapter(Context context, List items) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		contents = items;
	}

	@Override
	public int getCount() {
		// Rounds up so an odd last entry still gets its own row: 5 entries give 5 % 2 = 1, so 5 /
		// 2 + 1 = 3 rows, while 4 entries give exactly 2.
		return ((contents.size() % columnImageNum == 0) ? (contents.size() / columnImageNum)
				: (contents.size() / columnImageNum + 1));
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	// 每一行显示两个item
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Rebuilt on every call from the row view, which may be recycled, so index i always holds
		// the cell for column i.
		List<View> lstImageItem = new ArrayList<View>();
		// 如果convertView为空，则使用LayoutInflater去装载列表项布局
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.relative_item_two, null);

			lstImageItem.add(convertView.findViewById(R.id.item1));
			lstImageItem.add(convertView.findViewById(R.id.item2));
		} else {
			lstImageItem.add(convertView.findViewById(R.id.item1));
			lstImageItem.add(convertView.findViewById(R.id.item2));
		}

		// 设置控件集到convertView
		for (int i = 0; i < columnImageNum; i++) {
			// Entry index for column i; for example, row 2 maps to entries 4 and 5.
			final int itemPosition = (position * columnImageNum) + i;

			// A cell shows only when its entry exists (itemPosition + 1 <= size, i.e. itemPosition
			// < size) and is not fake; with 5 entries, row 2's second cell is index 5 and is
			// hidden. Short-circuit evaluation keeps contents.get from running on an out-of-range
			// index.
			View itemView = lstImageItem.get(i);
			// 判断是否有数据，假数据不显示
			if (itemPosition + 1 <= contents.size()
					&& !contents.get(itemPosition).ismIsFakeData()) {
				// Visibility is set in both branches because a recycled row may have had this cell
				// hidden for an earlier row.
				itemView.setVisibility(View.VISIBLE);
				ImageView imageView = (ImageView) itemView
						.findViewById(R.id.image);
				ImageView check_imageView = (ImageView) itemView
						.findViewById(R.id.checkimage);
				// The check mark image is hidden on every bind in this adapter.
				check_imageView.setVisibility(View.GONE);
				TextView textView = (TextView) itemView
						.findViewById(R.id.text1);
				textView.setText(contents.get(itemPosition).getContName());

				// When there is no image address, the pending load is cancelled and the drawable
				// cleared, so a recycled cell neither keeps nor later receives the previous
				// entry's picture.
				if (StringUtils.isNotEmpty(contents.get(itemPosition)
						.getContImage())) {
					Picasso.with(mContext)
							.load(contents.get(itemPosition).getContImage())
							.into(imageView);
				} else {
					Picasso.with(mContext).cancelRequest(imageView);
					imageView.setImageDrawable(null);
				}
				// Per-entry click data travels on the image's tag, so the listener reads whichever
				// entry the cell shows at click time.
				TagObject tag_object = new TagObject();
				tag_object.setContUrl(contents.get(itemPosition).getContUrl());
				tag_object.setObjectType(contents.get(itemPosition).getObjType());
				tag_object.setLookType(contents.get(itemPosition).getLookType());
				imageView.setTag(tag_object);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TagObject tagObject = (TagObject) v.getTag();
						try {
							// A non-numeric object type throws here, and the catch below drops the
							// click, so nothing opens.
							int objectType = Integer.parseInt(tagObject
									.getObjectType());
							// Appends the parsed type to the stored query fragment and puts the
							// detail page address in front; for example, contUrl "n=1&c=2" with
							// type 3 gives the query "n=1&c=2&objType=3".
							String contData = tagObject.getContUrl()
									+ "&objType=" + objectType;
							String urlString = "http://app.portal.example/clt/pages/clt/rmsx/detailContent.jsp?"
									+ contData;
							Log.e("url ", urlString);
                            String look_type=tagObject.getLookType();
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							// DetailActivity receives the type as "objectid", the full address as
							// "conturl" and the look type as "look_type"; this screen never sends
							// an episode number.
							bundle.putInt("objectid", objectType);
							bundle.putString("conturl", urlString);
							bundle.putString("look_type", look_type);
							intent.putExtras(bundle);
							intent.setClass(mContext, DetailActivity.class);
							// The slide-animation cast below assumes the context is a
							// SearchActivity; it runs after startActivity, so a failing cast still
							// leaves the detail screen opened.
							mContext.startActivity(intent);
							((SearchActivity) mContext)
									.overridePendingTransition(
											R.anim.slide_in_right,
											R.anim.slide_out_left);
						} catch (Exception e) {

						}

					}
				});
			} else {
				// INVISIBLE rather than GONE keeps the empty cell's space, so the lone entry of an
				// odd last row stays in the first column.
				itemView.setVisibility(View.INVISIBLE);
			}

		}
		return convertView;
	}

	private void setViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.mVideoImageView = (ImageView) view
				.findViewById(R.id.video_image_view);
		holder.mVideoTitelTextView = (TextView) view
				.findViewById(R.id.video_title_text_view);
		holder.mVideoSummaryTextView = (TextView) view
				.findViewById(R.id.video_summary_text_view);
		holder.mVideoDurationTextView = (TextView) view
				.findViewById(R.id.video_duration_text_view);
		view.setTag(holder);
	}

	private class ViewHolder {
		ImageView mVideoImageView;
		TextView mVideoTitelTextView;
		TextView mVideoSummaryTextView;
		TextView mVideoDurationTextView;
	}

	/**
	 * Replaces the list reference without copying it; getCount and getView read the new list on
	 * their next call.
	 */
	@SuppressWarnings("rawtypes")
	public void setItems(List items) {
		contents = items;
	}

}
