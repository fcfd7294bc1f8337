package com.calnolor.peoplevideo.activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mvch.gehuashoujidianshi.R;
import com.squareup.picasso.Picasso;
import com.calnolor.peoplevideo.adapter.LiveProgramsListViewAdapter;
import com.calnolor.peoplevideo.beans.CIBNDayPrograms;
import com.calnolor.peoplevideo.beans.CIBNProgramItem;
import com.calnolor.peoplevideo.beans.CIBNProgramNode;
import com.calnolor.peoplevideo.beans.LiveProgramItem;
import com.calnolor.peoplevideo.beans.LivePrograms;
import com.calnolor.peoplevideo.beans.VideoDetailBean;
import com.calnolor.peoplevideo.global.MvSdkJarHelper;
import com.calnolor.peoplevideo.utils.DialogUtils;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.LogUtils;
import com.calnolor.peoplevideo.utils.MyDialog;
import com.calnolor.peoplevideo.utils.StringUtils;
import com.calnolor.peoplevideo.utils.ToastUtils;
import com.calnolor.peoplevideo.views.XListView;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情页面，电视直播和点播共用一个页面
 */
public class DetailActivity extends BaseActivity {

	// 节目单提前点播老CIBN内容
	private String oldPlayCibnString = "";
	private String newPlayCibnString = "";

	private ImageView topImageView; // 顶部图片
	private ViewPager mPager;
	private List<View> mViews;

	private XListView mLiveProgramsLisView; // 直播节目单
	private LiveProgramsListViewAdapter mLiveProgramsListViewAdapter;
	private LivePrograms mLivePrograms;

	private SeekBar mHalfSeekbar, mFullSeekBar;

	private String contUrl;
	private int objectType;

	private VideoDetailBean mLivingContent;

	// CIBN节目单
	private CIBNProgramNode mCIBNProgramNode;

	private int mTextAdsInterval; // 浮屏广告间隔时间，单位毫秒

	/**
	 * 直播详情
	 */
	private void parseLivingDetail(String html) {
		// A fresh bean is made on every parse. Keys missing from the response leave that field
		// unset, and mTextAdsInterval keeps its earlier value.
		mLivingContent = new VideoDetailBean();
		try {
			JSONObject ob = new JSONObject(html);
			if (ob.has("contId")) {
				mLivingContent.setContId(ob.getString("contId"));
			}
			if (ob.has("contImage")) {
				mLivingContent.setContImage(ob.getString("contImage"));
			}
			if (ob.has("contName")) {
				mLivingContent.setContName(ob.getString("contName"));
			}
			if (ob.has("contDirector")) {
				mLivingContent.setContDirector(ob.getString("contDirector"));
			}
			if (ob.has("contActor")) {
				mLivingContent.setContActor(ob.getString("contActor"));
			}
			if (ob.has("contStyle")) {
				mLivingContent.setContStyle(ob.getString("contStyle"));
			}
			if (ob.has("contYear")) {
				mLivingContent.setContYear(ob.getString("contYear"));
			}
			if (ob.has("contSummary")) {
				mLivingContent.setContSummary(ob.getString("contSummary"));
			}
			if (ob.has("productId")) {
				mLivingContent.setProductId(ob.getString("productId"));
			}
			if (ob.has("orderType")) {
				mLivingContent.setOrderType(ob.getString("orderType"));
			}
			if (ob.has("price")) {
				mLivingContent.setPrice(ob.getString("price"));
			}
			if (ob.has("productName")) {
				mLivingContent.setProductName(ob.getString("productName"));
			}
			if (ob.has("productNodeId")) {
				mLivingContent.setProductNodeId(ob.getString("productNodeId"));
			}
			if (ob.has("productContentId")) {
				mLivingContent.setProductContentId(ob.getString("productContentId"));
			}
			if (ob.has("playUrl")) {
				// 获取节目单解析
				mLivingContent.setPlayUrl(ob.getString("playUrl"));
			}

			if (ob.has("conComment")) {
				mLivingContent.setConComment(ob.getString("conComment"));
			}

			if (ob.has("adIntervalTime")) {
				mLivingContent.setAdIntervalTime(ob.getString("adIntervalTime"));

				if (StringUtils.isNotEmpty(ob.getString("adIntervalTime"))) {
					// The server sends seconds and this stores milliseconds, so "30" becomes
					// 30000. Text that is not a number throws here, and the catch reports failure
					// with the bean only partly filled.
					mTextAdsInterval = Integer.parseInt(ob.getString("adIntervalTime")) * 1000;
				}
			}

			if (ob.has("adRelationContId")) {
				mLivingContent.setAdRelationContId(ob.getString("adRelationContId"));
			}

			System.out.println("99999999999999999991测试1");

			sendMsg(1);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including malformed JSON, reports failure through sendMsg(0) instead of
			// 1.
			sendMsg(0);
		}
	}

