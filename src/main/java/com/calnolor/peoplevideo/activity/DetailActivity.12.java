package com.calnolor.peoplevideo.activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixvevik.player.IMGPlayerListener;
import com.ixvevik.player.view.MGBaseVideoView;
import com.mvch.gehuashoujidianshi.R;
import com.squareup.picasso.Picasso;
import com.calnolor.peoplevideo.adapter.CIBNLiveProgramsListViewAdapter;
import com.calnolor.peoplevideo.beans.AdsItem;
import com.calnolor.peoplevideo.beans.CIBNProgramNode;
import com.calnolor.peoplevideo.beans.CommentListBean;
import com.calnolor.peoplevideo.beans.ContentList;
import com.calnolor.peoplevideo.beans.ContentSetBean;
import com.calnolor.peoplevideo.beans.PlayUrl;
import com.calnolor.peoplevideo.global.AdsClickHelper;
import com.calnolor.peoplevideo.global.MvSdkJarHelper;
import com.calnolor.peoplevideo.global.TagObject;
import com.calnolor.peoplevideo.utils.DateTimeUtil;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.ImageUtil;
import com.calnolor.peoplevideo.utils.LogUtils;
import com.calnolor.peoplevideo.utils.StringUtils;
import com.calnolor.peoplevideo.views.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity {

	private String adsC;

	/**
	 * This is the selected pager sheet. The value 2 is the sheet that holds today's programs.
	 */
	private int currentPosition;
	
	private Button topPlayBtn;
	private LayoutInflater mInflater;
	private List<View> mViews;

	private final String[] LiveHeadTitle;

	// 节目预告列表
	private XListView mLiveProgramsLisView;
	private CIBNLiveProgramsListViewAdapter mCIBNLiveProgramsListViewAdapter;
	 
	//评论列表
	private CommentListBean mCommentListBean = null;
	
	//咪咕正片信息集合
	private ContentSetBean mContentSetBean = null;
	
	//推荐视频列表信息对象
	private ContentList mRecommendList = null;
	//播放地址对象
	private PlayUrl mPlayUrl = null;

	private String[] HeaderTitle = { "详情", "评论", "选集" };
	
	private int currentVideoNo = 0;
	
	//CIBN直播节目数据
	private CIBNProgramNode mCIBNProgramNode;
	
	/**
	 * This is the index into today's program list, or -1 when playback started without a program.
	 */
	private int currentLivePlayPosition;
	private int currentLivePlaySheet;
	private String userId;

	/**
	 * Flags 0 to 3 pick the day before yesterday, yesterday, today and tomorrow. The same flag
	 * also indexes mViews. Any other value keeps the adapter from an earlier call.
	 */
	private void initCNTVLiveProgramsView(int liveProgramsFlag) {
		if (liveProgramsFlag == 0) {
			mCIBNLiveProgramsListViewAdapter = new CIBNLiveProgramsListViewAdapter(
					this, mCIBNProgramNode.getmBeforeYesterday()
							.getmDayPrograms());
		} else if (liveProgramsFlag == 1) {
			mCIBNLiveProgramsListViewAdapter = new CIBNLiveProgramsListViewAdapter(
					this, mCIBNProgramNode.getmYesterday().getmDayPrograms());
		} else if (liveProgramsFlag == 2) {
			// Today's nowPlaying flags are recomputed from the clock before the adapter is built,
			// so the highlight and the click check match the current time.
			resetCIBNLivePlaying();
			mCIBNLiveProgramsListViewAdapter = new CIBNLiveProgramsListViewAdapter(
					this, mCIBNProgramNode.getmToday().getmDayPrograms());
		} else if (liveProgramsFlag == 3) {
			mCIBNLiveProgramsListViewAdapter = new CIBNLiveProgramsListViewAdapter(
					this, mCIBNProgramNode.getmTomorrow().getmDayPrograms());
		}

		mCIBNLiveProgramsListViewAdapter
				.setOnMyItemClickListener(new CIBNLiveProgramsListViewAdapter.MyItemClickListener() {
					@Override
					public void onClick(int position, View view, String vid,
							String sTime, int videoFlag) {
						// Clicks act only while sheet 2 is shown, because the position is looked
						// up in today's list.
						if (currentPosition != 2) {
							return;
						}
						// Only a program on air can be started. Tapping the one already playing
						// does nothing.
						if (mCIBNProgramNode.getmToday().getmDayPrograms()
								.get(position).isNowPlaying()) {
							if (currentLivePlayPosition != position) {
								CIBNFirstLivePlay(position);
							}
						} else {
							return;
						}
					}
				});
		
		mLiveProgramsLisView = (XListView) mViews.get(liveProgramsFlag)
				.findViewById(R.id.programlist);
 
		mLiveProgramsLisView.setAdapter(mCIBNLiveProgramsListViewAdapter);
		// 设置Overscroll效果
		mLiveProgramsLisView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mLiveProgramsLisView.setPullRefreshEnable(false);
		mLiveProgramsLisView.setPullLoadEnable(false);
		
		// This applies only on today's sheet when no pending position is set. It scrolls to the
		// first on-air program, and autoplays only on the first entry. nowPlayProgram may stay -1,
		// and that still starts the channel stream.
		if (currentPosition == 2 && liveRecomPos < 0) {
			int nowPlayProgram = -1;
			for (int i = 0, length = mCIBNProgramNode.getmToday()
					.getmDayPrograms().size(); i < length; i++) {
				if (mCIBNProgramNode.getmToday().getmDayPrograms().get(i)
						.isNowPlaying()) {
					nowPlayProgram = i;
					break;
				}
			}
			if (nowPlayProgram >= 0) {
				mLiveProgramsLisView.setSelection(nowPlayProgram);
			}
			if (firstStepIn) {
				firstStepIn = false;
				CIBNFirstLivePlay(nowPlayProgram);
			}
		}
		// A pending position takes over on any sheet. It is played once and then reset to -1, so
		// it is not replayed on the next rebuild.
		if(liveRecomPos>-1){
			mLiveProgramsLisView.setSelection(liveRecomPos);
			CIBNFirstLivePlay(liveRecomPos);
			liveRecomPos = -1;
		}
	}
	
	private void resetCIBNLivePlaying() {
        for (int i = 0, length = mCIBNProgramNode.getmToday()
                        .getmDayPrograms().size(); i < length; i++) {
              // The end time is joined to the program's start date, so a start of "23:30" becomes
              // "<startDate> 23:30:00" and the end uses that same date. Every program of today
              // gets nowPlaying set or cleared on each pass.
              if(timeCheck(mCIBNProgramNode.getmToday().getmDayPrograms().get(i).getStartDate()+" "+mCIBNProgramNode.getmToday().getmDayPrograms().get(i).getStartTime()+":00", mCIBNProgramNode.getmToday().getmDayPrograms().get(i).getStartDate()+" "+mCIBNProgramNode.getmToday().getmDayPrograms().get(i).getEndTime()+":00")){
                    mCIBNProgramNode.getmToday().getmDayPrograms().get(i)
                                .setNowPlaying(true);
              }else{
                    mCIBNProgramNode.getmToday().getmDayPrograms().get(i)
                                .setNowPlaying(false);
              }

          }
	}
	private boolean firstStepIn;
	private int objectType;
	private String playUrl;
	private IMGPlayerListener mPlayerListener;
	private TextView mPlayTitle;
	private MGBaseVideoView mVideoView;
	/**
	 * cibn节目播放
	 */
	private void CIBNFirstLivePlay(int programPostion) {
		// With a negative position the sheet and -1 are still recorded, but no program is marked
		// and the title is left unchanged. The stream below is requested either way.
		if (programPostion >= 0) {
			currentLivePlaySheet = currentPosition;
			currentLivePlayPosition = programPostion;
			mCIBNProgramNode.getmToday().getmDayPrograms()
					.get(currentLivePlayPosition).setCurrentPlay(true);
			mPlayTitle.setText(mCIBNProgramNode.getmToday().getmDayPrograms()
					.get(currentLivePlayPosition).getName());
			mCIBNLiveProgramsListViewAdapter.notifyDataSetChanged();
		} else {
			currentLivePlaySheet = currentPosition;
			currentLivePlayPosition = programPostion;
		}
		// The play URL comes from the channel node, not the program, so every program on today's
		// sheet plays the same stream.
		playUrl = mCIBNProgramNode.getPlayUrl();

		// Seeking is turned off while the live stream plays.
		enableSeekBarTouch(false);
		getLiveAD(mCIBNProgramNode.getAdRelationContId(), playUrl);
	}
	/**
	 * 获取广告的播放地址
	 * @param c
	 * @param urll
	 */
	private void getLiveAD(String c, final String urll) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://app.video.example/clt/");
		sb.append("clt/play.msp");
		sb.append("?c=" + c);
		LogUtils.e("Play Url",sb.toString());
		// Kept so that full-screen ad clicks report against the same content id.
		adsC = c;
		HttpUtil.get(sb.toString(), new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				try {
					topPlayBtn.setEnabled(true); 
				} catch (Exception e) {
				}
				sendMsg(25);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String s = new String(responseBody);
				// mPlayUrl is replaced before parsing, so a parse error leaves a partly filled
				// object in place.
				mPlayUrl = new PlayUrl();
				try {
					JSONObject obj = new JSONObject(s);
					// The stream URL is the one passed in. The response only supplies ad and name
					// fields.
					mPlayUrl.setPlayUrl(urll);
					if (obj.has("fromPf")) {
						mPlayUrl.setFromPf(obj.getString("fromPf"));
					}
					if (obj.has("contName")) {
						mPlayUrl.setContName(obj.getString("contName"));
					}
					if(obj.has("pausePlay")){
						JSONObject json = obj.getJSONObject("pausePlay");
						AdsItem item = parseAdsItem(json);
						mPlayUrl.setPausePlay(item);
					}
					if(obj.has("prePlay")){
						JSONObject json = obj.getJSONObject("prePlay");
						AdsItem item = parseAdsItem(json);
						mPlayUrl.setPrePlay(item);
					}
					if(obj.has("fullScreenAds")){
						JSONArray arrary = obj.getJSONArray("fullScreenAds");
						
						for(int i=0,size = arrary.length();i<size;i++){
							JSONObject json = arrary.getJSONObject(i);
							AdsItem item = parseAdsItem(json);
							mPlayUrl.getFullScreenAds().add(item);
						}
					}
					// Each setEnabled call is wrapped in its own try/catch, so an exception there
					// cannot stop the message from being sent.
					try {
						topPlayBtn.setEnabled(true);
					} catch (Exception e) {
					}
					// Message 26 is sent only after every ad field has parsed. Any exception sends
					// 25 instead.
					sendMsg(26);
				} catch (Exception e) {
					e.printStackTrace();
					try {
						topPlayBtn.setEnabled(true);
					} catch (Exception ex) {
					}
					sendMsg(25);
				}
			}
		});
	}
	public void createPorSurface() {
		initSurfaceType();
		// The view is looked up and the listener registered only once, so repeated calls do not
		// register it twice.
		if(mVideoView==null){
			mVideoView = (MGBaseVideoView) findViewById(R.id.video_view);
			mVideoView.setEnableHWDecoder(true);
			mVideoView.registerListener(mPlayerListener);
		}
	}

	// Set surface view format
	int m_pixelFormat;
	int m_surfaceType;

	private void initSurfaceType() {
		// Build.VERSION.SDK is a string and is parsed here. Levels below 14 take the first branch.
		if (Integer.valueOf(Build.VERSION.SDK).intValue() < 14) {
			// RGBA_8888, normal surface
			m_pixelFormat = 1;
			m_surfaceType = 0;
		} else {
			// YCbCr_420_SP, push buffers
			m_pixelFormat = 17;
			m_surfaceType = 3;
		}
	}
	/**
	 * position indexes fullScreenAds. An empty ad URL ignores the click. The click is reported
	 * only after startActivity returns.
	 */
	public final class JSInterface {
		public void onClick(int position) {
			if(StringUtils.isEmpty(mPlayUrl.getFullScreenAds().get(position).getAdUrl())){
				return;
			}
			try {
				Intent it = new Intent();
				it.setAction("android.intent.action.VIEW");
				it.setData(Uri.parse(mPlayUrl.getFullScreenAds().get(position).getAdUrl()));
				startActivity(it);
				AdsClickHelper.sendClickInfo(mPlayUrl.getFullScreenAds().get(position).getAdPos(),mPlayUrl.getFullScreenAds().get(position).getAdId(), adsC);
			} catch (Exception e) {
			}

		}
	}
	
	/**
	 * The value -1 means no pending program to select and play.
	 */
	private int liveRecomPos;

	/**
	 * Null or empty input is invalid. Any backslash, *, <, >, | or newline also makes it invalid,
	 * so "a<b" returns false.
	 */
	public static boolean isInputTextValid(String inputText) {
		if (inputText == null || inputText.length() == 0)
			return false;
		boolean valid = true;

		for (int i = 0; i < inputText.length(); i++) {
			char c = inputText.charAt(i);
			for (int j = 0; j < "\\*<>|\n".length(); j++) {
				if (c == "\\*<>|\n".charAt(j)) {
					valid = false;
					break;
				}
			}
		}
		return valid;
	}
	private class CommentListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			System.out.println("1111111111size:"+mCommentListBean.getCommentList().size());
			return mCommentListBean.getCommentList().size();
		}
		@Override
		public Object getItem(int position) {
			return mCommentListBean.getCommentList().get(position);
		}
		@Override
		public long getItemId(int id) {
			return id;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.coment_item, null);
				viewholder = new ViewHolder();
				viewholder.userId = (TextView) convertView.findViewById(R.id.usrid);
				viewholder.usrcmoment = (TextView) convertView
						.findViewById(R.id.usrcmoment);
				viewholder.userCmomentTime = (TextView) convertView.findViewById(R.id.usercmomenttime);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			viewholder.userId.setText(mCommentListBean.getCommentList().get(position).getsName());
			viewholder.usrcmoment.setText(mCommentListBean.getCommentList().get(position).getContent());
			try {
				// On a ParseException the row keeps whatever time text the recycled view held
				// before.
				String time = DateTimeUtil.formatFriendly(time(position));
				viewholder.userCmomentTime.setText(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
				
			
			return convertView;
		}

		class ViewHolder {
			TextView userId;
			TextView usrcmoment;
			TextView userCmomentTime;
		}
		/**
		 * createTime must match "yyyy-MM-dd HH:mm:ss" and is read in the device's default time
		 * zone.
		 */
		public long time(int position) throws ParseException{
			String timeStamp = mCommentListBean.getCommentList().get(position).getCreateTime();
			//开始时间  
	        Calendar beginTime = Calendar.getInstance();  
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	        
	        beginTime.setTime(sdf.parse(timeStamp));
	        
	        return beginTime.getTimeInMillis();
	         
		}

	}

	class SelGridViewAdapter extends BaseAdapter {

		public SelGridViewAdapter() {
		}

		@Override
		public int getCount() {
			return mContentSetBean.getContentList().size();
		}

		@Override
		public Object getItem(int position) {
			return mContentSetBean.getContentList().get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.video_count_item,
						null);
				viewholder.bglayout = (RelativeLayout) convertView
						.findViewById(R.id.bglayout);
				viewholder.numbtn = (TextView) convertView
						.findViewById(R.id.numbtn);
				viewholder.freeimg = (ImageView) convertView
						.findViewById(R.id.freeimg);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			viewholder.numbtn
					.setText(mContentSetBean.getContentList().get(position)
							.getShortName());
			viewholder.numbtn
					.setTag(mContentSetBean.getContentList().get(position)
							.getContId());
			// The free badge shows only when paying is needed, the set as a whole is not "MF", and
			// this episode is "MF".
			if (MvSdkJarHelper.isNeedPay()
					&& !mContentSetBean.getOrderType().equals("MF")
					&& mContentSetBean.getContentList().get(position)
							.getOrderType().equals("MF")) {// 免费提示
				viewholder.freeimg.setVisibility(View.VISIBLE);
			} else {
				viewholder.freeimg.setVisibility(View.INVISIBLE);
			}
			if (position == currentVideoNo) {
				viewholder.bglayout
						.setBackgroundDrawable(ImageUtil
								.getBitmapFromResorceId(context,
										R.drawable.checked));
				// The tag mirrors the background: "1" for the selected episode, "0" otherwise.
				viewholder.bglayout.setTag("1");
			} else {
				viewholder.bglayout
						.setBackgroundDrawable(ImageUtil
								.getBitmapFromResorceId(context,
										R.drawable.nocheck));
				viewholder.bglayout.setTag("0");
			}
			return convertView;
		}

		class ViewHolder {
			TextView numbtn;
			RelativeLayout bglayout;
			ImageView freeimg;
		}
	}

	class MovieRecommendAdapeter extends BaseAdapter {
		@Override
		public int getCount() {
			return mRecommendList.getContents().size();
		}
		@Override
		public Object getItem(int position) {
			return mRecommendList.getContents().get(position);
		}
		@Override
		public long getItemId(int id) {
			return id;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.detail_relate, null);
				viewholder.image = (ImageView) convertView
						.findViewById(R.id.image);
				viewholder.title = (TextView) convertView
						.findViewById(R.id.title);
				viewholder.summary = (TextView) convertView
						.findViewById(R.id.summary);
				viewholder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			// The tag carries the URL, object type and look type, so a click can open the item
			// without the adapter.
			TagObject tagObj = new TagObject();
			tagObj.setContUrl(mRecommendList.getContents().get(position).getContUrl());
			tagObj.setObjectType(mRecommendList.getContents().get(position).getObjType());
			tagObj.setLookType(mRecommendList.getContents().get(position).getLookType());
			
			viewholder.image.setTag(tagObj);
			// With no image URL, a recycled row keeps its previous picture.
			if(StringUtils.isNotEmpty(mRecommendList.getContents().get(position).getContImage())){
				Picasso.with(DetailActivity.this).load(mRecommendList.getContents().get(position).getContImage()).into(viewholder.image);
			}
			viewholder.title.setText(mRecommendList.getContents().get(position).getContName());
			viewholder.summary.setText(mRecommendList.getContents().get(position).getContSummary());
			viewholder.time.setText(mRecommendList.getContents().get(position).getFilmLength());
			return convertView;
		}

		class ViewHolder {
			ImageView image;
			TextView title;
			TextView time;
			TextView summary;

		}
	}
	private class MyPagerAdapter extends PagerAdapter {

		private List<View> mViews = null;

		public MyPagerAdapter(List<View> views) {
			this.mViews = views;
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Object types 4 and 5 use the live titles. The modulo wraps positions past the title
			// count.
			if (objectType == Integer.parseInt("4")|| objectType == Integer.parseInt("5")) {
				return LiveHeadTitle[position % LiveHeadTitle.length]
						.toUpperCase();
			}
			return HeaderTitle[position % HeaderTitle.length].toUpperCase();
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Pages are kept in the list and only detached, so instantiateItem can add the same view
		 * again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved across restarts.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
	public void showToast(String message, boolean flag) {
		Toast.makeText(this, message, flag ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
	
	
	
	protected void output(String data) {
        Log.e("ArcPlayerSample", data);
    }
	
	enum AMMF_STATE {
		IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, PLAYCOMPLETED
	}
	private void openPlayerWindow() {
	}
	
	private void setTextAdsContent() {
	}
	private void textAdsHide() {
	}
	public void fetchTokenAsync(String contentId,String appKey) {
	}

}
