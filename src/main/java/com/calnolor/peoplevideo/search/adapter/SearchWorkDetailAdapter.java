/*
 * Renders each search work result as a card with cover image, title, actors, area and a play
 * button. Results whose object type is "0" also get a strip of up to six episode cells. getView
 * binds the card, then initSectionPart1 decides which episode cells stay visible and wires their
 * clicks. Every button routes through workToDetailActivity, which builds the detail page address
 * from the item's node and content ids and opens DetailActivity. Click data rides on each button's
 * tag as a TagObject, while the episode number is a fixed argument per cell.
 */
package com.calnolor.peoplevideo.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;
import com.squareup.picasso.Picasso;
import com.calnolor.peoplevideo.activity.DetailActivity;
import com.calnolor.peoplevideo.activity.SearchActivity;
import com.calnolor.peoplevideo.global.TagObject;
import com.calnolor.peoplevideo.search.bean.SearchWorkResultItem;
import com.calnolor.peoplevideo.usercenter.adapter.MyBaseAdapter;
import com.calnolor.peoplevideo.utils.StringUtils;

public class SearchWorkDetailAdapter extends MyBaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context mContext;

	public SearchWorkDetailAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call and convertView is ignored. initSectionPart1
		// only ever hides episode cells and never shows them again, so starting from the layout
		// defaults each time keeps one row's hidden cells from carrying over to another.
		convertView = mLayoutInflater.inflate(
				R.layout.search_xlistview_head_item, null);
		setViewHolder(convertView);
		// The tag holds the holder built just above, so this cast always matches.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (items != null) {
			SearchWorkResultItem searchWorkResultItem = (SearchWorkResultItem) items
					.get(position);
			String url = searchWorkResultItem.getImg();
			// An empty image address cancels any pending load into the view and clears its
			// drawable.
			if (StringUtils.isNotEmpty(url)) {
				Picasso.with(mContext)
						.load(url)
						.into(holder.mVideoPictureHeadImageViewOne);
			} else {
				Picasso.with(mContext).cancelRequest(holder.mVideoPictureHeadImageViewOne);
				holder.mVideoPictureHeadImageViewOne.setImageDrawable(null);
			}
			holder.mVideoCategoryTitleTextViewOne
					.setText(searchWorkResultItem.getContName());
			holder.mActorNameTextViewOne
					.setText(searchWorkResultItem.getActors());
			holder.mLocationTextViewOne
					.setText(searchWorkResultItem.getAREA());

			TagObject tag_object = new TagObject();
			// Builds the query fragment from the node and content ids; node 10 and content 25 give
			// "n=10&c=25", to which workToDetailActivity appends the object type.
			tag_object.setContUrl("n=" + searchWorkResultItem.getNodeId() + "&c="
					+ searchWorkResultItem.getContId());
			tag_object.setObjectType(searchWorkResultItem.getObjType());
			tag_object.setLookType(searchWorkResultItem.getLookType());
			holder.mPlayTextViewOne.setTag(tag_object);
			holder.mPlayTextViewOne.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TagObject tagObject = (TagObject) v.getTag();
					// Episode 0 means none, so the play button opens the detail screen without a
					// "dramasel" extra.
					workToDetailActivity(tagObject.getContUrl(),
							tagObject.getObjectType(), 0,
							tagObject.getLookType());
				}
			});

			// Runs after the basic fields are bound so the episode strip reflects this item's type
			// and episode count.
			initSectionPart1(holder, searchWorkResultItem, position);
		}
		return convertView;
	}

	/**
	 * For type "0", the episode count decides how many of the six cells stay visible, and all six
	 * cells get listeners. Any other type hides the whole strip.
	 */
	private void initSectionPart1(ViewHolder holder,
			SearchWorkResultItem workResultItem, int pos) {
		String objTypeString = workResultItem.getObjType();
		Log.e("0000 tag objType:", objTypeString + "");
		Log.e("0000 tag position:", pos + "");
		// The constant is on the left side, so a null object type falls to the else branch and
		// hides the strip instead of throwing.
		if ("0".equals(objTypeString))// 电视剧
		{
			Log.e("0000 tag size:",
					workResultItem.getTvNumberList().getContents().size() + "");
			// Cells beyond the episode count become INVISIBLE, which keeps their width; 3 episodes
			// hide text cells 4 to 6 and image views 4 and 5, and counts of 6 or more hide
			// nothing. This branch needs getTvNumberList() to be non-null.
			int jishu = workResultItem.getTvNumberList().getContents().size();
			if (jishu == 0) {
				// No episodes removes the whole strip with GONE; the listeners below are still
				// attached to its hidden cells.
				holder.mSectionLinearLayoutPart1.setVisibility(View.GONE);
			} else if (jishu == 1) {
				holder.mSectionTextView2Part1.setVisibility(View.INVISIBLE);
				holder.mSectionImageView2Part1.setVisibility(View.INVISIBLE);
				holder.mSectionTextView3Part1.setVisibility(View.INVISIBLE);
				holder.mSectionImageView3Part1.setVisibility(View.INVISIBLE);
				holder.mSectionTextView4Part1.setVisibility(View.INVISIBLE);
				holder.mSectionImageView4Part1.setVisibility(View.INVISIBLE);
				holder.mSectionTextView5Part1.setVisibility(View.INVISIBLE);
				holder.mSectionImageView5Part1.setVisibility(View.INVISIBLE);
				holder.mSectionTextView6Part1.setVisibility(View.INVISIBLE);
			} else if (jishu == 2) {
				holder.mSectionTextView3Part1.setVisibility(View.INVISIBLE);
				holder.mSectionImageView3Part1.setVisibility(View.INVISIBLE);
				holder.mSectionTextView4Part1.setVisibility(View.INVISIBLE);
				holder.mSectionImageView4Part1.setVisibility(View.INVISIBLE);
				holder.mSectionTextView5Part1.setVisibility(View.INVISIBLE);
				holder.mSectionImageView5Part1.setVisibility(View.INVISIBLE);
				holder.mSectionTextView6Part1.setVisibility(View.INVISIBLE);
			} else if (jishu == 3) {
				holder.mSectionTextView4Part1.setVisibility(View.INVISIBLE);
				holder.mSectionImageView4Part1.setVisibility(View.INVISIBLE);
				holder.mSectionTextView5Part1.setVisibility(View.INVISIBLE);
				holder.mSectionImageView5Part1.setVisibility(View.INVISIBLE);
				holder.mSectionTextView6Part1.setVisibility(View.INVISIBLE);
			} else if (jishu == 4) {
				holder.mSectionTextView5Part1.setVisibility(View.INVISIBLE);
				holder.mSectionImageView5Part1.setVisibility(View.INVISIBLE);
				holder.mSectionTextView6Part1.setVisibility(View.INVISIBLE);
			} else if (jishu == 5) {
				holder.mSectionTextView6Part1.setVisibility(View.INVISIBLE);
			}
			// One TagObject is shared by all six cells; only the episode number passed to
			// workToDetailActivity differs from cell to cell.
			TagObject tag_object = new TagObject();
			tag_object.setContUrl("n=" + workResultItem.getNodeId() + "&c="
					+ workResultItem.getContId());
			tag_object.setObjectType(workResultItem.getObjType());
			tag_object.setLookType(workResultItem.getLookType());
			holder.mSectionTextView1Part1.setTag(tag_object);
			holder.mSectionTextView1Part1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TagObject tagObject = (TagObject) v.getTag();
					// Cells 1 to 5 each pass their own slot number as the episode to open.
					workToDetailActivity(tagObject.getContUrl(),
							tagObject.getObjectType(), 1,
							tagObject.getLookType());
				}
			});

			holder.mSectionTextView2Part1.setTag(tag_object);
			holder.mSectionTextView2Part1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TagObject tagObject = (TagObject) v.getTag();
					workToDetailActivity(tagObject.getContUrl(),
							tagObject.getObjectType(), 2,
							tagObject.getLookType());
				}
			});

			holder.mSectionTextView3Part1.setTag(tag_object);
			holder.mSectionTextView3Part1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TagObject tagObject = (TagObject) v.getTag();
					workToDetailActivity(tagObject.getContUrl(),
							tagObject.getObjectType(), 3,
							tagObject.getLookType());
				}
			});

			holder.mSectionTextView4Part1.setTag(tag_object);
			holder.mSectionTextView4Part1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TagObject tagObject = (TagObject) v.getTag();
					workToDetailActivity(tagObject.getContUrl(),
							tagObject.getObjectType(), 4,
							tagObject.getLookType());
				}
			});

			holder.mSectionTextView5Part1.setTag(tag_object);
			holder.mSectionTextView5Part1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TagObject tagObject = (TagObject) v.getTag();
					workToDetailActivity(tagObject.getContUrl(),
							tagObject.getObjectType(), 5,
							tagObject.getLookType());
				}
			});

			// 最后一格跳转时不指定集数
			holder.mSectionTextView6Part1.setTag(tag_object);
			// With 0, workToDetailActivity sends the same extras as the play button.
			holder.mSectionTextView6Part1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TagObject tagObject = (TagObject) v.getTag();
					workToDetailActivity(tagObject.getContUrl(),
							tagObject.getObjectType(), 0,
							tagObject.getLookType());
				}
			});
		} else {
			holder.mSectionLinearLayoutPart1.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up the card's views once per inflated row and stores them in a holder on the view's
	 * tag for getView to read back. There is a text cell for each of the six slots but an image
	 * view only for slots 1 to 5.
	 */
	private void setViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.mVideoPictureHeadImageViewOne = (ImageView) view
				.findViewById(R.id.video_picture_head_image_view_one);
		holder.mVideoCategoryTitleTextViewOne = (TextView) view
				.findViewById(R.id.video_category_title_text_view_one);
		holder.mActorNameTextViewOne = (TextView) view
				.findViewById(R.id.actor_name_text_view_one);
		holder.mLocationTextViewOne = (TextView) view
				.findViewById(R.id.location_text_view_one);
		holder.mPlayTextViewOne = (TextView) view
				.findViewById(R.id.play_text_view_one);

		// 集数1
		holder.mSectionLinearLayoutPart1 = (LinearLayout) view
				.findViewById(R.id.section_linear_layout_part1);
		holder.mSectionTextView1Part1 = (TextView) view
				.findViewById(R.id.section_text_view1_part1);
		holder.mSectionImageView1Part1 = (ImageView) view
				.findViewById(R.id.section_image_view1_part1);
		holder.mSectionTextView2Part1 = (TextView) view
				.findViewById(R.id.section_text_view2_part1);
		holder.mSectionImageView2Part1 = (ImageView) view
				.findViewById(R.id.section_image_view2_part1);
		holder.mSectionTextView3Part1 = (TextView) view
				.findViewById(R.id.section_text_view3_part1);
		holder.mSectionImageView3Part1 = (ImageView) view
				.findViewById(R.id.section_image_view3_part1);
		holder.mSectionTextView4Part1 = (TextView) view
				.findViewById(R.id.section_text_view4_part1);
		holder.mSectionImageView4Part1 = (ImageView) view
				.findViewById(R.id.section_image_view4_part1);
		holder.mSectionTextView5Part1 = (TextView) view
				.findViewById(R.id.section_text_view5_part1);
		holder.mSectionImageView5Part1 = (ImageView) view
				.findViewById(R.id.section_image_view5_part1);
		holder.mSectionTextView6Part1 = (TextView) view
				.findViewById(R.id.section_text_view6_part1);

		view.setTag(holder);
	}

	/**
	 * Keeps direct references to one card's views so binding does not search the view tree again.
	 */
	private class ViewHolder {
		// 图片
		private ImageView mVideoPictureHeadImageViewOne;
		private TextView mVideoCategoryTitleTextViewOne;
		private TextView mActorNameTextViewOne;
		private TextView mLocationTextViewOne;
		private TextView mPlayTextViewOne;
		// 电视剧集botton
		private LinearLayout mSectionLinearLayoutPart1;
		private TextView mSectionTextView1Part1;
		private ImageView mSectionImageView1Part1;
		private TextView mSectionTextView2Part1;
		private ImageView mSectionImageView2Part1;
		private TextView mSectionTextView3Part1;
		private ImageView mSectionImageView3Part1;
		private TextView mSectionTextView4Part1;
		private ImageView mSectionImageView4Part1;
		private TextView mSectionTextView5Part1;
		private ImageView mSectionImageView5Part1;

		private TextView mSectionTextView6Part1;

	}

	/**
	 * Parses the object type, appends it to the ids fragment and puts the detail page address in
	 * front. It passes type, address and look type as extras, plus "dramasel" only for a positive
	 * episode. For example, contentURL "n=10&c=25", type "0" and dramasel 3 give a conturl ending
	 * in "?n=10&c=25&objType=0" and dramasel 3.
	 */
	private void workToDetailActivity(String contentURL, String ty,
			int dramasel, String look_type) {
		try {
			// A non-numeric or null type throws here, and the catch then skips navigation
			// entirely.
			int objectatype = Integer.parseInt(ty);
			String contString = contentURL + "&objType=" + objectatype;
			String urlString = "http://app.portal.example/clt/pages/clt/rmsx/detailContent.jsp?"
					+ contString;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("objectid", objectatype);
			bundle.putString("conturl", urlString);
			bundle.putString("look_type", look_type);
			// 0 is the no-episode value used by the play button and the last cell, so it is left
			// out rather than sent.
			if (dramasel > 0)
				bundle.putInt("dramasel", dramasel);
			intent.putExtras(bundle);
			intent.setClass(mContext, DetailActivity.class);
			// The slide animation needs the context to be a SearchActivity; the cast runs after
			// startActivity, so if it fails the catch absorbs it and the detail screen still opens
			// without the custom transition.
			mContext.startActivity(intent);
			((SearchActivity) mContext).overridePendingTransition(
					R.anim.slide_in_right, R.anim.slide_out_left);
		} catch (Exception ee) {

		}

	}
}