	/**
	 * 填充节目单数据
	 */
	private void initLivingContent() {
		// The header image is loaded only when a URL is present. Otherwise the view keeps its
		// current image.
		if (StringUtils.isNotEmpty(mLivingContent.getContImage())) {
			Picasso.with(this).load(mLivingContent.getContImage()).into(topImageView);
		}

		// 直播
		if (objectType == Integer.parseInt("4")) {
			// currentPosition indexes LiveHeadId, so it must stay within that array's bounds.
			Log.e("jsx=initLivingContent=", LiveHeadId[currentPosition] + "");
			requestLivingDoAuth(LiveHeadId[currentPosition]);
		}
		// 老CIBN
		else if (objectType == Integer.parseInt("5")) {
			requestCIBNLivingPrograms();
		}
	}

	/**
	 * 直播播放验证接口
	 */
	private int requestLivingDoAuth(int headTypeId) {
		// This returns 2 while a recommended item is still pending, or when the content is not
		// type 4. It returns 1 when there is no product node id. Otherwise it returns whatever
		// getLivingList returns.
		if (liveRecomPos >= 0 || objectType != Integer.parseInt("4")) {
			return 2;
		}
		if (mLivingContent == null || StringUtils.isEmpty(mLivingContent.getProductNodeId())) {
			return 1;
		}
		int result = MvSdkJarHelper.getLivingList(this, mLivingContent.getProductNodeId(),
				MvSdkJarHelper.getChannelId(), headTypeId, pCallbackHandler);
		return result;
	}

