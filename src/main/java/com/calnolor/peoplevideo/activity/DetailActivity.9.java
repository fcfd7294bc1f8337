package com.calnolor.peoplevideo.activity;

import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lemon.android.download.DownloadManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixvevik.player.view.MGBaseVideoView;
import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.beans.AdsItem;
import com.calnolor.peoplevideo.beans.ContentSetBean;
import com.calnolor.peoplevideo.beans.LiveProgramItem;
import com.calnolor.peoplevideo.beans.LivePrograms;
import com.calnolor.peoplevideo.beans.NodeItemBean;
import com.calnolor.peoplevideo.beans.PlayUrl;
import com.calnolor.peoplevideo.beans.QualityItem;
import com.calnolor.peoplevideo.beans.VideoDetailBean;
import com.calnolor.peoplevideo.db.DBAdapter;
import com.calnolor.peoplevideo.global.Constant;
import com.calnolor.peoplevideo.global.MvSdkJarHelper;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.LogUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity {

	private int objectType;
	private RelativeLayout adsViewLayout;
	private ImageButton mPlaystateBtn;
	private LivePrograms mLivePrograms;
	private VideoDetailBean mLivingContent;
	private Button mClarityFullBtn;
	private RadioGroup mClarityFullRadioGroup;
	private TextView mPlayTitle;
	private DBAdapter db;
	private String lookType;
	private ContentSetBean mContentSetBean = null;
	private PlayUrl mPlayUrl = null;
	private String oldPlayVodString = "";
	private String newPlayVodString = "";
	private PopupWindow mClarityFullPopWindow;
	private int clarityType = 3;// 码率1，2，3这里默认取超重
	private final int[] CLARITYNAME = { R.string.standard, R.string.high, R.string.super0 };
	private final int[] ClarityRadioBtnId = { R.id.standard, R.id.high, R.id.super0 };
	private int cObjectType;
	private String adsC;
	private LinearLayout llLoading;
	private TextView tvLoading;
	private LayoutInflater mInflater;
	private Handler pCallbackHandler;
	private int breakPoint;
	private boolean isPlaying;
	private boolean isPaused;
	private int playerChangeTime;
	private int currentVideoNo = 0;
	private DownloadManager mDownloadManager;
	private int currentLivePlayPosition;// 直播节目列表播放指针
	private Button topPlayBtn;
	private String orderNodeId;
	private String orderContentId;
	private String eventType;
	private boolean isAdsFinished;
	private MGBaseVideoView mVideoView;
	private VideoDetailBean mVideoDetailBean = null;
	private SelGridViewAdapter mSelGridViewAdapter = null;

	/**
	 * 分时长
	 */

	public String toTime(int minute, int second) {
		// 00:00
		String str = null;
		if (minute < 10 && second < 10) {
			str = String.format("0%d:0%d", minute, second);
		} else if (minute < 10 && second > 9) {
			str = String.format("0%d:%d", minute, second);
		} else if (minute > 9 && second < 10) {
			str = String.format("%d:0%d", minute, second);
		} else if (minute > 9 && second > 9) {
			str = String.format("%d:%d", minute, second);
		}
		return str;
	}

	private void initFullPlayClarityPopWindow() {
		// This works as a toggle. A visible popup is closed and dropped, and otherwise a new one
		// is built, so each opening has a fresh view.
		if (mClarityFullPopWindow != null && mClarityFullPopWindow.isShowing()) {
			mClarityFullPopWindow.dismiss();
			mClarityFullPopWindow = null;
		} else {
			View contentView = mInflater.inflate(R.layout.clarity_select_layout_full, null);
			mClarityFullRadioGroup = (RadioGroup) contentView.findViewById(R.id.clarityrg);
			// clarityType is 1-based (1 to 3) and the id and name arrays are 0-based, so it is
			// shifted down by one. The default of 3 checks the third button.
			mClarityFullRadioGroup.check(ClarityRadioBtnId[clarityType - 1]);
			mClarityFullRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					LogUtils.e("checkedId", checkedId + "");
					RadioButton rb = (RadioButton) group.findViewById(checkedId);
					rb.setChecked(true);
					int pos = getRatioButtonPosition(checkedId);
					LogUtils.e("pos", pos + "");
					if (mClarityFullPopWindow != null && mClarityFullPopWindow.isShowing()) {
						mClarityFullPopWindow.dismiss();
						mClarityFullPopWindow = null;
					}

					// pos is 0-based, so pos + 1 maps it back to the clarityType scale. Picking
					// the level already in use does nothing beyond closing the popup.
					if (clarityType != pos + 1) {
						clarityType = pos + 1;
						mClarityFullBtn.setText(getString(CLARITYNAME[pos]));
						adsViewLayout.setVisibility(View.GONE);
						if (mVideoView != null) {
							// getCurrentPosition is in milliseconds and the breakpoint is kept in
							// seconds. For example, 65432 ms becomes 65.
							breakPoint = mVideoView.getCurrentPosition() / 1000;
							playerChangeTime = breakPoint;
							isPlaying = false;
							isPaused = true;

							LogUtils.e("breakPoint000", breakPoint + "");
							if (mVideoView != null) {
								llLoading.setVisibility(View.VISIBLE);
								mPlaystateBtn.setBackgroundResource(R.drawable.play);
								tvLoading.setText(getString(R.string.player_loading_hint));
								mVideoView.pause();
								mVideoView.stopPlayback();
							}
						}

						// The live path runs only while the program pointer is inside the list.
						// Past the end, it falls through to the on-demand branches.
						if (objectType == Integer.parseInt("4")
								&& currentLivePlayPosition < mLivePrograms.getmContent().size()) {
							MvSdkJarHelper.doAuth(DetailActivity.this,
									mLivingContent.getProductNodeId(), "",
									((LiveProgramItem) mLivePrograms.getmContent().get(currentLivePlayPosition)).getContId(),
									4, getArticulationChoice(), MvSdkJarHelper.getChannelId(),
									1, "", "", pCallbackHandler);
						} else {
							if (objectType == 1 || objectType == 2) {
								// Content whose order type is not "MF" goes through authorization
								// when payment is needed. Everything else requests the play URL
								// directly at the new clarity.
								if (MvSdkJarHelper.isNeedPay() && !mVideoDetailBean.getOrderType().equals("MF")) {
									eventType = "ClickToPlayClarity";
									requestDoAuth();
								} else {
									String contId = mVideoDetailBean.getContId();
									getPlayUrl(clarityType, contId, objectType + "");
								}
							} else {
								if (MvSdkJarHelper.isNeedPay() && !((NodeItemBean) mContentSetBean.getContentList().get(currentVideoNo))
										.getOrderType().equals("MF")) {
									// eventType and the order ids are set before requestDoAuth, so
									// they are already in place when it runs.
									eventType = "ClickToPlayClarity";
									orderNodeId = ((NodeItemBean) mContentSetBean.getContentList().get(currentVideoNo))
											.getProductNodeId();
									orderContentId = ((NodeItemBean) mContentSetBean.getContentList().get(currentVideoNo))
											.getProductContentId();
									requestDoAuth();
								} else {
									String contId = getDramaContID(currentVideoNo);
									mPlayTitle.setText(((NodeItemBean) mContentSetBean.getContentList().get(currentVideoNo))
											.getContName());
									getPlayUrl(clarityType, contId, objectType + "");
								}
							}
						}

					}

				}
			});
			int width = (int) getResources().getDimension(R.dimen.clarity_layout_width);
			int height3 = (int) getResources().getDimension(R.dimen.clarity_layout_height);
			mClarityFullPopWindow = new PopupWindow(contentView, width,
					height3);
			int x = (int) getResources().getDimension(R.dimen.full_clarity_offsetX);
			int y = (int) getResources().getDimension(R.dimen.full_clarity_offsetY);

			// The negative x offset moves the popup left of the clarity button.
			mClarityFullPopWindow.showAsDropDown(mClarityFullBtn, -x, y);
		}
	}

	/*
	 * 
	 * 上报播放历史记录
	 */

	private void sendPlayHistoryInfo(int breakPoint, int duration) {
		// 只有登录了才可以上报播放记录
		if (!Constant.isLogin()) {
			return;
		}
		// 获取播放历史前，要先判断是否播放了广告
		if (!isAdsFinished) {
			return;
		}
		if (duration <= 0) {
			return;
		}
		// A breakpoint past the total length is not reported.
		if (breakPoint > duration) {
			return;
		}

		StringBuffer play = new StringBuffer();
		play.append("http://app.video-host.example/clt/");
		play.append("clt/playHistory.msp");
		play.append("?endTime=" + breakPoint);
		play.append("&totalTime=" + duration);
		// Live types 4 and 5 return here after the URL is built, so no request is sent for them.
		if (objectType == Integer.parseInt("4") || objectType == Integer.parseInt("5")) {
			// 直播不上报播放历史
			return;
		} else if (objectType == 1 || objectType == 2) {
			play.append("&objectType=" + cObjectType);
			play.append("&objectId=" + mVideoDetailBean.getContId());
		} else {
			play.append("&objectType=" + cObjectType);
			play.append("&objectId=" + getDramaContID(currentVideoNo));
		}

		LogUtils.e("History Url", play.toString());

		// A failed report is ignored.
		HttpUtil.get(play.toString(), new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response = new String(responseBody);
				LogUtils.e("History Url  return", response);
			}
		});

	}

	private void getPlayUrl(int profile, String c, String type) {
		StringBuffer play = new StringBuffer();
		play.append("http://app.video-host.example/clt/");
		play.append("clt/play.msp");
		play.append("?quality=" + profile);
		play.append("&c=" + c);// 视频的id
		play.append("&type=" + type);
		LogUtils.e("Play Url", play.toString());
		System.out.println("111111111请求地址：" + play.toString());

		// The content id is kept before the asynchronous request, so it is available to the
		// handlers.
		adsC = c;
		HttpUtil.get(play.toString(), new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				System.out.println("111111111请求失败arg0=" + statusCode + "--arg1=" + String.valueOf(headers)
						+ "--arg2" + String.valueOf(responseBody));
				try {
					topPlayBtn.setEnabled(true);
				} catch (Exception e) {
				}

				sendMsg(25);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				System.out.println("111111111请求成功arg0=" + statusCode + "--arg1=" + headers.toString() + "--arg2"
						+ responseBody.toString());
				String playUrl = new String(responseBody);
				// mPlayUrl is replaced before parsing starts. A parse error part way leaves it
				// partly filled and sends 25 instead of 26.
				mPlayUrl = new PlayUrl();
				try {
					JSONObject jsonObject = new JSONObject(playUrl);

					if (jsonObject.has("playUrl")) {
						// Only the top-level URL gets the replacement. The per-quality URLs are
						// stored as received.
						mPlayUrl.setPlayUrl(jsonObject.getString("playUrl").replace(oldPlayVodString, newPlayVodString));
						System.out.println("11111111111111111url=" + jsonObject.getString("playUrl").replace(oldPlayVodString, newPlayVodString));
					}
					if (jsonObject.has("fromPf")) {
						mPlayUrl.setFromPf(jsonObject.getString("fromPf"));
					}
					if (jsonObject.has("contName")) {
						mPlayUrl.setContName(jsonObject.getString("contName"));
					}
					if (jsonObject.has("isChapter")) {
						mPlayUrl.setIsChapter(jsonObject.getString("isChapter"));
					}
					if (jsonObject.has("qualitys")) {
						JSONArray qualitysArr = jsonObject.getJSONArray("qualitys");
						int length = qualitysArr.length();
						for (int i = 0; i < length; i++) {
							QualityItem item = new QualityItem();
							JSONObject qualityJson = qualitysArr.getJSONObject(i);
							if (qualityJson.has("playUrl")) {
								item.setPlayUrl(qualityJson.getString("playUrl"));
							}
							if (qualityJson.has("isSelected")) {
								item.setIsSelected(qualityJson.getString("isSelected"));
							}
							if (qualityJson.has("quality")) {
								item.setQuality(qualityJson.getString("quality"));
							}
							if (qualityJson.has("qualityName")) {
								item.setQualityName(qualityJson.getString("qualityName"));
							}
							// Quality entries are appended in the order the server lists them.
							// Absent fields are left unset.
							mPlayUrl.getQualitys().add(item);
						}
					}
					if (jsonObject.has("pausePlay")) {
						JSONObject pauseJson = jsonObject.getJSONObject("pausePlay");
						AdsItem adsItem = parseAdsItem(pauseJson);
						mPlayUrl.setPausePlay(adsItem);
					}
					if (jsonObject.has("prePlay")) {
						JSONObject prePlayJson = jsonObject.getJSONObject("prePlay");
						AdsItem adsItem = parseAdsItem(prePlayJson);
						mPlayUrl.setPrePlay(adsItem);
					}
					if (jsonObject.has("fullScreenAds")) {
						JSONArray fullScreenAdsArr = jsonObject.getJSONArray("fullScreenAds");
						int length = fullScreenAdsArr.length();
						for (int i = 0; i < length; i++) {
							JSONObject fullScreenAdsObj = fullScreenAdsArr.getJSONObject(i);
							AdsItem adsItem = parseAdsItem(fullScreenAdsObj);
							mPlayUrl.getFullScreenAds().add(adsItem);
						}
					}
					// Every outcome re-enables the play button. An exception from that call is
					// ignored, so exactly one of 25 or 26 is still sent.
					try {
						topPlayBtn.setEnabled(true);
					} catch (Exception e) {
					}
					sendMsg(26);
				} catch (Exception e) {
					e.printStackTrace();
					try {
						topPlayBtn.setEnabled(true);
					} catch (Exception e2) {
					}
					sendMsg(25);
				}
			}
		});

	}

	/**
	 * Returns 0 when there is no cursor or no row. The stored breakpoint text must parse as an
	 * int. The cursor is closed on both count paths.
	 */
	private int getBreakPoint(String contId) {
		Cursor c = db.getHistoryItem(contId);
		if (c == null) {
			return 0;
		} else {
			if (c.getCount() > 0) {
				int breakpoint = Integer.parseInt(c.getString(c.getColumnIndex("breakpoint")));
				c.close();
				return breakpoint;
			} else {
				c.close();
				return 0;
			}
		}
	}

	/*
	 * 
	 * 数据播放历史
	 */

	private void insertHistoryItem(String curpos, String duration) {
		// 广告必须要播放
		if (!isAdsFinished) {
			return;
		}

		// A position past the duration is not stored.
		if (Integer.parseInt(curpos) > Integer.parseInt(duration)) {
			return;
		}
		// 播放点为0的时候不存播放历史
		if (Integer.parseInt(curpos) <= 0) {
			return;
		}

		if (objectType == Integer.parseInt("4") ||
				objectType == Integer.parseInt("5")) {
			return;
		}
		String contId = "";
		String nodeId = "";
		String nodName = "";

		// For single videos, the content id serves as both keys. For series, the first key is the
		// set's node id and the second is the episode's content id.
		if (objectType == 1 || objectType == 2) {
			contId = mVideoDetailBean.getContId();
			nodName = mVideoDetailBean.getContName();
			nodeId = contId;
		} else {
			contId = mContentSetBean.getNodeId();
			nodeId = getDramaContID(currentVideoNo);
			nodName = getDramaContName(currentVideoNo);
		}

		// The write is skipped once the database is closed.
		if (!db.isClose()) {
			db.insertHistoryItem(contId, nodeId, nodName, curpos, duration);
		}

	}

	/**
	 * Returns 0 when there is no cursor or no row. The stored episode number must parse as an int.
	 */
	private int getCurrentDrama(String nodId) {
		Cursor c = db.getDramaItem(nodId);
		if (c == null) {
			return 0;
		} else {
			if (c.getCount() > 0) {
				int currentNo = Integer.parseInt(c.getString(c.getColumnIndex("currentNo")));
				c.close();
				return currentNo;
			} else {
				c.close();
				return 0;
			}
		}

	}

	private void recoveryPlayingDrama() {
		// lookType must not be null. Type "3" never refreshes the episode grid.
		if (lookType.equals("3")) {
			return;
		}
		if (mSelGridViewAdapter != null) {
			mSelGridViewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns "" when there is no set or the list is empty. Otherwise position must be within the
	 * list.
	 */
	private String getDramaContID(int position) {
		if (mContentSetBean == null || mContentSetBean.getContentList().size() == 0) {
			return "";
		} else {
			return ((NodeItemBean) mContentSetBean.getContentList().get(position)).getContId();
		}

	}

	private String getDramaNodeID() {
		// An empty episode list gives "" even when the set has a node id.
		if (mContentSetBean == null || mContentSetBean.getContentList().size() == 0) {
			return "";
		} else {
			return mContentSetBean.getNodeId();
		}

	}

	private String getDramaContName(int position) {
		if (mContentSetBean == null || mContentSetBean.getContentList().size() == 0) {
			return "";
		} else {
			return ((NodeItemBean) mContentSetBean.getContentList().get(position)).getContName();
		}
	}
	
	private boolean isAnyDownloading(){
		// 23: 正在进行或等待中的下载状态
		DownloadManager.Query query = new DownloadManager.Query().setFilterByStatus(23);
		Cursor downloadingCursor = mDownloadManager.query(query);
		// Any matching row, even one, counts as downloading.
		if(downloadingCursor == null || downloadingCursor.getCount() <= 0){
			return false;
		}else {
			return true;
		}
	}

}
