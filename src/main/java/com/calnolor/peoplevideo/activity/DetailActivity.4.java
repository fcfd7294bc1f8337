package com.calnolor.peoplevideo.activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvevik.player.view.MGBaseVideoView;
import com.mvch.gehuashoujidianshi.R;
import com.squareup.picasso.Picasso;
import com.calnolor.peoplevideo.adapter.ZongyiXListViewAdapter;
import com.calnolor.peoplevideo.beans.CommentListBean;
import com.calnolor.peoplevideo.beans.ContentSetBean;
import com.calnolor.peoplevideo.beans.NodeItemBean;
import com.calnolor.peoplevideo.beans.PlayUrl;
import com.calnolor.peoplevideo.beans.VideoDetailBean;
import com.calnolor.peoplevideo.global.AdsClickHelper;
import com.calnolor.peoplevideo.global.Constant;
import com.calnolor.peoplevideo.global.MvSdkJarHelper;
import com.calnolor.peoplevideo.global.TagObject;
import com.calnolor.peoplevideo.utils.LogUtils;
import com.calnolor.peoplevideo.utils.StringUtils;
import com.calnolor.peoplevideo.utils.ToastUtils;
import com.calnolor.peoplevideo.views.XListView;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * 
 * 详情界面
 * 
 */
public class DetailActivity extends BaseActivity {
	private XListView mZongyiListView;
	private ZongyiXListViewAdapter mZongyiXListViewAdapter;
	private VideoDetailBean mVideoDetailBean = null;
	private CommentListBean mCommentListBean = null;

	private MGBaseVideoView mVideoView; // 播放器
	private boolean isOrdered;// 是否已订购

	private FrameLayout mPlayerWindow;
	private ViewPager mPager;
	private RelativeLayout mQueryMenu;
	private RelativeLayout playMenu;
	private LinearLayout mCommentLayout;
	private LinearLayout mVideoTotalLayout;// 选集
	private LinearLayout mDetailMenu;
	private TextView mCurrenttimeTextView;
	private ImageButton mPlaystateBtn;
	private TextView mDownloadButton;
	private TextView mCommentButton;
	private TextView mVideoTotal;
	private TextView mFavButton;
	private Button mFavFullBtn;
	private ImageButton mTofullBtn;
	private ImageButton mAdsTofullBtn;
	private Button mComSubButton;
	private Button mClarityButton;
	private Button mClarityFullBtn;
	private Button topPlayBtn;

	private Button mOkButton;
	private Button mCancelButton;

	private GridView mSelGridView;
	private SelGridViewAdapter mSelGridViewAdapter = null;
	private ImageButton backBtn;
	private EditText mCommentEditText;
	private SeekBar mHalfSeekbar;
	private SeekBar mFullSeekBar;
	private int currentPosition;
	private ContentSetBean mContentSetBean = null;
	private PlayUrl mPlayUrl = null;

	private int cObjectType;
	private int objectType;
	private int mediaType = 3;

	private Set downloadSet = new TreeSet<String>();// contid

	private boolean isShowCommentInput = false;// 是否显示输入框
	private int favoriteState = 0;// 是否收藏
	private boolean isLoading = false;
	private int currentVideoNo = 0;
	private boolean isDownloadable = false;
	private boolean isShowQueryMenu = false;
	private int halfOrFullScreen;
	private boolean isPlaying;
	private boolean isPaused;
	private boolean needOrder;
	private String lookType;

	private AudioManager audioMgr;// Audio管理器，用了控制音量

	private int curVol;// 当前音量
	private SeekBar sbVol;

	private String adsC;
	private String contUrl;

	private RelativeLayout adsViewLayout;
	private ImageView adsCancelImageView;
	private ImageView adsImageViewPause;
	private ImageView adsImageViewPre;

	private TextView adsTimeLeftView;
	private LinearLayout llTouch;

	private int totalTime;// 总时长

	private HashMap<String, String> dramaMap;// 下载项

	private String downloadNodeId;
	private String downloadContentId;

	private int preDoldSelectedId;// 上一个选中的下载项
	private int firstClickTime;
	private int secondClickTime;
	private int clickCount;

	// 直播各表头对应的id
	private final int LiveHeadId[];

	private String dialogType;
	private final String MyDialogType[];
	private Handler mHandle;