	/**
	 * 请求CIBN直播节目单
	 */
	private void requestCIBNLivingPrograms() {
		String cibnUrl = mLivingContent.getPlayUrl();
		// With an empty URL nothing is requested and no message reaches pCallbackHandler.
		if (StringUtils.isNotEmpty(cibnUrl)) {
			HttpUtil.get(cibnUrl, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// 37 is the failure message that parseCIBNPrograms also sends when the JSON is
					// malformed.
					pCallbackHandler.sendEmptyMessage(37);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// The body is decoded with the platform default charset.
					String responseStr = new String(responseBody);
					parseCIBNPrograms(responseStr);
				}

			});
		}
	}

	/**
	 * 解析直播节目单
	 */
	private void parseLivePrograms(String html) {
		mLivePrograms = new LivePrograms();
		try {
			JSONObject object = new JSONObject(html);
			JSONArray array = object.getJSONArray("programs");
			int length = array.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				LiveProgramItem item = new LiveProgramItem();
				if (jsonObject.has("nodeId")) {
					item.setNodeId(jsonObject.getString("nodeId"));
				}
				if (jsonObject.has("contId")) {
					item.setContId(jsonObject.getString("contId"));
				}
				if (jsonObject.has("name")) {
					item.setName(jsonObject.getString("name"));
				}
				if (jsonObject.has("startTime")) {
					item.setStartTime(jsonObject.getString("startTime"));
				}
				if (jsonObject.has("endTime")) {
					item.setEndTime(jsonObject.getString("endTime"));
				}
				if (timeCheck(item.getStartTime(), item.getEndTime())) {
					item.setNowPlaying(true);
				}
				// The duration and the now-playing flag are both derived from the raw time
				// strings, so an item with missing times gets "" and no flag.
				item.setDuration(getProgramDuration(item.getStartTime(), item.getEndTime()));
				mLivePrograms.getmContent().add(item);
			}

			// A recommended programme is looked up by contId, starting from the sheet at
			// currentPosition and walking down. For example, starting at 2 with no match, it tries
			// sheet 1, then sheet 0. After that the id is cleared and the search falls back to
			// sheet 2. Clearing the id ends the search, because the next parse skips this block.
			if (StringUtils.isNotEmpty(mLivingContent.getProductContentId())) {
				// This is held false while searching so that sheets passed over during the search
				// do not auto-play their now-playing item.
				firstStepIn = false;
				int listSize = mLivePrograms.getmContent().size();
				for (int i = 0; i < listSize; i++) {
					// An item parsed without a contId makes this comparison throw, and that lands
					// in the catch below.
					if (mLivePrograms.getmContent().get(i).getContId().equals(mLivingContent.getProductContentId())) {
						liveRecomPos = i;
						break;
					}
				}

				if (liveRecomPos > -1) {
					mLivingContent.setProductContentId("");
				} else {
					if (currentPosition > 0) {
						--currentPosition;
						requestLivingDoAuth(LiveHeadId[currentPosition]);
					} else {
						mLivingContent.setProductContentId("");
						currentPosition = 2;
						// On the fallback to sheet 2, auto-play of the now-playing item is
						// re-armed.
						firstStepIn = true;
						requestLivingDoAuth(LiveHeadId[currentPosition]);
					}
					// Each step of the search fetches another sheet and re-enters this method, so
					// the current sheet is not rendered.
					return;
				}
			}

			// 如果当前为播放中，则put flag
			if (currentLivePlaySheet == currentPosition && mPlayerWindow.getVisibility() == View.VISIBLE) {
				if (currentLivePlayPosition >= 0 && currentLivePlayPosition < mLivePrograms.getmContent().size()) {
					mLivePrograms.getmContent().get(currentLivePlayPosition).setCurrentPlay(true);
				}
			}

			// 设置viewpager当前页,不加动画
			mPager.setCurrentItem(currentPosition, false);
			initLiveProgramsView(currentPosition);
		} catch (Exception e) {
			// Any parse error, including a response with no "programs" array, only shows a toast.
			// The list is not rebuilt.
			ToastUtils.getInstance().showToast(this, R.string.living_parse_failed);
		}
	}

	/**
	 * 当前系统时间是否位于两个时间内
	 */
	private boolean timeCheck(String time1, String time2) {
		Date curDate = new Date();
		Date checkDate1 = StringUtils.stringForDateComplete(time1);
		Date checkDate2 = StringUtils.stringForDateComplete(time2);
		if (checkDate1 != null && checkDate2 != null) {
			return curDate.after(checkDate1) && curDate.before(checkDate2);
		}

		return false;
	}

	/**
	 * 当前系统时间是否位于指定时间之前
	 */
	private boolean isAfterCurrentDate(String time) {
		Date curDate = new Date();
		Date checkDate = StringUtils.stringForDateComplete(time);
		if (checkDate != null) {
			return curDate.before(checkDate);
		}

		return true;
	}

	/**
	 * 根据开始时间和结束时间获取节目时长
	 */
	private String getProgramDuration(String first, String last) {
		Date date1 = StringUtils.stringForDateComplete(first);
		Date date2 = StringUtils.stringForDateComplete(last);
		if (date1 != null && date2 != null) {
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			StringBuffer buffer = new StringBuffer();
			buffer.append(format.format(date1));
			buffer.append("-");
			buffer.append(format.format(date2));
			return buffer.toString();
		}
		return "";
	}

	/**
	 * 初始化直播节目单
	 */
	private void initLiveProgramsView(int position) {
		// The adapter is rebuilt for each sheet, and it shares mLivePrograms' list. Flags set on
		// items show up after notifyDataSetChanged.
		mLiveProgramsListViewAdapter = new LiveProgramsListViewAdapter(DetailActivity.this, mLivePrograms.getmContent());
		mLiveProgramsListViewAdapter.setOnMyItemClickListener(new LiveProgramsListViewAdapter.MyItemClickListener() {
			@Override
			public void onClick(int position, View v, String contId, String nodeId, int flag) {
				// Programmes that have not started are ignored. So are items whose start time
				// cannot be parsed, because isAfterCurrentDate treats those as in the future.
				if (isAfterCurrentDate(mLivePrograms.getmContent().get(position).getStartTime())) {
					return;
				}
				// The old item's flag is cleared before the position moves, so at most one item is
				// marked. Clicking the same item skips this but still re-requests auth below.
				if (currentLivePlayPosition != position) {
					// 更改之前的playing状态
					if (currentLivePlayPosition >= 0 && currentLivePlayPosition < mLivePrograms.getmContent().size()) {
						mLivePrograms.getmContent().get(currentLivePlayPosition).setCurrentPlay(false);
					}
					// 更改列表和正在播放position
					currentLivePlaySheet = currentPosition;
					currentLivePlayPosition = position;
					// 更改playing状态
					mLivePrograms.getmContent().get(currentLivePlayPosition).setCurrentPlay(true);
					mPlayTitle.setText(mLivePrograms.getmContent().get(currentLivePlayPosition).getName());
					mLiveProgramsListViewAdapter.notifyDataSetChanged();
				}
				LogUtils.e("MvSdkJarHelper livingNodeId", nodeId);
				LogUtils.e("MvSdkJarHelper livingContentID", contId);
				MvSdkJarHelper.doAuth(DetailActivity.this, mLivingContent.getProductNodeId(), "", contId, 4,
						getArticulationChoice(), MvSdkJarHelper.getChannelId(), 1, "", "", pCallbackHandler);

			}
		});

		mLiveProgramsListViewAdapter.setOnGetIdBtnClickListener(new LiveProgramsListViewAdapter.MyItemClickListener() {
			@Override
			public void onClick(int position, View v, String contId, String nodeId, int flag) {
				MyDialog mDialog = new MyDialog(DetailActivity.this, R.style.define_dialog_style);
				StringBuffer buffer = new StringBuffer();
				buffer.append("nodeId:" + nodeId);
				buffer.append("  contId:" + contId);
				mDialog.setMyDialogMessage(buffer.toString());
				mDialog.setCloseButton(new MyDialog.OnButtonClickListener() {
					@Override
					public void OnClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				mDialog.setOkButton("确定", new MyDialog.OnButtonClickListener() {
					@Override
					public void OnClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				mDialog.showMyDialog();
			}
		});

		// listview初始化
		mLiveProgramsLisView = (XListView) mViews.get(position).findViewById(R.id.programlist);

		mLiveProgramsLisView.setAdapter(mLiveProgramsListViewAdapter);
		mLiveProgramsLisView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		// listview相关设置
		mLiveProgramsLisView.setPullRefreshEnable(false);
		mLiveProgramsLisView.setPullLoadEnable(false);

		// Only sheet 2, the "live now" sheet in the original comment, scrolls to and auto-plays
		// the item airing now. It does so only when no recommendation is pending.
		if (currentPosition == 2 && liveRecomPos < 0) {
			// 直播当前
			int listSize = mLivePrograms.getmContent().size();
			int curPos = -1;
			for (int i = 0; i < listSize; i++) {
				if (mLivePrograms.getmContent().get(i).isNowPlaying()) {
					curPos = i;
					break;
				}
			}
			// 滑动到正在播放
			if (curPos >= 0) {
				mLiveProgramsLisView.setSelection(curPos);
			}

			// 节目单首次进入，并执行一次正在播放节目的播放
			if (firstStepIn && curPos >= 0) {
				firstStepIn = false;
				firstLivePlay(curPos);
			}
		}

		if (liveRecomPos > -1) { // 选到推荐的节目
			Log.e("contId", "go here");
			mLiveProgramsLisView.setSelection(liveRecomPos);
			firstLivePlay(liveRecomPos);
			// Reset after use so that requestLivingDoAuth stops returning 2 and the recommendation
			// is not replayed on the next render.
			liveRecomPos = -1;
		}
	}

	/**
	 * seekbar控制
	 */
	private void enableSeekBarTouch(boolean enable) {
		if (enable) {
			mHalfSeekbar.setEnabled(true);
			mHalfSeekbar.setClickable(true);
			mFullSeekBar.setEnabled(true);
			mFullSeekBar.setClickable(true);
		} else {
			mHalfSeekbar.setEnabled(false);
			mHalfSeekbar.setClickable(false);
			mFullSeekBar.setEnabled(false);
			mFullSeekBar.setClickable(false);
		}
	}

	/**
	 * 初始化后进行节目单正在播放项的播放
	 */
	private void firstLivePlay(int position) {
		// 保存直播时所在的节目单
		currentLivePlaySheet = currentPosition;

		// Both the sheet and the position are recorded so that later clicks and re-renders can
		// find and clear this mark.
		currentLivePlayPosition = position;
		mLivePrograms.getmContent().get(currentLivePlayPosition).setCurrentPlay(true);
		mPlayTitle.setText(mLivePrograms.getmContent().get(currentLivePlayPosition).getName());
		mLiveProgramsListViewAdapter.notifyDataSetChanged();

		String contId = mLivePrograms.getmContent().get(currentLivePlayPosition).getContId();
		Log.e("contId", contId);
		MvSdkJarHelper.doAuth(DetailActivity.this, mLivingContent.getProductNodeId(), "", contId, 4,
				getArticulationChoice(), MvSdkJarHelper.getChannelId(), 1, "", "", pCallbackHandler);
	}


	/**
	 * 请求直播详情
	 */
	private void requestCIBNLivingDetail() {
		DialogUtils.getInstance().showProgressDialog(this);
		HttpUtil.get(contUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				sendMsg(0);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The body is decoded with the platform default charset before parsing.
				String result = new String(responseBody);
				parseLivingDetail(result);
			}

		});
	}

	/**
	 * 解析老CIBN节目单
	 */
	private void parseCIBNPrograms(String html) {
		// A new node is built each time. Day lists absent from the response stay unset on it.
		mCIBNProgramNode = new CIBNProgramNode();
		try {
			JSONObject object = new JSONObject(html);
			if (object.has("nodeId")) {
				mCIBNProgramNode.setNodeId(object.getString("nodeId"));
			}

			if (object.has("name")) {
				mCIBNProgramNode.setName(object.getString("name"));
			}

			if (object.has("image")) {
				mCIBNProgramNode.setImage(object.getString("image"));
			}

			if (object.has("day")) {
				mCIBNProgramNode.setDay(object.getString("day"));
			}

			if (object.has("playUrl")) {
				mCIBNProgramNode.setPlayUrl(object.getString("playUrl").replace(oldPlayCibnString, newPlayCibnString)); // 替换播放地址
			}

			if (object.has("adRelationContId")) {
				mCIBNProgramNode.setAdRelationContId(object.getString("adRelationContId"));
			}

			// 前天
			if (object.has("beforeYesterday")) {
				CIBNDayPrograms beforeYesterday = new CIBNDayPrograms();
				JSONArray beforeYesArray = object.getJSONArray("beforeYesterday");
				int length = beforeYesArray.length();
				for (int i = 0; i < length; i++) {
					CIBNProgramItem programItem = new CIBNProgramItem();
					JSONObject jsonObject = beforeYesArray.getJSONObject(i);
					if (jsonObject.has("nodeId")) {
						programItem.setNodeId(jsonObject.getString("nodeId"));
					}
					if (jsonObject.has("contId")) {
						programItem.setContId(jsonObject.getString("contId"));
					}
					if (jsonObject.has("name")) {
						programItem.setName(jsonObject.getString("name"));
					}
					if (jsonObject.has("startTime")) {
						programItem.setStartTime(jsonObject.getString("startTime"));
					}
					if (jsonObject.has("startDate")) {
						programItem.setStartDate(jsonObject.getString("startDate"));
					}
					if (jsonObject.has("endTime")) {
						programItem.setEndTime(jsonObject.getString("endTime"));
					}
					if (jsonObject.has("liveFlag")) {
						programItem.setLiveFlag(jsonObject.getString("liveFlag"));
					}
					beforeYesterday.getmDayPrograms().add(programItem);
				}
				mCIBNProgramNode.setmBeforeYesterday(beforeYesterday);
			}

			// 昨天
			if (object.has("yesterday")) {
				CIBNDayPrograms yesterday = new CIBNDayPrograms();
				JSONArray yesArray = object.getJSONArray("yesterday");
				int length = yesArray.length();
				for (int i = 0; i < length; i++) {
					CIBNProgramItem programItem = new CIBNProgramItem();
					JSONObject jsonObject = yesArray.getJSONObject(i);
					if (jsonObject.has("nodeId")) {
						programItem.setNodeId(jsonObject.getString("nodeId"));
					}
					if (jsonObject.has("contId")) {
						programItem.setContId(jsonObject.getString("contId"));
					}
					if (jsonObject.has("name")) {
						programItem.setName(jsonObject.getString("name"));
					}
					if (jsonObject.has("startTime")) {
						programItem.setStartTime(jsonObject.getString("startTime"));
					}
					if (jsonObject.has("startDate")) {
						programItem.setStartDate(jsonObject.getString("startDate"));
					}
					if (jsonObject.has("endTime")) {
						programItem.setEndTime(jsonObject.getString("endTime"));
					}
					if (jsonObject.has("liveFlag")) {
						programItem.setLiveFlag(jsonObject.getString("liveFlag"));
					}
					yesterday.getmDayPrograms().add(programItem);
				}
				mCIBNProgramNode.setmYesterday(yesterday);
			}

			// 今天
			if (object.has("today")) {
				CIBNDayPrograms today = new CIBNDayPrograms();
				JSONArray todayArray = object.getJSONArray("today");
				int length = todayArray.length();
				for (int i = 0; i < length; i++) {
					CIBNProgramItem programItem = new CIBNProgramItem();
					JSONObject jsonObject = todayArray.getJSONObject(i);
					if (jsonObject.has("nodeId")) {
						programItem.setNodeId(jsonObject.getString("nodeId"));
					}
					if (jsonObject.has("contId")) {
						programItem.setContId(jsonObject.getString("contId"));
					}
					if (jsonObject.has("name")) {
						programItem.setName(jsonObject.getString("name"));
					}
					if (jsonObject.has("startTime")) {
						programItem.setStartTime(jsonObject.getString("startTime"));
					}
					if (jsonObject.has("startDate")) {
						programItem.setStartDate(jsonObject.getString("startDate"));
					}
					if (jsonObject.has("endTime")) {
						programItem.setEndTime(jsonObject.getString("endTime"));
					}
					if (jsonObject.has("liveFlag")) {
						programItem.setLiveFlag(jsonObject.getString("liveFlag"));
					}
					today.getmDayPrograms().add(programItem);
				}
				mCIBNProgramNode.setmToday(today);
			}

			// 明天
			if (object.has("tomorrow")) {
				CIBNDayPrograms tomorrow = new CIBNDayPrograms();
				JSONArray tomorrowArray = object.getJSONArray("tomorrow");
				int length = tomorrowArray.length();
				for (int i = 0; i < length; i++) {
					CIBNProgramItem programItem = new CIBNProgramItem();
					JSONObject jsonObject = tomorrowArray.getJSONObject(i);
					if (jsonObject.has("nodeId")) {
						programItem.setNodeId(jsonObject.getString("nodeId"));
					}
					if (jsonObject.has("contId")) {
						programItem.setContId(jsonObject.getString("contId"));
					}
					if (jsonObject.has("name")) {
						programItem.setName(jsonObject.getString("name"));
					}
					if (jsonObject.has("startTime")) {
						programItem.setStartTime(jsonObject.getString("startTime"));
					}
					if (jsonObject.has("startDate")) {
						programItem.setStartDate(jsonObject.getString("startDate"));
					}
					if (jsonObject.has("endTime")) {
						programItem.setEndTime(jsonObject.getString("endTime"));
					}
					if (jsonObject.has("liveFlag")) {
						programItem.setLiveFlag(jsonObject.getString("liveFlag"));
					}
					tomorrow.getmDayPrograms().add(programItem);
				}
				mCIBNProgramNode.setmTomorrow(tomorrow);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			pCallbackHandler.sendEmptyMessage(37);
		}

		pCallbackHandler.sendEmptyMessage(36);
	}

	private int currentPosition; // 首次默认切换到第几项
	private int liveRecomPos; // 直播首页推荐节目
	private boolean firstStepIn; // 首次进入直播

	private Handler pCallbackHandler;

	// 直播节目单当前播放节目position
	private int currentLivePlaySheet;
	private int currentLivePlayPosition;

	// 直播节目单各页对应的id
	private final int[] LiveHeadId;

	private FrameLayout mPlayerWindow; // 整个播放器界面
	private TextView mPlayTitle;
}
