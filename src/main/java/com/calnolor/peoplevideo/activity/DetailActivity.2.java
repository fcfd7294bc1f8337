package com.calnolor.peoplevideo.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.IMGPlayerListener;
import com.ixvevik.player.MGLogUtil.MGLog;
import com.ixvevik.player.view.MGBaseVideoView;
import com.mvch.gehuashoujidianshi.R;
import com.squareup.picasso.Picasso;
import com.calnolor.peoplevideo.adapter.CIBNLiveProgramsListViewAdapter;
import com.calnolor.peoplevideo.adapter.LiveProgramsListViewAdapter;
import com.calnolor.peoplevideo.beans.CIBNProgramItem;
import com.calnolor.peoplevideo.beans.CIBNProgramNode;
import com.calnolor.peoplevideo.beans.CommentListBean;
import com.calnolor.peoplevideo.beans.CommentResult;
import com.calnolor.peoplevideo.beans.ContentList;
import com.calnolor.peoplevideo.beans.ContentSetBean;
import com.calnolor.peoplevideo.beans.DownloadData;
import com.calnolor.peoplevideo.beans.DownloadItem;
import com.calnolor.peoplevideo.beans.FavoriteBean;
import com.calnolor.peoplevideo.beans.LiveProgramItem;
import com.calnolor.peoplevideo.beans.LivePrograms;
import com.calnolor.peoplevideo.beans.NodeItemBean;
import com.calnolor.peoplevideo.beans.PlayUrl;
import com.calnolor.peoplevideo.beans.VideoDetailBean;
import com.calnolor.peoplevideo.db.DBAdapter;
import com.calnolor.peoplevideo.global.MvSdkJarHelper;
import com.calnolor.peoplevideo.global.TagObject;
import com.calnolor.peoplevideo.utils.CenterDataUtil;
import com.calnolor.peoplevideo.utils.DialogUtils;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.LogUtils;
import com.calnolor.peoplevideo.utils.SharedPreferenceUtil;
import com.calnolor.peoplevideo.utils.StringUtils;
import com.calnolor.peoplevideo.utils.ToastUtils;
import com.calnolor.peoplevideo.views.XListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity {

	private VideoDetailBean mVideoDetailBean = null;

	private CommentListBean mCommentListBean = null;

	private CommentListAdapter mCommentListAdapter = null;

	private MovieRecommendAdapeter mMovieRecommendAdapeter = null;

	private CommentResult mCommentResult = null;

	private FavoriteBean mFavoriteBean = null;

	private ContentSetBean mContentSetBean = null;

	private ContentList mRecommendList = null;

	private DownloadData mDownloadData = null;

	private PlayUrl mPlayUrl = null;

	private DBAdapter db;
	/**
	 * Default clarity passed to getPlayUrl.
	 */
	private int clarityType = 3;

	private RelativeLayout topBtnLayout;

	private ImageButton mPlaystateBtn;
	private FrameLayout mPlayerWindow;
	private MGBaseVideoView mVideoView;
	private LinearLayout mHeadTitleLayout;
	private Button topPlayBtn;
	private boolean isLoading = false;
	/**
	 * Index into mContentSetBean's content list for series playback.
	 */
	private int currentVideoNo = 0;

	private XListView commentListView;

	private XListView movieRecommendXListView;

	private TextView mCommentButton;

	private ViewPager mPager;

	private PopupWindow mClarityFullPopWindow;

	private ImageView adsImageViewPause;
	private ImageView adsImageViewPre;
	private TextView adsTimeLeftView;
	private TextView videoAdsTimeLeftView;
	private ImageView adsCancelImageView;
	private ImageButton mAdsTofullBtn;

	private Time gottime;

	private RelativeLayout playMenu;

	private TextView mTotaltimeTextView;
	private TextView mCurrenttimeTextView;
	private SeekBar mHalfSeekbar;
	private TextView mPlayTitle;
	private SeekBar mFullSeekBar;
	private TextView mVideoTotal;

	private AudioManager audioMgr;
	private ImageView batteryView;
	private int curVol;

	private final int MENU_KIND_0 = 0;

	private final int MENU_KIND_1 = 1;
	private CIBNProgramNode mCIBNProgramNode;
	private LivePrograms mLivePrograms;

	private final int MSG_REQUEST_FAILED = 0;

	private final int MSG_REQUEST_SUCCESS = 1;

	private final int MSG_REQUEST_QCOMENT_FAILED = 2;

	private final int MSG_REQUEST_QCOMENT_SUCCESS = 3;

	private final int MSG_REQUEST_SCOMENT_FAILED = 4;

	private final int MSG_REQUEST_SCOMENT_SUCCESS = 5;

	private final int MSG_REQUEST_QFAVORITE_SUCCESS = 6;

	private final int MSG_REQUEST_AFAVORITE_SUCCESS = 7;

	private final int MSG_REQUEST_CFAVORITE_SUCCESS = 8;

	private final int MSG_REQUEST_MORECOMMENT_FAILED = 9;

	private final int MSG_REQUEST_MORECOMMENT_SUCCESS = 10;

	private final int MSG_REQUEST_RELATEDATA_SUCCESS = 11;

	private final int MSG_REQUEST_RELATEMOREDATA_SUCCESS = 12;

	private final int MSG_REQUEST_RELATEMOREDATA_FAILED = 13;

	private final int MSG_REQUEST_DOWNLOAD_FAILED = 14;

	private final int MSG_REQUEST_DOWNLOAD_SUCCESS = 15;

	private final int MSG_PLAYER_EVENT_RESOLUTION = 16;

	private final int MSG_PLAYER_EVENT_BUFFER = 17;

	private final int MSG_PLAYER_TIME_UPDATE = 18;

	private final int MSG_PLAYER_STATE_CHANGE = 19;

	private final int MSG_PLAYER_MENU_HIDE = 20;

	private final int MSG_PLAYER_SYSTEM_TIME = 21;

	private final int MSG_PLAYER_DESTORY = 22;

	private final int MSG_PLAYER_HISTORY = 23;

	private final int MSG_PLAYER_END_STREAM = 24;
	private final int MSG_PLAYER_PLAYURL_FAILED = 25;
	private final int MSG_PLAYER_PLAYURL_SUCCESS = 26;
	private final int MSG_PLAYER_ADSEND_SUCCESS = 27;
	private final int MSG_PLAYER_ADS_TIME_LEFT = 28;
	private final int MSG_LOADING_HIDE = 29;

	/**
	 * The codes jump from 29 to 32 because 30 and 31 belong to the ZONGYI messages set in the
	 * constructor. 38 and 1000 are also used as literal cases below, so a new code must avoid all
	 * of these.
	 */
	private final int MSG_PLAYER_VIDEO_ADS_TIME_LEFT = 32;

	private final int MSG_PLAYER_TEXT_ADS_TIME_LEFT = 33;
	private final int MSG_PLAYER_TEXT_ADS_TIME_REPEAT = 34;
	private final int MSG_WEBVIEW_SHOW = 35;

	private LayoutInflater mLayoutInflater = null;
	private int currentPosition;

	private boolean IsAdsEnd = false;

	/**
	 * 0 selects the fit-to-view path in the resolution and ad-end handlers. 1 also hides the title
	 * bar together with the menu.
	 */
	private int halfOrFullScreen = 0;

	boolean playMode = false;

	/**
	 * Last known playing position, in whole seconds.
	 */
	private int breakPoint = 0;

	private RelativeLayout adsViewLayout;
	private LinearLayout llLoading;

	private TextView tvLoading;
	private TextView showSysTime;
	private int totalTime;
	private int curTime;
	private int objectType;
	private String playUrl;
	private boolean isLive;

	private boolean isAdsFinished;

	private boolean isLoadingFinished;
	private CIBNLiveProgramsListViewAdapter mCIBNLiveProgramsListViewAdapter;
	private LiveProgramsListViewAdapter mLiveProgramsListViewAdapter;
	private VideoDetailBean mLivingContent;

	public DetailActivity() {
		sur_width = 0;
		sur_height = 0;
		playerChangeTime = 0;
		isPlaying = false;
		isPaused = false;
		PLAYER_PAUSE = 0;
		PLAYER_PLAY = 1;
		needOrder = false;
		netWorkBreakWhenPlay = false;
		isPlayerStatusNotSupported = false;
		defaultHeight = 0;
		// This is the default pre-roll countdown in seconds; it is replaced by the ad's showTime.
		adsTimeLeftInt = 5;
		mTextAdsInterval = 600000;
		mTextAdsRepeatTimes = 5;
		mTextShowTime = 0;
		isActivityDestroy = false;
		surfaceHasCreated = false;
		isActive = false;
		lookType = "";
		mZongyiListView = null;
		mZongyiXListViewAdapter = null;
		MSG_REQUEST_ZONGYIMOREDATA_SUCCESS = 30;
		MSG_REQUEST_ZONGYIMOREDATA_FAILED = 31;
		eventType = "";
		isActivityPasued = false;
		webViewContent = "";
		orderString = "";
		isOrdered = true;
		orderNodeId = "";
		orderContentId = "";
		orderProductId = "";
		downloadNodeId = "";
		downloadContentId = "";
		preDoldSelectedId = 0;
		firstClickTime = 0;
		secondClickTime = 0;
		clickCount = 0;
		clickTimer = null;
		mobilePlayUrl = "";
		// LiveHeadTitle and LiveHeadId are parallel arrays: labels for day offsets -2, -1, 0 and 1
		// relative to today. Keep both the same length and order.
		LiveHeadTitle = new String[] { "前天", "昨天", "今天", "明天" };
		LiveHeadId = new int[] { -2, -1, 0, 1 };
		// -1 in these three fields means nothing is selected or playing.
		currentLivePlayPosition = -1;
		currentLivePlaySheet = -1;
		liveRecomPos = -1;
		MyDialogType = new String[] { "下载", "评论", "收藏", "未定" };
		dialogType = "";
		flag = false;
		VideoADReuquested = false;
		VideoADiSPlaying = false;
		userId = "";
		accessToken = "";
		userNum = "";
		MiGuFlag = 0;
		miguOrderString = "";
		noPrompt = false;
		isSuccess = false;

		mHandle = new Handler() {

			@Override
			public void handleMessage(android.os.Message msg) {

				// Messages that arrive after the activity stops being active are dropped.
				if (!isActive || msg == null || mHandle == null)
					return;

				switch (msg.what) {
				case MSG_REQUEST_SUCCESS: {
					// Comments are requested on every successful detail load, before the split by
					// type.
					requestCommentData();
					if (mContentSetBean != null) {
						mVideoTotal.setText("选集"
								+ mContentSetBean.getContentList().size());
					}
					DialogUtils.getInstance().closeProgressDialog();
					// Types 4 and 5 skip the favorite, detail and related requests and go to
					// initLivingContent. Related data is requested only for type 0.
					if ((objectType != Integer.parseInt("4"))
							&& (objectType != Integer.parseInt("5"))) {
						requestIsFavorite();
						initDetailContent();
						if (objectType == 0) {
							requestRelateData();
						}
					} else {
						initLivingContent();
					}
					break;
				}
				case MSG_REQUEST_FAILED: {
					DialogUtils.getInstance().closeProgressDialog();
					ToastUtils.getInstance().showToast(DetailActivity.this,
							getString(R.string.dataerror));
					break;
				}
				case MSG_REQUEST_RELATEDATA_SUCCESS: {
					initReconmendData();
					break;
				}
				case MSG_REQUEST_QCOMENT_SUCCESS: {
					if (mCommentListBean != null) {
						mCommentButton.setText("评论" + mCommentListBean.getCount());
					}
					initCommentData();
					break;
				}
				case MSG_REQUEST_QCOMENT_FAILED: {
					ToastUtils.getInstance().showToast(DetailActivity.this,
							mCommentListBean.getResultMsg());
					break;
				}
				case MSG_REQUEST_SCOMENT_SUCCESS: {
					ToastUtils.getInstance().showToast(DetailActivity.this,
							mCommentResult.getResultMsg());
					requestCommentData();
					break;
				}
				case MSG_REQUEST_SCOMENT_FAILED: {
					ToastUtils.getInstance().showToast(DetailActivity.this,
							getString(R.string.comment_sever_error));
					break;
				}
				case MSG_REQUEST_QFAVORITE_SUCCESS: {
					initFavoriteBtn();
					break;
				}
				case MSG_REQUEST_AFAVORITE_SUCCESS: {
					// The single content and the series node are each passed to CenterDataUtil
					// with their image, but only when their id is present.
					if (mVideoDetailBean != null
							&& !TextUtils.isEmpty(mVideoDetailBean.getContId())) {
						CenterDataUtil.setData(mVideoDetailBean.getContId(),
								mVideoDetailBean.getContImage());
					}
					if (mContentSetBean != null
							&& !TextUtils.isEmpty(mContentSetBean.getNodeId())) {
						CenterDataUtil.setData(mContentSetBean.getNodeId(),
								mContentSetBean.getContImage());
					}
					ToastUtils.getInstance().showToast(DetailActivity.this,
							mFavoriteBean.getResultMsg());
					initFavoriteBtn();
					break;
				}
				case MSG_REQUEST_CFAVORITE_SUCCESS: {
					if (mVideoDetailBean != null
							&& !TextUtils.isEmpty(mVideoDetailBean.getContId())) {
						CenterDataUtil.setData(mVideoDetailBean.getContId(),
								mVideoDetailBean.getContImage());
					}
					if (mContentSetBean != null
							&& !TextUtils.isEmpty(mContentSetBean.getNodeId())) {
						CenterDataUtil.setData(mContentSetBean.getNodeId(),
								mContentSetBean.getContImage());
					}
					ToastUtils.getInstance().showToast(DetailActivity.this,
							mFavoriteBean.getResultMsg());
					// Result code "1" is rewritten to "2" locally, so initFavoriteBtn redraws from
					// the changed code without another query.
					if (mFavoriteBean.getResultCode().equals("1")) {
						mFavoriteBean.setResultCode("2");
						initFavoriteBtn();
					}
					break;
				}
				case MSG_REQUEST_MORECOMMENT_FAILED: {
					ToastUtils.getInstance().showToast(DetailActivity.this,
							getString(R.string.dataerror));
					isLoading = false;
					if (commentListView != null) {
						commentListView.stopLoadMore();
					}
					break;
				}
				case MSG_REQUEST_MORECOMMENT_SUCCESS: {
					isLoading = false;
					commentListView.stopLoadMore();
					// Last page "1" turns off further pull-to-load; any other value leaves the
					// setting as it was.
					if (mCommentListBean.getIsLastPage().equals("1")) {
						commentListView.setPullLoadEnable(false);
					}
					mCommentListAdapter.notifyDataSetChanged();
					break;
				}
				case MSG_REQUEST_RELATEMOREDATA_SUCCESS: {
					isLoading = false;
					movieRecommendXListView.stopLoadMore();
					if (mRecommendList.getIsLastPage().equals("1")) {
						movieRecommendXListView.setPullLoadEnable(false);
					}
					mMovieRecommendAdapeter.notifyDataSetChanged();
					break;
				}
				case MSG_REQUEST_RELATEMOREDATA_FAILED: {
					ToastUtils.getInstance().showToast(DetailActivity.this,
							getString(R.string.dataerror));
					isLoading = false;
					movieRecommendXListView.stopLoadMore();
					break;
				}
				case MSG_REQUEST_DOWNLOAD_FAILED: {
					ToastUtils.getInstance().showToast(DetailActivity.this,
							getString(R.string.error_download_item));
					break;
				}
				case MSG_REQUEST_DOWNLOAD_SUCCESS: {

					if (mDownloadData.getResultCode().equals("0")) {
						ToastUtils.getInstance().showToast(DetailActivity.this,
								mDownloadData.getResultMsg());
					} else {
						Toast.makeText(DetailActivity.this, "由于版权问题，该视频暂不提供下载！",
								Toast.LENGTH_LONG).show();
					}
					break;
				}
				case MSG_PLAYER_EVENT_RESOLUTION: {
					LogUtils.e("playerui", "sur_width = " + sur_width
							+ " sur_height = " + sur_height);
					System.out.println("898989初始化");
					// The video is fitted inside the current view, keeping its aspect ratio. A
					// 1080x608 view and a 1280x720 video give ratios 0.84375 and 0.8444; the
					// smaller wins, so the view becomes 1080x607.
					if (halfOrFullScreen == 0) {
						System.out.println("898989初始化1");
						int vw = mVideoView.getWidth();
						int vh = mVideoView.getHeight();
						// sur_width and sur_height are nonzero here, because onVideoSizeChanged
						// posts this message only for a nonzero size.
						double sw = vw / (double) sur_width;
						double sh = vh / (double) sur_height;
						double ratio = sw < sh ? sw : sh;

						ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
						lp.width = (int) (sur_width * ratio);
						lp.height = (int) (sur_height * ratio);
						mVideoView.setLayoutParams(lp);

						mVideoView.setBackgroundColor(0);
					} else {
						System.out.println("898989初始化2");
						DisplayMetrics dm = new DisplayMetrics();

						getWindowManager().getDefaultDisplay().getMetrics(dm);
						int vw = dm.widthPixels;
						int vh = dm.heightPixels;

						// vw 取屏幕短边，vh 取长边
						if (vw >= vh) {
							int temp = vw;
							vw = vh;
							vh = temp;
						}

						// In full screen the long screen side is matched against the video width.
						// A 1080x1920 screen with a 1280x720 video gives 1.5 both ways, so the
						// view becomes 1920x1080.
						double sw = vh / (double) sur_width; // 切换到全屏根据屏幕
						double sh = vw / (double) sur_height;
						double ratio = sw < sh ? sw : sh;
						ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
						lp.width = (int) (sur_width * ratio);
						lp.height = (int) (sur_height * ratio);
						mVideoView.setLayoutParams(lp);

						mVideoView.setBackgroundColor(0);
						mVideoView.invalidate();
					}
					mPlaystateBtn.setBackgroundResource(R.drawable.pause);
					// The history loop starts one second after the feature appears. It is not
					// started while an ad is showing.
					if (isAdsFinished) {
						isPlaying = true;
						isPaused = false;
						mHandle.removeMessages(MSG_PLAYER_HISTORY);
						mHandle.sendEmptyMessageDelayed(MSG_PLAYER_HISTORY, 1000);
					}
					break;
				}
				case MSG_PLAYER_EVENT_BUFFER: {
					// While a video ad buffers, its countdown stops. MSG_LOADING_HIDE restarts it
					// once the stream shows again.
					if (!isAdsFinished) {
						// 结束广告播放的计时
						mHandle.removeMessages(MSG_PLAYER_VIDEO_ADS_TIME_LEFT);
					}
					if (mPlayerWindow.getVisibility() == View.VISIBLE
							&& isAdsFinished) {
						isPlaying = false;
						llLoading.setVisibility(View.VISIBLE);

						mPlaystateBtn.setBackgroundResource(R.drawable.play);
						tvLoading.setText(getString(R.string.player_loading_hint)
								+ mVideoView.getBufferingPercentage() + "%");

						// At 100 percent buffered, the loading overlay is dropped and the clock
						// restarted at once, without waiting for another player event.
						if (mVideoView != null
								&& mVideoView.getBufferingPercentage() == 100) {
							mHandle.removeMessages(MSG_PLAYER_TIME_UPDATE);
							sendMsg(MSG_PLAYER_TIME_UPDATE);

							isPlaying = true;
							isPaused = false;
							llLoading.setVisibility(View.GONE);
							mPlaystateBtn
									.setBackgroundResource(R.drawable.pause);
						}
					} else {
						llLoading.setVisibility(View.GONE);
					}

					break;
				}
				case MSG_PLAYER_TIME_UPDATE: {
					mHandle.removeMessages(MSG_PLAYER_TIME_UPDATE);
					gottime.setToNow();
					showSysTime.setText(toTime(gottime.hour, gottime.minute));
					// Live types show 0 and empty seek bars, because there is no fixed duration:
					// type 4 only for the program now airing, type 5 always. If the live list
					// lookup throws, the exception is swallowed and the normal position display
					// below runs.
					try {
						if (objectType == Integer.parseInt("4")) {
							if ((isLive)
									&& (currentLivePlayPosition >= 0)
									&& (currentLivePlayPosition < mLivePrograms
											.getmContent().size())
									&& (((LiveProgramItem) mLivePrograms.getmContent().get(
											currentLivePlayPosition)).isNowPlaying())) {
								mCurrenttimeTextView.setText(StringUtils
										.stringForTime(0));
								mTotaltimeTextView.setText(StringUtils
										.stringForTime(0));
								mHalfSeekbar.setProgress(0);
								mFullSeekBar.setProgress(0);
								return;
							}
						} else if (objectType == Integer.parseInt("5")) {
							mCurrenttimeTextView
									.setText(StringUtils.stringForTime(0));
							mTotaltimeTextView
									.setText(StringUtils.stringForTime(0));
							mHalfSeekbar.setProgress(0);
							mFullSeekBar.setProgress(0);
							return;
						}
					} catch (Exception e) {
					}
					if (mVideoView != null) {
						curTime = mVideoView.getCurrentPosition() / 1000;
						// breakPoint only advances while the player is actually playing, so a
						// paused or stalled position is not taken as the resume point.
						if (mVideoView.isPlaying())
							breakPoint = curTime;
						if (mVideoView.getDuration() > 0)
							totalTime = mVideoView.getDuration() / 1000;

						if ((curTime >= 0) && (totalTime > 0) && (isPlaying)) {
							mCurrenttimeTextView.setText(StringUtils
									.stringForTime(curTime));
							mTotaltimeTextView.setText(StringUtils
									.stringForTime(totalTime));
							// Progress is a percentage of whole seconds: 90 s of 3600 s gives 2.
							// totalTime keeps its last positive value when the player reports no
							// duration.
							int val = curTime * 100 / totalTime;
							mHalfSeekbar.setProgress(val);
							mFullSeekBar.setProgress(val);
						}

						if ((isPlaying) && (curTime >= 0) && (totalTime >= curTime))
							updatePlaySeekBarProcess();
					}

					break;
				}
				case MSG_PLAYER_STATE_CHANGE: {
					// msg.obj must be an Integer. 0 pauses, 1 plays, and any other value does
					// nothing.
					switch ((Integer) msg.obj) {
					case 0: // 暂停
						// isPaused is set only if playback was running when the pause came.
						if (isPlaying)
							isPaused = true;
						isPlaying = false;
						if (mVideoView != null) {
							mVideoView.pause();
						}

						mPlaystateBtn.setBackgroundResource(R.drawable.play);
						if (mVideoView != null) {
							int pos = mVideoView.getCurrentPosition() / 1000;
							breakPoint = pos;
							int dur;

							// When the duration is unknown, the current position is reported as
							// the duration, so a history entry never has dur below pos.
							if (mVideoView.getDuration() > 0)
								dur = mVideoView.getDuration() / 1000;
							else
								dur = pos;

							if (pos >= 0) {
								insertHistoryItem("" + pos, "" + dur);
								sendPlayHistoryInfo(pos, dur);
							}

						}
						// This undoes the mute applied in MSG_LOADING_HIDE before its delayed
						// pause.
						audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, curVol,
								0);

						break;

					case 1: // 播放

						isPlaying = true;
						isPaused = false;
						mVideoView.start();
						mPlaystateBtn.setBackgroundResource(R.drawable.pause);
						adsViewLayout.setVisibility(View.GONE);
						adsCancelImageView.setVisibility(View.GONE);
						adsTimeLeftView.setVisibility(View.GONE);
						// 更新播放时间
						sendMsg(MSG_PLAYER_TIME_UPDATE);
						break;
					}

					break;
				}
				case MSG_PLAYER_MENU_HIDE: {
					if (playMenu.getVisibility() == View.VISIBLE) {
						playMenu.startAnimation(AnimationUtils.loadAnimation(
								DetailActivity.this, R.anim.bottom_down));
						playMenu.setVisibility(View.GONE);
					}
					if (halfOrFullScreen == 1) {
						mHeadTitleLayout.startAnimation(AnimationUtils
								.loadAnimation(DetailActivity.this, R.anim.top_up));
						mHeadTitleLayout.setVisibility(View.GONE);
						if ((mClarityFullPopWindow != null)
								&& (mClarityFullPopWindow.isShowing())) {
							mClarityFullPopWindow.dismiss();
							mClarityFullPopWindow = null;
						}
					}
					break;
				}
				case MSG_PLAYER_SYSTEM_TIME: {
					gottime.setToNow();
					showSysTime.setText(toTime(gottime.hour, gottime.minute));
					break;
				}

				case MSG_PLAYER_DESTORY: {
					isPlaying = false;
					isPaused = false;
					isAdsFinished = false;
					adsViewLayout.setVisibility(View.GONE);
					adsImageViewPre.setVisibility(View.GONE);
					adsImageViewPause.setVisibility(View.GONE);
					adsTimeLeftView.setVisibility(View.GONE);
					adsCancelImageView.setVisibility(View.GONE);
					videoAdsTimeLeftView.setVisibility(View.GONE);
					mAdsTofullBtn.setVisibility(View.GONE);

					// 直播播放类型，不记录播放位置
					if (!isLive) {
						if (mVideoView != null) {
							int pos = mVideoView.getCurrentPosition() / 1000;
							breakPoint = pos;
							int dur;
							if (mVideoView.getDuration() > 0)
								dur = mVideoView.getDuration() / 1000;
							else
								dur = pos;

							if (pos >= 0) {
								sendPlayHistoryInfo(pos, dur);
								insertHistoryItem("" + pos, "" + dur);
							}
						}
					}
					if (mVideoView != null) {
						LogUtils.e("jsx=destory", "111");
						mVideoView.stopPlayback();
						LogUtils.e("jsx=destory", "222");
						LogUtils.e("jsx=destory", "333");
						LogUtils.e("jsx=destory", "444");
					}
					topBtnLayout.setVisibility(View.VISIBLE);
					mPlayerWindow.setVisibility(View.INVISIBLE);
					llLoading.setVisibility(View.GONE);
					mPlaystateBtn.setBackgroundResource(R.drawable.play);
					mHandle.removeMessages(MSG_PLAYER_MENU_HIDE);
					playMenu.setVisibility(View.GONE);
					// The program row marker is cleared only when the page holding it is the one
					// shown. Both indices go back to -1, meaning no program is playing.
					if (isLive && currentLivePlaySheet == currentPosition) {
						if (objectType == Integer.parseInt("4")) {
							if (currentLivePlayPosition >= 0
									&& currentLivePlayPosition < mLivePrograms
											.getmContent().size()) {
								((LiveProgramItem) mLivePrograms.getmContent()
										.get(currentLivePlayPosition))
										.setCurrentPlay(false);
								mLiveProgramsListViewAdapter.notifyDataSetChanged();
								currentLivePlayPosition = -1;
								currentLivePlaySheet = -1;
							}
						} else {
							if (currentLivePlayPosition >= 0
									&& currentLivePlayPosition >= 0
									&& currentLivePlayPosition < mCIBNProgramNode
											.getmToday().getmDayPrograms().size()) {
								((CIBNProgramItem) mCIBNProgramNode.getmToday().getmDayPrograms()
										.get(currentLivePlayPosition))
										.setCurrentPlay(false);
								mCIBNLiveProgramsListViewAdapter
										.notifyDataSetChanged();
								currentLivePlayPosition = -1;
								currentLivePlaySheet = -1;
							}
						}
					}
					break;
				}
				case MSG_PLAYER_HISTORY: {
					mHandle.removeMessages(MSG_PLAYER_HISTORY);
					if (mVideoView != null) {
						int pos = mVideoView.getCurrentPosition() / 1000;
						breakPoint = pos;
						int dur;
						if (mVideoView.getDuration() > 0)
							dur = mVideoView.getDuration() / 1000;
						else
							dur = pos;

						// The history report repeats every 60 seconds only while playing. Once
						// playback stops, the loop ends until MSG_PLAYER_EVENT_RESOLUTION or
						// MSG_LOADING_HIDE starts it again.
						if (isPlaying && pos >= 0) {
							sendPlayHistoryInfo(pos, dur);

							mHandle.sendEmptyMessageDelayed(
									MSG_PLAYER_HISTORY, 60000);
							insertHistoryItem("" + pos, "" + dur);
						}

					}
					break;
				}
				case MSG_PLAYER_END_STREAM: {
					if (mVideoView != null) {
						int pos = mVideoView.getCurrentPosition() / 1000;
						breakPoint = pos;
						int dur;
						if (mVideoView.getDuration() > 0)
							dur = mVideoView.getDuration() / 1000;
						else
							dur = pos;

						if (isPlaying && pos >= 0) {
							sendPlayHistoryInfo(pos, dur);
							insertHistoryItem("" + pos, "" + dur);
						}
					}

					// rotateScreen(0) runs first. The teardown is posted rather than run inline,
					// so it runs after this case returns.
					rotateScreen(0);
					llLoading.setVisibility(View.GONE);
					mHandle.sendEmptyMessage(MSG_PLAYER_DESTORY);
					break;
				}
				case MSG_PLAYER_PLAYURL_FAILED: {
					ToastUtils.getInstance().showToast(DetailActivity.this,
							getString(R.string.playurl_request_url_error));
					break;
				}
				case MSG_PLAYER_PLAYURL_SUCCESS: {
					// For click-to-play events the URL arrived through the SDK callback into
					// mobilePlayUrl. prePlay is cleared so no pre-roll runs, and eventType and
					// mobilePlayUrl are reset so the URL is used only once.
					if (eventType.equals("ClickToPlay")
							|| eventType.equals("ClickToPlayClarity")) {
						System.out.println("99999999999999999999991播放");
						mPlayUrl.setPlayUrl(mobilePlayUrl);
						mPlayUrl.setPrePlay(null);
						eventType = "";
						mobilePlayUrl = "";
					}

					if (StringUtils.isNotEmpty(mPlayUrl.getPlayUrl())) {
						System.out.println("99999999999999999999992播放");
						// If the player is already visible in a nonzero screen mode, the stream is
						// swapped in place. Otherwise the player window opens and any pre-roll
						// runs first.
						if (mPlayerWindow.getVisibility() == View.VISIBLE
								&& halfOrFullScreen != 0) {
							playUrl = mPlayUrl.getPlayUrl();
							Log.e("quality change", playUrl);
							qualityChangePlay();
						} else {
							System.out.println("99999999999999999999993播放url="
									+ mPlayUrl.getPlayUrl());
							playUrl = mPlayUrl.getPlayUrl();
							mPlayerWindow.setVisibility(View.VISIBLE);
							llLoading.setVisibility(View.VISIBLE);
							tvLoading.setText("");
							// 拉流，有广告
							if ((mPlayUrl.getPrePlay() != null)
									&& (StringUtils.isNotEmpty(mPlayUrl
											.getPrePlay().getAdId()))) {
								System.out.println("99999999999999999999994播放");
								// showTime must parse as a number. The fractional part is dropped,
								// so "5.8" gives a 5 second countdown.
								adsTimeLeftInt = (int) Math.floor(Double
										.parseDouble(mPlayUrl.getPrePlay()
												.getShowTime()));
								// 如果是图片广告
								if (mPlayUrl.getPrePlay().getAdType()
										.equals("2")) {
									if (StringUtils.isNotEmpty(mPlayUrl
											.getPrePlay().getAdId())) {
										System.out.println("99999999999999999999995播放");
										TagObject obj = new TagObject();
										obj.setContUrl(mPlayUrl.getPrePlay()
												.getAdUrl());
										obj.setAdPos(mPlayUrl.getPrePlay()
												.getAdPos());
										obj.setAdId(mPlayUrl.getPrePlay().getAdId());
										adsImageViewPre.setTag(obj);
										if (StringUtils.isNotEmpty(mPlayUrl
												.getPrePlay().getImage())) {
											Picasso.with(DetailActivity.this)
													.load(mPlayUrl.getPrePlay()
															.getImage())
													.into(adsImageViewPre);
										}
										adsImageViewPre.setVisibility(View.VISIBLE);
										adsImageViewPause.setVisibility(View.GONE);
										adsViewLayout.setVisibility(View.VISIBLE);
										adsTimeLeftView.setVisibility(View.VISIBLE);
										adsTimeLeftView.setText("广告剩余:"
												+ adsTimeLeftInt + "秒");
										adsCancelImageView
												.setVisibility(View.GONE);

										// isAdsFinished is true only around this initPlay call and
										// false afterwards. MSG_LOADING_HIDE and the buffering
										// handler therefore treat the stream as being under the ad
										// until the countdown ends.
										isAdsFinished = true;
										initPlay();
										isAdsFinished = false;
										// 立即开始播放广告的计时
										mHandle.sendEmptyMessageDelayed(
												MSG_PLAYER_ADS_TIME_LEFT, 1000);
									}
								} else if (mPlayUrl.getPrePlay().getAdType()
										.equals("1")) {// 视频广告
									System.out.println("99999999999999999999996播放");
									playUrl = mPlayUrl.getPrePlay().getPlayUrl();
									isAdsFinished = false;
									initPlay();
									videoAdsTimeLeftView.setVisibility(View.VISIBLE);
									videoAdsTimeLeftView.setText("广告剩余:"
											+ adsTimeLeftInt + "秒");
									mAdsTofullBtn.setVisibility(View.VISIBLE);
								} else if (mPlayUrl.getPrePlay().getAdType()
										.equals("3")) {
									// 文字滚动广告
								}
								topBtnLayout.setVisibility(View.GONE);
							} else {// 无广告
								// Message 38 starts playback only when show_y is "0" or a video ad
								// has already been requested.
								if (!SharedPreferenceUtil.getInfoFromShared(
										"show_y", "0").equals("0")
										&& !VideoADReuquested) {
									System.out.println("99999999999999999999997播放");
									String isADVideoADPlayed = SharedPreferenceUtil
											.getInfoFromShared("show_ad_close",
													"1");
									Log.e("jsx=adClose", "" + isADVideoADPlayed);
								} else {
									sendMsg(38);
								}
							}
						}
					} else {
						ToastUtils.getInstance().showToast(DetailActivity.this,
								getString(R.string.playurl_request_url_error));
					}
					break;
				}
				case MSG_PLAYER_ADS_TIME_LEFT: {
					if (mHandle == null)
						return;
					// Pending ticks are removed first, so only one countdown runs even if this
					// message was queued twice. Each tick lowers the count by one: from 5 the
					// label shows 4, 3, 2, 1, 0. At 0, or if the count started at 0 or below, the
					// ad ends through MSG_PLAYER_ADSEND_SUCCESS.
					mHandle.removeMessages(MSG_PLAYER_ADS_TIME_LEFT);
					if (adsTimeLeftInt > 0) {
						adsTimeLeftInt--;
						adsTimeLeftView.setText("广告剩余:" + adsTimeLeftInt + "秒");
						if (adsTimeLeftInt == 0) {
							mHandle.sendEmptyMessage(MSG_PLAYER_ADSEND_SUCCESS);
						} else {
							mHandle.sendEmptyMessageDelayed(
									MSG_PLAYER_ADS_TIME_LEFT, 1000);
						}
					} else {
						mHandle.removeMessages(MSG_PLAYER_ADS_TIME_LEFT);
						mHandle.sendEmptyMessage(MSG_PLAYER_ADSEND_SUCCESS);
					}
					break;
				}
				case MSG_PLAYER_ADSEND_SUCCESS: {
					mHandle.removeMessages(MSG_PLAYER_ADSEND_SUCCESS);
					if (halfOrFullScreen == 0) {
						adsViewLayout.setVisibility(View.GONE);
						adsTimeLeftView.setVisibility(View.GONE);
						adsCancelImageView.setVisibility(View.GONE);
						tvLoading.setText(getString(R.string.player_loading_hint));
						isAdsFinished = true;
						try {
							if (mPlayUrl.getPrePlay() != null
									&& mPlayUrl.getPrePlay().getAdType()
											.equals("2")) {
								// The thread only checks flags and posts a message. The feature
								// resumes only if it has already loaded and the activity is not
								// paused; otherwise nothing here resumes it.
								new Thread() {
									@Override
									public void run() {
										if (isLoadingFinished) {
											if (!isActivityPasued) {
												Message message = mHandle
														.obtainMessage(
																MSG_PLAYER_STATE_CHANGE,
																1);
												mHandle.sendMessage(message);
											}
										}
									}
								}.start();
							} else {
								videoAdsTimeLeftView.setVisibility(View.GONE);
								mAdsTofullBtn.setVisibility(View.GONE);
								// With no feature URL, this half-screen branch ends the case
								// without starting anything.
								if (mPlayUrl.getPlayUrl() == null)
									return;
								System.out.println("999999999999999988");
								playUrl = mPlayUrl.getPlayUrl();
								// 类型 1、2 直接使用节目ID作为breakpoint
								if ((objectType == 1)
										|| objectType == 2)
									playerChangeTime = getBreakPoint(mVideoDetailBean
											.getContId());
								else
									playerChangeTime = getBreakPoint(getDramaContID(currentVideoNo));
								// The ad playback is stopped and the view reference cleared before
								// the feature starts through qualityChangePlay.
								if (mVideoView != null) {
									mVideoView.stopPlayback();
									mVideoView = null;
								}
								qualityChangePlay();
							}
						} catch (Exception e) {

						}

					} else {
						adsViewLayout.setVisibility(View.GONE);
						isAdsFinished = true;
						try {
							if (mPlayUrl.getPrePlay() != null
									&& mPlayUrl.getPrePlay().getAdType()
											.equals("2")) {
								new Thread() {
									@Override
									public void run() {
										if (isLoadingFinished == true) {
											if (!isActivityPasued) {
												Message message = mHandle
														.obtainMessage(
																MSG_PLAYER_STATE_CHANGE,
																1);
												mHandle.sendMessage(message);
											}

										}
									}
								}.start();
							} else {
								videoAdsTimeLeftView.setVisibility(View.GONE);
								mAdsTofullBtn.setVisibility(View.GONE);
								System.out.println("999999999999999989");
								playUrl = mPlayUrl.getPlayUrl();
								// 类型 1、2 直接使用节目ID作为breakpoint
								if ((objectType == 1)
										|| objectType == 2)
									playerChangeTime = getBreakPoint(mVideoDetailBean
											.getContId());
								else
									playerChangeTime = getBreakPoint(getDramaContID(currentVideoNo));
								if (mVideoView != null) {
									mVideoView.stopPlayback();
									mVideoView = null;
								}
								qualityChangePlay();
							}
						} catch (Exception e) {

						}

					}
					break;
				}

				case MSG_LOADING_HIDE: {
					try {
						// This is the image pre-roll path. The feature stream was started under
						// the ad, so once it loads it is muted and paused 500 ms later. The pause
						// branch of MSG_PLAYER_STATE_CHANGE restores curVol, and
						// MSG_PLAYER_ADSEND_SUCCESS resumes playback.
						if (!isLoadingFinished && !isAdsFinished
								&& (mPlayUrl.getPrePlay().getAdType()
										.equals("2"))) {
							isLoadingFinished = true;
							if (mVideoView != null && mVideoView.isPlaying()) {
								audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC,
										0, 0);
								Message message = mHandle.obtainMessage(
										MSG_PLAYER_STATE_CHANGE, 0);
								mHandle.sendMessageDelayed(message, 500);
								LogUtils.e("MSG_LOADING_HIDE", "222");
							}
							isPaused = true;
							LogUtils.e("MSG_LOADING_HIDE", "000");
						} else {
							isPlaying = true;
							isPaused = false;
						}
						isLoadingFinished = true;
						LogUtils.e("MSG_LOADING_HIDE", "111");
						if (!isAdsFinished) {
							mHandle.removeMessages(MSG_PLAYER_VIDEO_ADS_TIME_LEFT);
							mHandle.sendEmptyMessageDelayed(
									MSG_PLAYER_VIDEO_ADS_TIME_LEFT, 1000);
						}
						mHandle.removeMessages(MSG_PLAYER_TIME_UPDATE);
						mHandle.removeMessages(MSG_PLAYER_HISTORY);
						sendMsg(MSG_PLAYER_TIME_UPDATE);

						mPlaystateBtn.setBackgroundResource(R.drawable.pause);

						mHandle.sendEmptyMessageDelayed(MSG_PLAYER_HISTORY, 1000);

						llLoading.setVisibility(View.GONE);

					} catch (Exception e) {

					}
					break;
				}

				case MSG_PLAYER_VIDEO_ADS_TIME_LEFT: {
					// This is the video ad countdown. MSG_LOADING_HIDE starts it and
					// MSG_PLAYER_EVENT_BUFFER cancels it, so it only advances while the ad is on
					// screen.
					mHandle.removeMessages(MSG_PLAYER_VIDEO_ADS_TIME_LEFT);
					if (adsTimeLeftInt > 0) {
						adsTimeLeftInt--;
						videoAdsTimeLeftView.setText("广告剩余:" + adsTimeLeftInt + "秒");
						if (adsTimeLeftInt == 0) {
							mHandle.sendEmptyMessage(MSG_PLAYER_ADSEND_SUCCESS);
						} else {
							mHandle.sendEmptyMessageDelayed(
									MSG_PLAYER_VIDEO_ADS_TIME_LEFT, 1000);
						}
					}
					break;
				}

				// Switch labels must be compile-time constants. MSG_REQUEST_ZONGYIMOREDATA_SUCCESS
				// and _FAILED are assigned in the constructor, so their values 30 and 31 appear
				// here as literals. Changing one side without the other leaves sender and receiver
				// out of step.
				case 30: {
					isLoading = false;
					mZongyiListView.stopLoadMore();
					// Here the flag is set both ways: "0" enables loading more, and any other
					// value disables it.
					if (mContentSetBean.getIsLastPage().equals("0")) {
						mZongyiListView.setPullLoadEnable(true);
					} else {
						mZongyiListView.setPullLoadEnable(false);
					}
					mZongyiXListViewAdapter.notifyDataSetChanged();
					break;
				}
				case 31: {
					ToastUtils.getInstance().showToast(DetailActivity.this,
							getString(R.string.dataerror));
					isLoading = false;
					mZongyiListView.stopLoadMore();
					break;
				}
				case MSG_PLAYER_TEXT_ADS_TIME_LEFT:
					mHandle.removeMessages(MSG_PLAYER_TEXT_ADS_TIME_LEFT);
					break;
				case MSG_PLAYER_TEXT_ADS_TIME_REPEAT:
					mHandle.removeMessages(MSG_PLAYER_TEXT_ADS_TIME_REPEAT);
					setTextAdsContent();
					break;
				case MSG_WEBVIEW_SHOW:
					mHandle.removeMessages(MSG_WEBVIEW_SHOW);
					try {
						setTextAdsContent();
					} catch (Exception e) {
					}

					break;
				// This is sent from the no-ad path of MSG_PLAYER_PLAYURL_SUCCESS. Ads are marked
				// done before initPlay, so the stream is handled as the feature.
				case 38:
					isAdsFinished = true;
					VideoADiSPlaying = false;
					llLoading.setVisibility(View.VISIBLE);
					tvLoading.setText(getString(R.string.player_loading_hint));
					initPlay();
					break;
				case 1000:
					singleClick();// 单击屏幕事件
					break;
				}
			}
		};

		mIsHeadAlreadyAdded = false;

		BatteryRec = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {

					long level = intent.getExtras().getInt("level");// 获得当前电量
					long scale = intent.getExtras().getInt("scale");// 获得手机的最大电量
					// This is integer math: level 37 of scale 50 gives 74, shown as battery_60.
					// scale must be nonzero. The bands are 0-25, 26-55, 56-75 and 76-95; anything
					// else, including values over 95 or below 0, shows battery_100.
					long nowPower = level * 100 / scale;// 当前电量的百分比

					if (nowPower >= 0 && nowPower <= 25) {
						batteryView.setImageResource(R.drawable.battery_20);

					} else if (nowPower > 25 && nowPower <= 55) {
						batteryView.setImageResource(R.drawable.battery_40);

					} else if (nowPower > 55 && nowPower <= 75) {
						batteryView.setImageResource(R.drawable.battery_60);

					} else if (nowPower > 75 && nowPower <= 95) {
						batteryView.setImageResource(R.drawable.battery_80);

					} else {
						batteryView.setImageResource(R.drawable.battery_100);

					}
				}

			}

		};

		NetworkChange = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
					if (intent.getBooleanExtra("noConnectivity", false)) {
						// 播放中断网，记录下来以便恢复后续播
						if (mPlayerWindow.getVisibility() == View.VISIBLE) {
							netWorkBreakWhenPlay = true;
						}
					} else {
						// Playback resumes only if the break happened while playing and the player
						// still exists. The displayed current time is parsed back into
						// playerChangeTime, which onPrepared seeks to as playerChangeTime * 1000
						// ms.
						if (netWorkBreakWhenPlay
								&& mPlayerWindow.getVisibility() == View.VISIBLE
								&& mVideoView != null) {
							String currentTimeText = mCurrenttimeTextView.getText().toString();
							playerChangeTime = (int) StringUtils.getFormatTimeToLong(currentTimeText);
							LogUtils.e("network", "connect " + playerChangeTime);
							qualityChangePlay();
							isPlayerStatusNotSupported = false;
						}
						// The flag is cleared on any reconnect, so a later reconnect does not
						// resume again.
						netWorkBreakWhenPlay = false;
					}
				}
			}

		};

		callbackHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Every SDK callback re-enables the play button, whatever its code.
				try {
					topPlayBtn.setEnabled(true);
				} catch (Exception e) {

				}
				Log.e("jsx=callbackHandler=", "" + msg.what);
				switch (msg.what) {
				case 81: {
					LogUtils.e("MvSdkJarHelper Living", "Success");
					LogUtils.e("MvSdkJarHelper Living Url ", msg.obj.toString());
					String nodeId = "";
					String liveContentId = "";
					String vodContentId;
					try {
						JSONObject obj = new JSONObject(msg.obj.toString());
						JSONArray jsonArray = obj.getJSONArray("programs");
						// Only the first entry of programs is read.
						for (int i = 0, l = jsonArray.length(); i < 1; i++) {
							obj = jsonArray.getJSONObject(i);
							nodeId = obj.getString("nodeId");
							liveContentId = obj.getString("contId");

						}
					} catch (Exception e) {

					}
					// These fixed ids replace the nodeId parsed above in both branches.
					if (objectType == 1 || objectType == 2) {
						nodeId = "10451872";
						vodContentId = "";
					} else {
						nodeId = "10153241";
						vodContentId = "503248497";
						liveContentId = "";
					}

					if (Integer.parseInt("4") == objectType
							|| Integer.parseInt("5") == objectType) {
						nodeId = liveContentId;
					}

					LogUtils.e("MvSdkJarHelper livingNodeId", nodeId);

					LogUtils.e("MvSdkJarHelper livingContentID", liveContentId);

					LogUtils.e("MvSdkJarHelper vodContentId", vodContentId);
					MvSdkJarHelper.doAuth(DetailActivity.this, nodeId,
							vodContentId, liveContentId,
							4, getArticulationChoice(),
							MvSdkJarHelper.getChannelId(),
							1, "", "",
							callbackHandler);
					break;
				}
				case 82:
					LogUtils.e("MvSdkJarHelper Living", "Failed");
					ToastUtils.getInstance().showToast(DetailActivity.this,
							R.string.living_failed);
					break;
				case 21:
					break;
				case 22: {
					LogUtils.e("MvSdkJarHelper Auth", "Failed");
					LogUtils.e("MvSdkJarHelper url", msg.obj.toString());
					// The URL is kept for MSG_PLAYER_PLAYURL_SUCCESS, which reads mobilePlayUrl
					// while eventType is still ClickToPlay or ClickToPlayClarity. For that reason
					// eventType is left set on those paths.
					mobilePlayUrl = msg.obj.toString();
					// An empty eventType means no pending action, and in that case isOrdered is
					// set.
					if (StringUtils.isEmpty(eventType)) {
						isOrdered = true;
					}

					if (eventType.equals("ClickToPlay")) {
						if (objectType == 1 || objectType == 2) {
							playerChangeTime = getBreakPoint(mVideoDetailBean
									.getContId());
							getPlayUrl(clarityType, mVideoDetailBean.getContId(),
									objectType + "");
						} else {
							// On the episode path, the chosen episode number is stored for the
							// series node and its own breakpoint restored before the URL request.
							db.insertDramaItem(getDramaNodeID(), currentVideoNo
									+ "");
							playerChangeTime = getBreakPoint(getDramaContID(currentVideoNo));
							Log.e("0000 breakPoint", playerChangeTime + "");
							String contId = getDramaContID(currentVideoNo);

							mPlayTitle.setText(((NodeItemBean) mContentSetBean.getContentList()
									.get(currentVideoNo)).getContName());
							getPlayUrl(clarityType, contId, objectType + "");
						}
					} else if (eventType.equals("ClickToPlayClarity")) {
						// A clarity switch keeps the current playerChangeTime instead of reloading
						// the stored breakpoint.
						if (objectType == 1 || objectType == 2) {
							getPlayUrl(clarityType, mVideoDetailBean.getContId(),
									objectType + "");
						} else {
							String contId = getDramaContID(currentVideoNo);
							mPlayTitle.setText(((NodeItemBean) mContentSetBean.getContentList()
									.get(currentVideoNo)).getContName());
							getPlayUrl(clarityType, contId, objectType + "");
						}
					} else if (eventType.equals("download")) {
						// The SDK URL becomes the address of the first download item. If the list
						// is missing, the exception is caught and nothing is shown.
						eventType = "";
						try {
							((DownloadItem) mDownloadData.getList().get(0))
									.setAddress(mobilePlayUrl);
							sendMsg(MSG_REQUEST_DOWNLOAD_SUCCESS);
						} catch (Exception e) {

						}

					} else {
						topPlayBtn.setEnabled(true);
					}
					break;
				}
				case 23: {
					ToastUtils.getInstance().showToast(DetailActivity.this,
							R.string.auth_invalidatejar);
					topPlayBtn.setEnabled(true);
					eventType = "";
					break;
				}
				case 24: {

					LogUtils.e("MvSdkJarHelper downloadUrl", msg.obj.toString());
					eventType = "";
					try {
						((DownloadItem) mDownloadData.getList().get(0))
								.setAddress(msg.obj.toString());
						sendMsg(MSG_REQUEST_DOWNLOAD_SUCCESS);
					} catch (Exception e) {

					}

					break;
				}

				case 31: {
					LogUtils.e("MvSdkJarHelper Order", "success");
					// 订购成功后上传订购记录
					StringBuffer sb = new StringBuffer();
					sb.append("http://app.video.example/clt/")
							.append("clt/orderContRecord.msp");
					// The upload result is ignored; the toast and isOrdered do not wait for it.
					HttpUtil.get(sb.toString(), new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] binaryData) {

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] binaryData, Throwable error) {

						}
					});

					ToastUtils.getInstance().showToast(DetailActivity.this,
							R.string.order_success);
					isOrdered = true;
					break;
				}
				case 32:
					LogUtils.e("MvSdkJarHelper Order", "Failed");
					ToastUtils.getInstance().showToast(DetailActivity.this,
							R.string.order_failed);
					break;
				case 33:
					LogUtils.e("MvSdkJarHelper Order",
							"Eum_Iworld_ErrorCode_OrderCanceled");
					ToastUtils.getInstance().showToast(DetailActivity.this,
							"订单取消");
					break;
				case 34:
					LogUtils.e("MvSdkJarHelper Order",
							"Eum_Iworld_ErrorCode_OrderException");
					ToastUtils.getInstance().showToast(DetailActivity.this,
							"计费文件异常");
					break;
				}
				super.handleMessage(msg);
			}
		};

		pCallbackHandler = new Handler() {

			@Override
			public void handleMessage(Message message) {
				Log.e("jsx=pCallbackHandler=", "" + message.what);
				if (isActive) {
					switch (message.what) {
					case 31: {
						LogUtils.e("MvSdkJarHelper Order", "success");
						ToastUtils.getInstance().showToast(DetailActivity.this,
								"鉴权成功111");
						break;
					}
					case 32: {
						LogUtils.e("MvSdkJarHelper Order", "Failed");
						break;
					}
					case 110: {
						ToastUtils.getInstance().showToast(DetailActivity.this,
								getString(R.string.sdk_register_success));
						createExternalNetworkDialog();
						break;
					}
					case 111: {
						ToastUtils.getInstance().showToast(DetailActivity.this,
								getString(R.string.sdk_register_fail));
						ExternalNetworkRegisterDialog();
						break;
					}
					case 120: {
						LogUtils.e("MvSdkJarHelper login success", "0000");
						MvSdkJarHelper.sdkLoginSuccess = "succ";
						ToastUtils.getInstance().showToast(DetailActivity.this,
								getString(R.string.sdk_login_success));
						// Authorization is requested only after the SDK login succeeds.
						requestDoAuth();
						break;
					}
					case 121: {
						ToastUtils.getInstance().showToast(DetailActivity.this,
								getString(R.string.sdk_login_fail));
						createExternalNetworkDialog();
						break;
					}

					case 21: {
						LogUtils.e("MvSdkJarHelper Auth", "success");
						break;
					}
					case 22: {
						LogUtils.e("MvSdkJarHelper Auth", "Failed");
						if (currentLivePlayPosition < 0
								&& currentLivePlayPosition >= mLivePrograms
										.getmContent().size())
							return;
						try {
							if ((((LiveProgramItem) mLivePrograms.getmContent()
									.get(currentLivePlayPosition)).isNowPlaying())) {
								System.out.println("9999999999999999882");
								playUrl = message.obj.toString();
							} else {
								// For a past program, dashes, spaces and colons are stripped from
								// the start and end times, so a time like HH:mm:ss becomes HHmmss
								// before it is appended as the playback window.
								String startTime = ((LiveProgramItem) mLivePrograms.getmContent()
										.get(currentLivePlayPosition))
										.getStartTime().replace("-", "")
										.replace(" ", "").replace(":", "");
								String endTime = ((LiveProgramItem) mLivePrograms.getmContent()
										.get(currentLivePlayPosition)).getEndTime()
										.replace("-", "").replace(" ", "")
										.replace(":", "");

								System.out.println("9999999999999999883");

								// 回看节目附加起止时间
								playUrl = message.obj.toString()
										+ "&playbackbegin=" + startTime
										+ "&playbackend=" + endTime;
							}
							System.out.println("9999999999999999884");
							getLiveAD(mLivingContent.getAdRelationContId(), playUrl);
							// Seeking is allowed only for past programs; the one now airing stays
							// locked.
							if (((LiveProgramItem) mLivePrograms.getmContent()
									.get(currentLivePlayPosition)).isNowPlaying()) {
								enableSeekBarTouch(false);
							} else
								enableSeekBarTouch(true);

							Log.e("Mv playUrl", playUrl);

						} catch (Exception e) {
						}
						break;
					}
					case 82: {
						LogUtils.e("MvSdkJarHelper Living", "Failed");
						ToastUtils.getInstance().showToast(DetailActivity.this,
								R.string.living_failed);
						break;
					}
					case 81: {
						LogUtils.e("MvSdkJarHelper Living", "Success");
						LogUtils.e("MvSdkJarHelper Living Url ",
								message.obj.toString());
						parseLivePrograms(message.obj.toString());
						break;
					}
					case 37: {
						ToastUtils.getInstance().showToast(DetailActivity.this,
								R.string.living_failed);
						break;
					}
					case 23: {
						LogUtils.e("MvSdkJarHelper Auth", "InvalidJar");
						break;
					}
					case 100: {
						LogUtils.e("MvSdkJarHelper dynamic code", "success");
						break;
					}
					case 101: {
						LogUtils.e("MvSdkJarHelper dynamic code", "Failed");
						break;
					}
					case 36: {
						// The page switches without animation, then the program list for that page
						// is built.
						mPager.setCurrentItem(currentPosition, false);
						initCNTVLiveProgramsView(currentPosition);
						break;
					}
					}
				}
				super.handleMessage(message);
			}
		};

		mConnectTimeout = 5;
		mReceiveTimeout = 10;
		mReconnectCount = 0;
		m_pixelFormat = 17;
		m_surfaceType = 3;
		m_bVideoSizeChanged = false;
		m_PlayerState = AMMF_STATE.IDLE;

		mPlayerListener = new IMGPlayerListener() {
			@Override
			public void onPrepared(IMGPlayer caller) {
				MGLog.d("ArcPlayerSample", "onPrepared");
				Log.d("ArcPlayerSample", "onPrepared called");

				m_PlayerState = AMMF_STATE.PREPARED;

				// Duration in whole seconds.
				totalTime = (int) (caller.getDuration() / 1000);

				m_PlayerState = AMMF_STATE.STARTED;
				caller.start();

				// playerChangeTime is in seconds, and 0 means start from the beginning. A value of
				// 95 seeks to 95000 ms right after start.
				if (playerChangeTime != 0) {
					caller.seekTo(playerChangeTime * 1000);
				}
			}

			@Override
			public void onCompletion(IMGPlayer caller) {
				MGLog.d("ArcPlayerSample", "onCompletion");
				Log.d("ArcPlayerSample", "onCompletion called");

				isPlayerStatusNotSupported = false;
				// When an ad video completes, the player is not torn down. Only the end of the
				// feature posts MSG_PLAYER_END_STREAM.
				if (isAdsFinished) {
					mHandle.sendEmptyMessage(MSG_PLAYER_END_STREAM);
				}
				caller.stop();
				m_PlayerState = AMMF_STATE.STOPPED;
			}

			@Override
			public void onBufferingUpdate(IMGPlayer caller, int percent) {
				Log.e("jsx=onBufferingUpdate=", "" + percent);
				sendMsg(MSG_PLAYER_EVENT_BUFFER);
			}

			@Override
			public void onSeekComplete(IMGPlayer caller) {
				MGLog.d("ArcPlayerSample", "onSeekComplete");
			}

			@Override
			public void onVideoSizeChanged(IMGPlayer caller, int width, int height,
					int sarNum, int sarDen) {

				MGLog.d("ArcPlayerSample", "onVideoSizeChanged width:" + width
						+ ", height:" + height);
				Log.v("ArcPlayerSample", "onVideoSizeChanged called: " + width
						+ "x" + height);

				sur_width = width;
				sur_height = height;
				// A zero size is stored but otherwise ignored, which keeps
				// MSG_PLAYER_EVENT_RESOLUTION from dividing by zero.
				if ((width != 0) && (height != 0)) {
					mHandle.removeMessages(MSG_PLAYER_TIME_UPDATE);
					sendMsg(MSG_PLAYER_TIME_UPDATE);

					isPlaying = true;
					isPaused = false;

					llLoading.setVisibility(View.GONE);
					mPlaystateBtn.setBackgroundResource(R.drawable.pause);

					sendMsg(MSG_PLAYER_EVENT_RESOLUTION);

				}

			}

			@Override
			public boolean onError(IMGPlayer caller, int what, int extra) {
				MGLog.d("ArcPlayerSample", "onError");

				// The error is reported as handled and is otherwise only logged.
				return true;
			}

			@Override
			public boolean onInfo(IMGPlayer caller, int what, int extra) {
				switch (what) {
				case 700:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
					break;

				case 3:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_VIDEO_RENDERING_START:");
					break;

				case 701:
					// Buffering start refreshes the loading overlay; the other info codes are only
					// logged.
					sendMsg(MSG_PLAYER_EVENT_BUFFER);
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_BUFFERING_START:");
					break;

				case 801:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_NOT_SEEKABLE:");
					break;

				case 702:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_BUFFERING_END:");
					break;

				case 802:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_METADATA_UPDATE:");
					break;

				case 703:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_NETWORK_BANDWIDTH: "
							+ extra);
					break;

				case 800:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_BAD_INTERLEAVING:");
					break;

				case 902:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
					break;

				case 10001:
					MGLog.d("ArcPlayerSample",
							"MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
					break;

				case 10002:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_AUDIO_RENDERING_START:");
					break;

				case 10101:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_CONNEC_DNS: " + extra);
					break;

				case 10102:
					MGLog.d("ArcPlayerSample",
							"MEDIA_INFO_CONNEC_REDIRECT " + extra);
					break;

				case 10103:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_CONNEC_HIT " + extra);
					break;

				case 901:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
					break;
				}
				return false;
			}

			@Override
			public boolean dataCallback(IMGPlayer caller, int type, int size,
					byte[] data) {
				MGLog.d("ArcPlayerSample", "dataCallback");

				return false;
			}

			@Override
			public void onPlayPercent(IMGPlayer caller, int percent) {

			}
		};
	}

}