	@Override
	protected void initAction() {
		// Consuming every touch keeps taps on the play menu from reaching the views beneath it.
		playMenu.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// ViewPager 切换监听
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// The argument is the pager scroll state, not a page index, so 0 here means the pager
			// has come to rest.
			public void onPageScrollStateChanged(int position) {
				LogUtils.e("peoplevideo ", "onPageScrollStateChanged"
						+ position);
				closeMenu();// 关闭下载菜单
				// A set flag lets the comment editor survive one scroll-state change. The flag is
				// cleared instead of closing the editor.
				if (!isShowCommentInput) {
					closeCommentEdit();
				} else {
					isShowCommentInput = false;
				}
				// When the pager has settled on page 2 with a pending request from the download
				// button, the query menu is opened once and the request is cleared.
				if (position == 0) {
					if (currentPosition == 2) {
						if (isShowQueryMenu) {
							showMenu(1);
							isShowQueryMenu = false;
						}
					}
				}
			}

			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			public void onPageSelected(int position) {
				isLoading = false;
				// Any page other than 1 to 3 maps to 0. For live content, currentPosition then
				// indexes LiveHeadId.
				switch (position) {
				default:

					currentPosition = 0;

					break;
				case 1:
					LogUtils.e("PeopleVideo", "case 1");
					currentPosition = 1;
					requestCommentData();
					break;
				case 2:
					currentPosition = 2;
					requestRelateData();
					break;
				case 3:
                 	currentPosition = 3;
                 	break;
				}
				if (objectType == Integer.parseInt("4")) {
					requestLivingDoAuth(LiveHeadId[currentPosition]);
					
				}else if(objectType == Integer.parseInt("5")){
					initCNTVLiveProgramsView(currentPosition);
				}
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// In half screen with the player open, back posts message 22 and returns instead
				// of finishing. Pending handler messages are dropped first so none run after it.
				if (halfOrFullScreen == 0) {
					if (mPlayerWindow.getVisibility() == View.VISIBLE) {
						mHandle.removeCallbacksAndMessages(null);
						mHandle.sendEmptyMessage(22);

						return;
					}

				}
				finish();

			}
		});
		mDownloadButton = (TextView) mDetailMenu
				.findViewById(R.id.downloadbtn);
		mDownloadButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only objectType 0 has an episode list, so its download menu is opened from page
				// 2.
				if (objectType == 0) {
					closeMenu();
					// The menu is reopened after the pager settles only when page 2 was not
					// already current.
					if (currentPosition != 2) {
						isShowQueryMenu = true;
					}
					mPager.setCurrentItem(2);
					showMenu(1);
				} else {
					showMenu(1);
				}

			}
		});

		mCommentButton = (TextView) mDetailMenu.findViewById(R.id.commentbtn);
		mCommentButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(DetailActivity.this, CommentActivity.class);
				i.putExtra("ContentSetBean", mContentSetBean);
				System.out.println("1111111111111111111111111评论="+mContentSetBean);
				i.putExtra("CommentListBean", mCommentListBean);
				i.putExtra("cObjectType", cObjectType);
				i.putExtra("ObjectType", objectType);
				i.putExtra("VideoDetailBean", mVideoDetailBean);
				context.startActivity(i);

			}
		});

		mVideoTotal = (TextView) mDetailMenu.findViewById(R.id.video_total);
		// The count shows 0 until the episode data is known.
		mVideoTotal.setText("选集" + 0);
		mVideoTotal.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (mContentSetBean == null) {
					Toast.makeText(DetailActivity.this, "暂时没有其他视频",
							Toast.LENGTH_LONG).show();
				} else {
					mVideoTotalLayout.setVisibility(View.VISIBLE);
					// The selection starts empty each time the chooser opens, because the adapter
					// is rebuilt.
					downloadSet.clear();
					mSelGridView = (GridView) mVideoTotalLayout
							.findViewById(R.id.videolist);
					mSelGridViewAdapter = new SelGridViewAdapter();

					mSelGridView.setAdapter(mSelGridViewAdapter);
					mSelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Log.e("setOnItemClickListener:", "onCLick");
							TextView blayout = (TextView) view
									.findViewById(R.id.numbtn);
							// If the cell has no String tag, the id stays "".
							String contid = "";
							try {
								contid = (String) blayout.getTag();
							} catch (Exception e) {

							}
							Log.e("contid:", contid);
							Log.e("isDownloadable:", isDownloadable + "");
							if (isDownloadable) {
								RelativeLayout rblayout = (RelativeLayout) view
										.findViewById(R.id.bglayout);
								Object tag = rblayout.getTag();
								// A null or "0" tag means the cell is unchecked, so tapping
								// toggles it.
								if (tag != null && !tag.toString().equals("0")) {
									rblayout.setBackgroundResource(R.drawable.nocheck);
									rblayout.setTag("0");
									downloadSet.remove(contid);
									
								} else {
									rblayout.setBackgroundResource(R.drawable.checked);
									rblayout.setTag("1");
									mVideoTotalLayout.setVisibility(View.GONE);
									// Free ("MF") content, or no payment needed, allows several
									// selections. Otherwise only one is kept: the set is emptied,
									// the previous cell is unchecked and its index is recorded.
									if (mContentSetBean.getOrderType().equals("MF")
											|| !MvSdkJarHelper.isNeedPay()) {
										
										downloadSet.add(contid);
									} else {
										downloadSet.clear();
										downloadSet.add(contid);
										RelativeLayout tempview = (RelativeLayout) parent
												.getChildAt(preDoldSelectedId)
												.findViewById(R.id.bglayout);
										tag = tempview.getTag();
										tempview.setBackgroundResource(R.drawable.nocheck);
										tempview.setTag("0");
										preDoldSelectedId = position;
										
										
									}
								}

							} else {
								System.out.println("11111111111选集");
								// Tapping the episode already playing does nothing. Any other
								// episode becomes the only entry and starts playing.
								if (currentVideoNo != position) {
									downloadSet.clear();
                                    RelativeLayout rblayout = (RelativeLayout) view
                                    .findViewById(R.id.bglayout);
                                    rblayout.setBackgroundResource(R.drawable.checked);
                                    rblayout.setTag("1");
									mSelGridViewAdapter.notifyDataSetChanged();
									downloadSet.add(contid);
									currentVideoNo = position;								
									mVideoTotalLayout.setVisibility(View.GONE);
									
									clickToPlay();
								}

							}
						}

					});
				}
			}
		});

		mFavButton = (TextView) mDetailMenu.findViewById(R.id.favbtn);
		mFavButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				closeMenu();
				
				// dialogType is set only for the duration of createMyDialog and reset afterwards.
				// Index 2 is used for favourite, 1 for comment and 0 for download.
				if(!Constant.isLogin()){
					dialogType=MyDialogType[2];
					createMyDialog();
					dialogType="";
					return;
				}
				// A favoriteState of 0 means not yet a favourite, so this button toggles. The
				// full-screen button below only ever adds.
				if (favoriteState == 0) {
					addFavorite();
				} else {
					cancelFavorite();
				}
			}
		});
		mFavFullBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				hidePlayerMenuTimer();
				if(!Constant.isLogin()){
					dialogType=MyDialogType[2];
					createMyDialog();
					dialogType="";
					return;
				}
				addFavorite();
			}
		});
		mComSubButton = (Button) mCommentLayout.findViewById(R.id.submit);
		mComSubButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if(!Constant.isLogin()){
					dialogType=MyDialogType[1];
					createMyDialog();
					dialogType="";
					return;
				}
				// Input is trimmed, so whitespace-only text counts as empty and is refused with a
				// toast.
				String str = mCommentEditText.getText().toString().trim();
				if (StringUtils.isNullEmpty(str)) {
					ToastUtils.getInstance().showToast(
							DetailActivity.this,
							DetailActivity.this
									.getString(R.string.no_comment_submit));
				} else {
					submitComment(str);
					mCommentEditText.setText("");
					closeCommentEdit();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});

		mClarityButton = (Button) mQueryMenu.findViewById(R.id.clarityBtn);
		mClarityButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				initClarityPopWindow();

			}
		});
		mClarityFullBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				hidePlayerMenuTimer();
				initFullPlayClarityPopWindow();
			}
		});
		mOkButton = (Button) mQueryMenu.findViewById(R.id.okBtn);
		mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!Constant.isLogin()){
					dialogType=MyDialogType[0];
					createMyDialog();
					dialogType="";
					return;
				}
				// When payment is required and the user has not ordered, the order dialog replaces
				// the download.
				if (MvSdkJarHelper.isNeedPay() && !isOrdered) {
					createMyOrderDialog();
				} else {
					if (objectType == 0) {
						if (downloadSet.size() == 0) {
							ToastUtils.getInstance().showToast(
									DetailActivity.this,
									getString(R.string.no_select_download_item));
						} else {

							closeMenu();

							StringBuffer param = new StringBuffer();
							param.append("http://video.example/clt/");
							param.append("clt/download.msp");
							param.append("?mediaType=" + mediaType);
							// The TreeSet yields content ids in sorted order. dramaMap maps each
							// id to its list index, stored as text.
							Iterator it = downloadSet.iterator();
							String temp = "";
							String res = "";

							while (it.hasNext()) {
								res = "";
								String key = (String) it.next();
								Log.e("temp", key);
								int pos = Integer
										.parseInt(dramaMap.get(key) + "");

								Log.e("pos temp", pos + " " + key);
								res = ((NodeItemBean) mContentSetBean.getContentList().get(pos))
										.getContId();

								// These fields keep the values of the last item in sorted order.
								downloadNodeId = ((NodeItemBean) mContentSetBean.getContentList().get(pos)).getProductNodeId();
								downloadContentId = ((NodeItemBean) mContentSetBean.getContentList().get(pos)).getProductContentId();
								// Ids are joined with ";". For example, ids a and b give "&c=a;b".
								if (temp.equals("")) {
									temp = res;
								} else {
									temp += ";" + res;
								}
							}

							// For lookType "3", the list is refreshed with currentVideoNo so the
							// playing item is marked again.
							if (lookType.equals("3")) {
								if (mZongyiListView != null
										&& mZongyiXListViewAdapter.getCount() != 0) {
									mZongyiXListViewAdapter
											.myNotifyDataSetChanged(currentVideoNo);

								}
							}
							// The selection is emptied before the request is sent, so the next
							// menu starts fresh.
							downloadSet.clear();
							param.append("&c=" + temp);
							LogUtils.e("download url", param.toString());
							parseDownload(param.toString());
							recoveryPlayingDrama();
						}
					} else {
						closeMenu();

						StringBuffer param = new StringBuffer();
						param.append("http://video.example/clt/");
						param.append("clt/download.msp");
						param.append("?mediaType=" + mediaType);
						param.append("&c=" + mVideoDetailBean.getContId());
						LogUtils.e("download url", param.toString());
						parseDownload(param.toString());
					}
				}
			}
		});
		mCancelButton = (Button) mQueryMenu.findViewById(R.id.cancelBtn);
		mCancelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				closeMenu();
				// Only objectType 0 keeps a selection and a list that need restoring on cancel.
				if (objectType == 0) {
					if (lookType.equals("3")) {
						if (mZongyiListView != null
								&& mZongyiXListViewAdapter.getCount() != 0) {
							mZongyiXListViewAdapter
									.myNotifyDataSetChanged(currentVideoNo);

						}
					}
					downloadSet.clear();
					recoveryPlayingDrama();
				}
			}
		});

		// play
		mPlaystateBtn = (ImageButton) playMenu.findViewById(R.id.playstate);
		mPlaystateBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hidePlayerMenuTimer();
				LogUtils.e("mPlaystateBtn isPlaying", "" + isPlaying);
				LogUtils.e("mPlaystateBtn isPaused", "" + isPaused);
				if (mVideoView.isPlaying()) {
					// The 0 travels in msg.obj as an Integer, not in arg1. 0 is sent when the
					// player is playing, and 1 (below) when it is not.
					Message msg = mHandle.obtainMessage(19,0);
					mHandle.sendMessage(msg);
					
					// The pause ad is shown only when there is a non-empty image and adType is
					// "2". The tag carries the url, position and id that the click handler reads
					// back.
					if(mPlayUrl!=null&&mPlayUrl.getPausePlay()!=null&&StringUtils.isNotEmpty(mPlayUrl.getPausePlay().getImage())
							&&mPlayUrl.getPausePlay().getAdType().equals("2")){
						

						TagObject mTagObject = new TagObject();
						mTagObject.setContUrl(mPlayUrl.getPausePlay().getAdUrl());
						mTagObject.setAdPos(mPlayUrl.getPausePlay().getAdPos());
						mTagObject.setAdId(mPlayUrl.getPausePlay().getAdId());
						
						adsImageViewPause.setTag(mTagObject);
						Picasso.with(DetailActivity.this).load(
								mPlayUrl.getPausePlay().getImage()).into(
								adsImageViewPause);
						adsImageViewPre.setVisibility(View.GONE);
						adsImageViewPause.setVisibility(View.VISIBLE);
						adsViewLayout.setVisibility(View.VISIBLE);
						adsCancelImageView.setVisibility(View.VISIBLE);
                        adsTimeLeftView.setVisibility(View.GONE);
					}
					
				} else {
					Message msg = mHandle.obtainMessage(19,1);
					mHandle.sendMessage(msg);
				}
			}
		});
		mTofullBtn = (ImageButton) playMenu.findViewById(R.id.tofull);
		mTofullBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("1111111111111111111111111111111111111全屏1");
				hidePlayerMenuTimer();
				// The player button toggles between 0 and 1 only after playback has started or
				// been paused. The ad button toggles regardless.
				if (isPlaying || isPaused) {
					rotateScreen(1 - halfOrFullScreen);
				}
			}
		});

		mAdsTofullBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rotateScreen(1 - halfOrFullScreen);
			}
		});
		mHalfSeekbar = (SeekBar) playMenu.findViewById(R.id.halfseekbar);
		mHalfSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				hidePlayerMenuTimer();
				int p = seekBar.getProgress();
				mHalfSeekbar.setProgress(p);
				// Progress is read as a percentage of totalTime in seconds, and the result is in
				// milliseconds. For example, totalTime 3600 and progress 50 give 3600*1000*50/100
				// = 1800000 ms, which is shown as 1800 s.
				long tMsec = totalTime * 1000 * p / 100;
				if (mCurrenttimeTextView != null) {
					mCurrenttimeTextView.setText(StringUtils.stringForTime(tMsec / 1000));
					if (mVideoView != null) {
						mVideoView.seekTo((int) tMsec);
						LogUtils.e("seekTo", tMsec+"");
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
		mFullSeekBar = (SeekBar) playMenu.findViewById(R.id.fullseekbar);
		mFullSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				hidePlayerMenuTimer();
				int p = seekBar.getProgress();
				mFullSeekBar.setProgress(p);
				// Same arithmetic as the half-screen bar: for example, totalTime 600 and progress
				// 25 give 150000 ms.
				long tMsec = totalTime * 1000 * p / 100;
				if (mCurrenttimeTextView != null) {
					mCurrenttimeTextView.setText(StringUtils.stringForTime(tMsec / 1000));
					if (mVideoView != null) {
						mVideoView.seekTo((int) tMsec);
						LogUtils.e("seekTo", tMsec+"");
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});

		llTouch.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (mPlayerWindow.getVisibility() != View.VISIBLE) {
					return false;
				}
				// Double-tap detection. The first touch starts a 500 ms window by posting message
				// 1000. A second touch inside the window cancels that message and toggles full
				// screen. A later second touch starts a new window instead.
				int temp = 0;
				clickCount++;

				if (clickCount == 1) {

					// The millisecond clock is cut to int. The difference of two cut values is
					// still correct for gaps this short.
					firstClickTime = (int) System.currentTimeMillis();

					mHandle.sendEmptyMessageDelayed(1000, 500);

				} else if (clickCount == 2) {

					secondClickTime = (int) System.currentTimeMillis();
					mHandle.removeMessages(1000);
					temp = secondClickTime - firstClickTime;
					if (temp <= 500) {
						clickCount = 0;
						// A double tap does not rotate while the ad layer is showing.
						if (adsViewLayout.getVisibility() != View.VISIBLE) {
							hidePlayerMenuTimer();
							rotateScreen(1 - halfOrFullScreen);
						}
					} else {
						clickCount = 1;
						firstClickTime = (int) System.currentTimeMillis();
						mHandle.sendEmptyMessageDelayed(1000, 500);
					}
				}
				// Touches are never consumed here, so views underneath still receive them.
				return false;
			}
		});
		// 音量控制
		sbVol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				hidePlayerMenuTimer();
				// Only drags by the user change the volume. Setting progress in code does not.
				// Flag 0 shows no system volume UI.
				if (fromUser) { // 用户拖动情况下 才调整音量
					sbVol.setProgress(progress);
					curVol = progress;
					// 调整音量大小

					audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, curVol,
							0);
				}
			}
		});

		// 主界面 播放按钮
		topPlayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickToPlay();
			}
		});
		adsCancelImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				adsViewLayout.setVisibility(View.GONE);
			}
		});
		adsImageViewPre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag must be the TagObject set when the ad was shown. Click info is sent only
				// after startActivity returns without throwing, and any exception is dropped.
				TagObject mTagObject=(TagObject)(((ImageView)v).getTag());
				String mContUrl = mTagObject
						.getContUrl();
				if (StringUtils.isNotEmpty(mContUrl)) {
					try {

						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(mContUrl);
						intent.setData(content_url);
						startActivity(intent);
						AdsClickHelper.sendClickInfo(mTagObject.getAdPos(),
								mTagObject.getAdId(), adsC);
					} catch (Exception e) {

					}
				}
			}
		});
		
		adsImageViewPause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This uses the same rule as the pre-roll ad: the tag is read back, and the report
				// follows a successful start.
				TagObject mTagObject=(TagObject)(((ImageView)v).getTag());
				String mContUrl=mTagObject.getContUrl();
				if(StringUtils.isNotEmpty(mContUrl)){
				try{
					
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(mContUrl);
				intent.setData(content_url);
				startActivity(intent);
				AdsClickHelper.sendClickInfo(mTagObject.getAdPos(),
						mTagObject.getAdId(), adsC);
				}
				catch(Exception e){
					
				}
				}
			}
		});
	}

}
