package com.calnolor.peoplevideo.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixvevik.player.view.MGBaseVideoView;
import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.beans.CommentItemBean;
import com.calnolor.peoplevideo.beans.CommentListBean;
import com.calnolor.peoplevideo.beans.ContentBean;
import com.calnolor.peoplevideo.beans.ContentList;
import com.calnolor.peoplevideo.beans.PlayUrl;
import com.calnolor.peoplevideo.db.DBAdapter;
import com.calnolor.peoplevideo.global.TagObject;
import com.calnolor.peoplevideo.global.UMengAnalyticsTools;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.LogUtils;
import com.calnolor.peoplevideo.utils.ToastUtils;
import com.calnolor.peoplevideo.views.XListView;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity
{
    private LayoutInflater mInflater;
    private RelativeLayout mQueryMenu;
    private LinearLayout llTouch;
    private DBAdapter db;

    private FrameLayout mPlayerWindow;
    private MGBaseVideoView mVideoView;
    private List<View> mViews;
    private View mXListViewHeadRootView;

    //评论部分
    private EditText mCommentEditText;
    private LinearLayout mCommentLayout;
    private LinearLayout comentLayout;

    //评论列表部分
    private CommentListBean mCommentListBean = null;
    private XListView commentListView;
    private CommentListAdapter mCommentListAdapter = null;

    //相关推荐
    private XListView movieRecommendXListView;
    private MovieRecommendAdapeter mMovieRecommendAdapeter = null;
    private ContentList mRecommendList = null;
    private LinearLayout llLoading;

    private void initReconmendData()
    {
        int type = objectType;

        if (type == 1 || type == 2)
        {
            // Index 2 exists only because createViews adds the relate list as the third page for
            // types 1 and 2, the same types this branch allows.
            movieRecommendXListView = ((XListView) mViews.get(2).findViewById(
                    R.id.relatelist));
            movieRecommendXListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            movieRecommendXListView.setPullLoadEnable(false);
            movieRecommendXListView.setPullRefreshEnable(false);
            // Pull-to-load is enabled only when isLastPage is exactly "0"; any other value leaves
            // it off.
            if (mRecommendList.getIsLastPage().equals("0"))
            {
                movieRecommendXListView.setPullLoadEnable(true);
            }


            mMovieRecommendAdapeter = new MovieRecommendAdapeter();
            movieRecommendXListView.setAdapter(mMovieRecommendAdapeter);

            movieRecommendXListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id)
                {
                    TagObject tag = (TagObject) ((ImageView) view.findViewById(R.id.image)).getTag();

                    String lookType = tag.getLookType();
                    // A non-numeric object type throws NumberFormatException here.
                    int objType = Integer.parseInt(tag.getObjectType());

                    // The item's contUrl is used as the query string with objType appended, e.g.
                    // "a=1" with type 2 gives "...?a=1&objType=2".
                    String contentUrl = "http://app.video.example/clt/pages/clt/rmsx/detailContent.jsp?" + tag.getContUrl() + "&objType=" + objType;
                    Log.e("url", contentUrl);

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("objectid", objType);
                    bundle.putString("conturl", contentUrl);
                    bundle.putString("look_type", lookType);
                    intent.putExtras(bundle);
                    // CLEAR_TOP removes any activities above an existing DetailActivity in the
                    // task before the new detail opens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(DetailActivity.this,
                            DetailActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                }
            });

            movieRecommendXListView
                    .setXListViewListener(new XListView.IXListViewListener()
                    {

                        @Override
                        public void onRefresh()
                        {
                            LogUtils.e("PeopleView", "onRefresh");
                        }

                        @Override
                        public void onLoadMore()
                        {
                            LogUtils.e("PeopleView", "onLoadMore");
                            if (mRecommendList.getIsLastPage().equals("0"))
                            {
                                // isLoading is shared with the comment list, so a pending load on
                                // either list blocks load-more on the other.
                                if (!isLoading)
                                {
                                    isLoading = true;
                                    requestMoreRelateData();
                                }
                            }
                            else
                            {
                                movieRecommendXListView.stopLoadMore();
                                ToastUtils.getInstance().showToast(DetailActivity.this,
                                        getString(R.string.nomoredata));
                            }
                        }
                    });
        }
    }

    private void requestMoreRelateData()
    {
        HttpUtil.get(mRecommendList.getNextUrl(), new AsyncHttpResponseHandler()
        {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3)
            {
                sendMsg(13);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
            {
                try
                {
                    // Paging fields are updated before items are appended. A parse error midway
                    // still sends 13, while paging and some items may already be changed.
                    JSONObject mJSONObject = new JSONObject(new String(arg2));
                    if (mJSONObject.has("isFirstPage"))
                    {
                        mRecommendList.setIsFirstPage(mJSONObject
                                .getString("isFirstPage"));
                    }

                    if (mJSONObject.has("isLastPage"))
                    {
                        mRecommendList.setIsLastPage(mJSONObject
                                .getString("isLastPage"));
                    }

                    if (mJSONObject.has("preUrl"))
                    {
                        mRecommendList.setPreUrl(mJSONObject.getString("preUrl"));
                    }

                    if (mJSONObject.has("nextUrl"))
                    {
                        mRecommendList.setNextUrl(mJSONObject.getString("nextUrl"));
                    }

                    if (mJSONObject.has("recommendList"))
                    {
                        JSONArray mArray = mJSONObject.getJSONArray("recommendList");

                        int length = mArray.length();

                        for (int i = 0; i < length; i++)
                        {
                            ContentBean contentBean = new ContentBean();
                            JSONObject mItem = mArray.getJSONObject(i);
                            if (mItem.has("contId"))
                            {
                                contentBean.setContId(mItem.getString("contId"));
                            }
                            if (mItem.has("contName"))
                            {
                                contentBean.setContName(mItem.getString("contName"));
                            }
                            if (mItem.has("commentNum"))
                            {
                                contentBean.setCommentNum(mItem.getString("commentNum"));
                            }
                            if (mItem.has("publishTime"))
                            {
                                contentBean.setPublishTime(mItem
                                        .getString("publishTime"));
                            }
                            if (mItem.has("playTimes"))
                            {
                                contentBean.setPlayTimes(mItem.getString("playTimes"));
                            }
                            if (mItem.has("contImage"))
                            {
                                contentBean.setContImage(mItem.getString("contImage"));
                            }
                            if (mItem.has("contUrl"))
                            {
                                contentBean.setContUrl(mItem.getString("contUrl"));
                            }
                            if (mItem.has("objType"))
                            {
                                contentBean.setObjType(mItem.getString("objType"));
                            }
                            if (mItem.has("lookType"))
                            {
                                contentBean.setLookType(mItem.getString("lookType"));
                            }
                            // New items are appended to the existing list, never replacing it.
                            mRecommendList.getContents().add(contentBean);
                        }
                    }
                    sendMsg(12);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    sendMsg(13);
                }
            }
        });
    }

    private void initCommentData()
    {
        comentLayout = (LinearLayout) findViewById(R.id.coment_layout);
        commentListView = (XListView) comentLayout.findViewById(R.id.comentlist);
        commentListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        commentListView.setPullRefreshEnable(false);
        commentListView.setPullLoadEnable(false);
        if (mCommentListBean.getIsLastPage().equals("0"))
        {
            commentListView.setPullLoadEnable(true);
        }
        // Guards addHeaderView so repeated calls do not stack the same header more than once; the
        // adapter, unlike the header, is rebuilt on every call.
        if (!mIsHeadAlreadyAdded)
        {
            mIsHeadAlreadyAdded = true;
            commentListView.addHeaderView(mXListViewHeadRootView);
        }

        mCommentListAdapter = new CommentListAdapter();
        commentListView.setAdapter(mCommentListAdapter);

        commentListView.setXListViewListener(new XListView.IXListViewListener()
        {

            @Override
            public void onRefresh()
            {
                LogUtils.e("PeopleView", "onRefresh");
            }

            @Override
            public void onLoadMore()
            {
                LogUtils.e("PeopleView", "onLoadMore");
                // Same rule as initial setup: more pages are requested only while isLastPage is
                // "0".
                if (mCommentListBean.getIsLastPage().equals("0"))
                {
                    if (!isLoading)
                    {
                        isLoading = true;
                        requestMoreCommentData();
                    }
                }
                else
                {
                    commentListView.stopLoadMore();
                    ToastUtils.getInstance().showToast(DetailActivity.this,
                            getString(R.string.nomoredata));
                }
            }
        });
    }

    private void requestMoreCommentData()
    {

        String url = mCommentListBean.getNextPage();
        LogUtils.e("errr", url);
        HttpUtil.get(url, new AsyncHttpResponseHandler()
        {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3)
            {
                sendMsg(9);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
            {
                String response = new String(arg2);
                parseMoreCommentData(response);
            }
        });
    }

    private void parseMoreCommentData(String arg2)
    {
        try
        {
            JSONObject mJSONObject = new JSONObject(arg2);
            if (mJSONObject.has("resultCode"))
            {
                mCommentListBean.setResultCode(mJSONObject
                        .getString("resultCode"));
            }
            if (mJSONObject.has("resultMsg"))
            {
                mCommentListBean.setResultMsg(mJSONObject
                        .getString("resultMsg"));
            }

            // A missing resultCode throws and ends in the catch, which sends 9.
            String resultCode = mJSONObject.getString("resultCode");
            // A resultCode of "0" is treated like a network failure. It returns before the paging
            // fields change, so the next load retries the same NextPage.
            if (resultCode.equals("0"))
            {
                sendMsg(9);
                return;
            }

            if (mJSONObject.has("isLastPage"))
            {
                mCommentListBean.setIsLastPage(mJSONObject
                        .getString("isLastPage"));
            }
            if (mJSONObject.has("count"))
            {
                mCommentListBean.setCount(mJSONObject.getString("count"));
            }
            if (mJSONObject.has("delUrl"))
            {
                mCommentListBean.setDelUrl(mJSONObject.getString("delUrl"));
            }
            if (mJSONObject.has("PrePage"))
            {
                mCommentListBean.setPrePage(mJSONObject.getString("PrePage"));
            }
            if (mJSONObject.has("NextPage"))
            {
                mCommentListBean.setNextPage(mJSONObject.getString("NextPage"));
            }

            if (mJSONObject.has("commentList"))
            {
                JSONArray mArray = mJSONObject.getJSONArray("commentList");

                int length = mArray.length();

                for (int i = 0; i < length; i++)
                {
                    JSONObject mItem = mArray.getJSONObject(i);
                    CommentItemBean bean = new CommentItemBean();
                    if (mItem.has("contId"))
                    {
                        bean.setContId(mItem.getString("contId"));
                    }
                    if (mItem.has("content"))
                    {
                        bean.setContent(mItem.getString("content"));
                    }
                    if (mItem.has("createTime"))
                    {
                        bean.setCreateTime(mItem.getString("createTime"));
                    }
                    if (mItem.has("delUrl"))
                    {
                        bean.setDelUrl(mItem.getString("delUrl"));
                    }
                    if (mItem.has("id"))
                    {
                        bean.setId(mItem.getString("id"));
                    }
                    if (mItem.has("ip"))
                    {
                        bean.setIp(mItem.getString("ip"));
                    }
                    if (mItem.has("objectName"))
                    {
                        bean.setObjectName(mItem.getString("objectName"));
                    }
                    if (mItem.has("pic"))
                    {
                        bean.setPic(mItem.getString("pic"));
                    }
                    if (mItem.has("sName"))
                    {
                        bean.setsName(mItem.getString("sName"));
                    }
                    if (mItem.has("updateTime"))
                    {
                        bean.setUpdateTime(mItem.getString("updateTime"));
                    }
                    if (mItem.has("userId"))
                    {
                        bean.setUserId(mItem.getString("userId"));
                    }
                    if (mItem.has("userName"))
                    {
                        bean.setUserName(mItem.getString("userName"));
                    }
                    // Comments are appended to the list already held, so earlier pages stay.
                    mCommentListBean.getCommentList().add(bean);
                }
            }
            sendMsg(10);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            sendMsg(9);
        }
    }

    private PopupWindow mClarityPopWindow = null;//清晰度弹出框
    private PopupWindow mSharePopWindow = null;//分享弹出框

    private boolean isShowCommentInput = false;

    private int curVol;
    private AudioManager audioMgr;
    private SeekBar sbVol;
    private boolean isLoading = false;

    private void closeMenu()
    {
        if (mQueryMenu.getVisibility() == View.VISIBLE)
        {
            mQueryMenu.setVisibility(View.GONE);
            // Closing the menu always clears the download state; for type 0 the playing episode is
            // restored as well.
            isDownloadable = false;
            if (objectType == 0)
            {
            	recoveryPlayingDrama();
            }
        }

        if ((null != this.mClarityPopWindow)
                && this.mClarityPopWindow.isShowing())
        {
            this.mClarityPopWindow.dismiss();
            // Popups are dropped after dismissal, so the next show builds a new one and a non-null
            // field means it may still be open.
            this.mClarityPopWindow = null;
        }
        
        if ((null != this.mSharePopWindow)
                &&mSharePopWindow.isShowing())
        {
            this.mSharePopWindow.dismiss();
            this.mSharePopWindow = null;
        }
        
    }

    private void closeCommentEdit()
    {
        if (mCommentLayout.getVisibility() == View.VISIBLE)
        {
            mCommentLayout.setVisibility(View.GONE);
            isShowCommentInput = false;
        }
    }

    private void showCommentEdit()
    {
        if (mCommentLayout.getVisibility() != View.VISIBLE)
        {
            mCommentLayout.setVisibility(View.VISIBLE);
            mCommentEditText.setFocusable(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is handled in a fixed priority: comment input, then menu, then share popup, then
        // full screen back to half. Only after those does it tear down a visible player. Anything
        // left falls through to super, which finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (mCommentLayout.getVisibility() == View.VISIBLE)
            {
                closeMenu();
                closeCommentEdit();
                return true;
            }
            else if (mQueryMenu.getVisibility() == View.VISIBLE)
            {
                closeMenu();
                closeCommentEdit();
                return true;
            }
            else if ((null != this.mSharePopWindow)
                    &&mSharePopWindow.isShowing())
            {
                this.mSharePopWindow.dismiss();
                this.mSharePopWindow = null;
                return true;
            }
            else if (halfOrFullScreen == 1)
            {
                rotateScreen(0);
                return true;
            }
            else if (halfOrFullScreen == 0 && mPlayerWindow.getVisibility() == View.VISIBLE)
            {
            	// While an ad plays the key is still consumed by the return below, so back does
            	// nothing at all.
            	if(VideoADiSPlaying){
					//如果广告正在播放 返回键失效
				}else {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					// Every pending message and callback is removed before 22 is sent, so no
					// earlier delayed post can run after it.
					mHandle.removeCallbacksAndMessages(null);
					llLoading.setVisibility(View.GONE);
					LogUtils.e("onKey Down MSG_PLAYER_DESTORY", "go here");
					mHandle.sendEmptyMessage(22);
				}
                return true;
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            // Volume keys are not consumed; the seek bar is only synced from the music stream and
            // the key still goes to super.
            curVol = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            sbVol.setProgress(curVol);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish()
    {
        // isPlaying is cleared before finishing. The exit animation must follow super.finish() to
        // replace the default transition.
        isPlaying = false;
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private boolean isPaused;//视频是否暂停
    private boolean isActive;//activity是否活着
    private boolean isActivityPasued;//activity 是否到了onPause
    private boolean isAdsFinished;//广告是否播完

    @Override
    protected void onPause()
    {
        try
        {
            isActivityPasued = true;
            ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            // The top task is read here; an empty task list or a null top activity throws into the
            // empty catch below. That skips the pause steps silently, but the receivers are still
            // unregistered.
            List<RunningTaskInfo> taskList = manager.getRunningTasks(1);
            RunningTaskInfo taskinfo = taskList.get(0);
            ComponentName compen = taskinfo.topActivity;
            String className = compen.getClassName();
            // If the top task is this one specific foreign activity, the player is left running,
            // touch stays enabled and pending message 32 is kept. Any other top activity gets the
            // normal pause path.
            LogUtils.e("top Activity", className);
            if (!className.equals("com.qihoo.express.mini.activity.PCLinkConfirmDialogActivity"))
            {
                if (mPlayerWindow.getVisibility() == View.VISIBLE)
                {
                    isPaused = true;
                    isPlaying = false;
                    LogUtils.e("on pause", "player pause");
                    // Sends message 19 with 0 here; onResume sends the same what with 1.
                    Message msg = mHandle.obtainMessage(19,
                            Integer.valueOf(0));
                    mHandle.sendMessage(msg);
                }
                llTouch.setEnabled(false);
                LogUtils.e("onPause", "true");
                // Drops any 32 that onResume posted for a pre-play ad of type "1", so it cannot
                // fire while paused.
                mHandle.removeMessages(32);
            }
        }
        catch (Exception e)
        {
        }
        // These calls sit outside the try so they always run. They must stay paired with the
        // registrations in onResume, because unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(BatteryRec);
        unregisterReceiver(NetworkChange);
        super.onPause();
        UMengAnalyticsTools.onPageEnd("DetailActivity");
        UMengAnalyticsTools.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The comment list is fetched on every resume, before the try, so a failure further down
        // does not stop the refresh.
        requestCommentData();
        try
        {
            flag = false;
            isActivityPasued = false;

            UMengAnalyticsTools.onPageStart("DetailActivity");

            isActive = true;
            llTouch.setEnabled(true);
            registerReceiver(BatteryRec, new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED));
            registerReceiver(NetworkChange, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));
            if (mPlayerWindow.getVisibility() == View.VISIBLE)
            {
                if (null != mVideoView)
                {
                    // At most one resume message is sent: charged video first, then finished ads,
                    // then a pre-play ad of type "1". Any other case sends nothing, and the player
                    // stays as onPause left it.
                    if (NeedChargeVideo)
                    {
                        Message msg = mHandle.obtainMessage(19,
                                Integer.valueOf(1));
                        mHandle.sendMessage(msg);
                    }
                    else if (isAdsFinished)
                    {
                        Message msg = mHandle.obtainMessage(19,
                                Integer.valueOf(1));
                        mHandle.sendMessage(msg);
                    }
                    else if (mPlayUrl.getPrePlay().getAdType().equals("1"))
                    {
                        Message msg = mHandle.obtainMessage(19,
                                Integer.valueOf(1));
                        mHandle.sendMessage(msg);
                        mHandle.sendEmptyMessage(32);
                    }

                    // Posted 200 ms late, and only for non-charged video shown full screen with at
                    // least one full-screen ad.
                    if (!NeedChargeVideo && halfOrFullScreen == 1
                            && (mPlayUrl.getFullScreenAds().size() > 0))
                    {
						mHandle.sendEmptyMessageDelayed(35, 200);
                    }
                }
            }
            UMengAnalyticsTools.onResume(this);
        }
        catch (Exception e)
        {

        }
    }

    private boolean isDownloadable = false;//是否在可下载的视频界面
    private boolean isActivityDestroy;

    @Override
    protected void onDestroy()
    {
        isActive = false;
        LogUtils.e("onDestroy", "true");
        isActivityDestroy = true;
        // The database is closed here, so nothing may use db after destroy. The view is stopped
        // before it is dropped, so playback does not outlive the activity.
        db.close();
        if (mVideoView != null)
        {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
        super.onDestroy();
    }

    private void createViews()
    {
        mViews = new ArrayList<View>();
        // Types 4 and 5 get four copies of the same layout. Every other type gets content and
        // comment first, then a third page only for types 0, 1 and 2.
        if (objectType == Integer.parseInt("4")
                || objectType == Integer.parseInt("5"))
        {
            for (int i = 0; i < 4; i++)
            {
                View view = mInflater.inflate(R.layout.living_program, null);
                mViews.add(view);
            }
        }
        else
        {

            View view = mInflater.inflate(R.layout.detail_content, null);
            mViews.add(view);

            View view1 = mInflater.inflate(R.layout.detail_comment, null);
            mViews.add(view1);

            if (objectType == 1 || objectType == 2)
            {
                LogUtils.e("add View", "R.layout.debug_view_pager_item");
                View view2 = mInflater.inflate(R.layout.detail_relate_lists, null);
                mViews.add(view2);
            }
            else if (objectType == 0)
            {
                // lookType "3" picks a different episode layout; any other value, for type 0, uses
                // the standard one.
                if (lookType.equals("3"))
                {
                    LogUtils.e("add View",
                            "R.layout.detail_videoset");
                    View view2 = mInflater.inflate(R.layout.zongyi_juji_view, null);
                    mViews.add(view2);
                }
                else
                {
                    LogUtils.e("add View",
                            "R.layout.detail_videoset");
                    View view2 = mInflater.inflate(R.layout.detail_videoset, null);
                    mViews.add(view2);
                }
            }
        }
    }

    private boolean VideoADiSPlaying;

    private Handler mHandle;

    private boolean mIsHeadAlreadyAdded;

    private BroadcastReceiver BatteryRec;
    private BroadcastReceiver NetworkChange;

    private int halfOrFullScreen;
    private boolean isPlaying;
    private boolean flag;

    private String lookType;
    private PlayUrl mPlayUrl = null;

    private boolean NeedChargeVideo;

    private int objectType;

}
