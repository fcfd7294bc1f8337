/*
 * Builds the home screen: it inflates the layout, wires the header buttons to other activities,
 * and loads one JSON document over HTTP to fill a banner carousel and a tabbed pager. A load runs
 * sendRequest, then parseData inside the HTTP success callback, which posts one of four message
 * codes to mHandler. The handler calls the matching handle method, and both success paths end in
 * setDataToUI. mIsRefresh, set before each request, decides whether results are reported with the
 * refresh codes or the first-load codes. mIsFragmentAlive lets the handler drop results that
 * arrive after the view is gone. The banner dots, the banner title and the ViewFlow start position
 * all depend on mPageCount, the number of head items.
 */
package com.calnolor.peoplevideo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mvch.gehuashoujidianshi.R;
import com.calnolor.applicationdownload.activity.ApplicationActivity;
import com.calnolor.applicationdownload.beans.AppConst;
import com.calnolor.peoplevideo.activity.MainActivity;
import com.calnolor.peoplevideo.activity.SearchActivity;
import com.calnolor.peoplevideo.adapter.ColumnXListViewAdapter;
import com.calnolor.peoplevideo.adapter.MyTabPageAdapter;
import com.calnolor.peoplevideo.adapter.ViewPageImageAdapter;
import com.calnolor.peoplevideo.beans.HeadBean;
import com.calnolor.peoplevideo.beans.HeadItemBean;
import com.calnolor.peoplevideo.beans.RecBean;
import com.calnolor.peoplevideo.beans.RecItemBean;
import com.calnolor.peoplevideo.beans.RecList;
import com.calnolor.peoplevideo.utils.DialogUtils;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.ImageUtil;
import com.calnolor.peoplevideo.utils.LogUtils;
import com.calnolor.peoplevideo.utils.ToastUtils;
import com.calnolor.peoplevideo.viewflow.ViewFlow;
import com.calnolor.peoplevideo.views.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The four message codes are read only in mHandler, and each maps to exactly one handle method.
 */
@SuppressLint("ResourceType")
public class HomeFragment extends Fragment {
    // 标记子线程请求失败
    private final int MSG_REQUEST_FAIL = 0;
    // 标记子线程请求成功
    private final int MSG_REQUEST_SUCCESS = 1;
    // 标记刷新失败
    private final int MSG_REFRESS_FAIL = 2;
    // 标记刷新成功
    private final int MSG_REFRESS_SUCCESS = 3;

    private LayoutInflater mLayoutInflater = null;
    // 视图
    private View mView = null;
    // headView
    private LinearLayout mAdsPosLinearLayout = null;
    private ViewFlow mViewFlow = null;
    private List<View> mLists = null;
    /**
     * Replaced as a whole by parseData only after a full parse succeeds, so the banner never sees
     * a half-filled bean.
     */
    public HeadBean mHeadBean = null;
    private XListView mXListView = null;
    // 返回的Data
    private RecList mRecList = null;//本次list
    /**
     * Reset to a new, empty RecList on every successful parse, and that list is what the XListView
     * adapter receives; the parsed recommendations go only to the tab pager.
     */
    private RecList mCopyRecList = null;

    private ViewPageImageAdapter mViewPageImageAdapter = null;
    // Head数据长度
    private int mPageCount = 0;
    // 用于刷新
    private boolean mIsRefresh = false;
    // 判断Fragment状态
    private boolean mIsFragmentAlive = false;

    /**
     * Lazily created by getInstance, so every caller of getInstance shares this one fragment
     * object.
     */
    private static HomeFragment instance;

    public HomeFragment() {
    }

    //widget控件：
    TextView viewTitle;
    //Tab控件
    private TabLayout mTablayoutTopTab;
    private ViewPager mVpHomepageTabContent;

    private LinearLayout mSearchImageButton;
    private ImageButton downlaod; //I want to view the cache
    private ImageButton watchRecord; //I want to view the record


    /**
     * Reloads the same way onCreateView does: the spinner, then a non-refresh request. The result
     * is applied through mXListView and the inflater, so this needs the fragment's view to exist.
     */
    public void updateInfo() {
        mIsRefresh = false;
        mIsFragmentAlive = true;
        DialogUtils.getInstance().showProgressDialog(getActivity());
        sendRequest();
    }

    /**
     * There is no locking, so this keeps a single instance only when it is called from one thread.
     */
    public static HomeFragment getInstance() {
        if (instance == null) {
            instance = new HomeFragment();

        }
        return instance;
    }

    //用于检查fragment状态
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The Handler was built with no Looper argument, so it runs on the looper of the thread
        // that constructed the fragment. The HTTP callbacks reach the UI only through these
        // messages.
        public void handleMessage(Message msg) {
            // After onDestroyView, late responses are ignored here rather than touching views that
            // are no longer shown.
            if (!mIsFragmentAlive) {
                return;
            }
            mIsRefresh = false;
            // Clears any other queued result, so only the message handled now updates the UI.
            mHandler.removeCallbacksAndMessages(null);
            DialogUtils.getInstance().closeProgressDialog();
            // The message code already says whether this was a refresh, which is why mIsRefresh
            // can be cleared above before dispatching.
            if (msg.what == MSG_REQUEST_FAIL) {
                handleMsgRequestFail();
            } else if (msg.what == MSG_REQUEST_SUCCESS) {
                handleMsgRequestSuccess();
            } else if (msg.what == MSG_REFRESS_FAIL) {
                handleMsgRefreshFail();
            } else if (msg.what == MSG_REFRESS_SUCCESS) {
                handleMsgRefreshSuccess();
            }
        }

        ;
    };

    // 请求失败的消息处理
    private void handleMsgRequestFail() {
        // For a first load this closes the spinner opened by onCreateView or updateInfo; earlier
        // data, if any, stays on screen.
        DialogUtils.getInstance().closeProgressDialog();
        ToastUtils.getInstance().showToast(getActivity(), "页面数据请求失败，请稍后再试");
    }

    // 刷新失败的消息处理
    private void handleMsgRefreshFail() {
        // Ends the pull-to-refresh header animation that XListView started before calling
        // onRefresh.
        mXListView.stopRefresh();
        ToastUtils.getInstance().showToast(getActivity(), "刷新失败，请稍后再试");
    }

    // 请求成功的消息处理
    private void handleMsgRequestSuccess() {

        DialogUtils.getInstance().closeProgressDialog();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        // The refresh time shows the wall-clock time of this load, for example "14:05:09", not a
        // server timestamp.
        mXListView.setRefreshTime(format.format(date));
        setDataToUI();

    }

    // 刷新成功的消息处理
    private void handleMsgRefreshSuccess() {
        // Same as the first-load path, except that the pull header is collapsed instead of closing
        // the dialog.
        mXListView.stopRefresh();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        mXListView.setRefreshTime(format.format(date));
        setDataToUI();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Kept because setDataToUI and initAdsView inflate the banner header and dots later, when
        // a response arrives.
        mLayoutInflater = inflater;
        mView = inflater.inflate(R.layout.fragment_home, container, false);

        mTablayoutTopTab = (TabLayout) mView.findViewById(R.id.tablayout_top_tab);
        mVpHomepageTabContent = (ViewPager) mView.findViewById(R.id.vp_homepage_tab_content);

        //Top
        ((ImageView) mView.findViewById(R.id.logo)).setImageDrawable(ImageUtil
                .getBitmapFromResorceId(getActivity(), R.drawable.home_top_logo));
        //搜索
        mSearchImageButton = (LinearLayout) mView.findViewById(R.id.tvSearch);
        mSearchImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchButtonClick();
            }
        });
        //下载我的视频
        downlaod = (ImageButton) mView.findViewById(R.id.downlaod);
        downlaod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent watchIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("页面", "我的缓存");
                watchIntent.putExtras(bundle);
                // Both buttons use the same target class and differ only in the "页面" extra.
                watchIntent.setClass(getActivity(),
                        CenterDatailFragment.class);
                getActivity().startActivity(watchIntent);
                ((MainActivity) getActivity()).overridePendingTransition(
                        R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        //观看记录播放
        watchRecord = (ImageButton) mView.findViewById(R.id.watch_record);
        watchRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent watchIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("页面", "观看记录");
                watchIntent.putExtras(bundle);
                watchIntent.setClass(getActivity(),
                        CenterDatailFragment.class);
                getActivity().startActivity(watchIntent);
                ((MainActivity) getActivity()).overridePendingTransition(
                        R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        //应用和游戏列表: the extra "game" tells ApplicationActivity which list to load
        View.OnClickListener listListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent listIntent = new Intent(getActivity(), ApplicationActivity.class);
                // One listener serves both buttons: a tap on game_list sends true and a tap on
                // app_list sends false.
                listIntent.putExtra("game", v.getId() == R.id.game_list);
                getActivity().startActivity(listIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        };
        mView.findViewById(R.id.app_list).setOnClickListener(listListener);
        mView.findViewById(R.id.game_list).setOnClickListener(listListener);
        //初始化xlistview
        mXListView = (XListView) mView.findViewById(R.id.xListView);
        mXListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mXListView.setPullRefreshEnable(true);
        // Load-more is off, which is why onLoadMore below does nothing.
        mXListView.setPullLoadEnable(false);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Marks this request as a refresh, so parseData and the failure callback answer
                // with the refresh codes and the list header is stopped.
                mIsRefresh = true;
                sendRequest();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // The first load runs as soon as the view is built, with a blocking spinner rather than
        // the pull header.
        mIsRefresh = false;
        mIsFragmentAlive = true;
        DialogUtils.getInstance().showProgressDialog(getActivity());
        sendRequest();
        return mView;
    }

    /**
     * Success and failure both end in a message to mHandler, and the failure path also respects
     * mIsRefresh.
     */
    private void sendRequest() {
        StringBuffer url = new StringBuffer().append("http://app.mediaportal.example/clt/")
                .append("pages/clt/rmsx/home.jsp");
        HttpUtil.get(url.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (mIsRefresh) {
                    mHandler.sendEmptyMessage(MSG_REFRESS_FAIL);
                } else {
                    mHandler.sendEmptyMessage(MSG_REQUEST_FAIL);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // Decodes the body with the platform default charset before parsing.
                String jsonstr = new String(responseBody);
                parseData(jsonstr);
            }
        });
    }

    /**
     * Needs the keys "headList" and "recommendList", and each recommend entry needs "contents";
     * getJSONArray throws on any missing one, and the catch turns that into a fail message. Every
     * other key is optional, and a bean field stays unset when its key is absent.
     */
    private void parseData(String jsonStr) {
        // Fresh beans are filled locally and replace the fields only after a complete parse, so a
        // parse that throws part way keeps the earlier data.
        HeadBean headBean = new HeadBean();
        RecList recList = new RecList();
        try {
            // The four AppConst values are written before the rest is parsed, so they stay updated
            // even if parsing fails further down.
            JSONObject objectApp = new JSONObject(jsonStr);
            if (objectApp.has("gameListUrl")) {
                AppConst.gameListUrl = objectApp.getString("gameListUrl");
            }
            if (objectApp.has("gameListNum")) {
                AppConst.gameListNum = objectApp.getString("gameListNum");
            }
            if (objectApp.has("appListUrl")) {
                AppConst.appListUrl = objectApp.getString("appListUrl");
            }
            if (objectApp.has("appListNum")) {
                AppConst.appListNum = objectApp.getString("appListNum");
            }

            JSONObject object = new JSONObject(jsonStr);
            // Each array entry becomes one HeadItemBean, in server order; that order sets the
            // banner order and the dot order.
            JSONArray array = object.getJSONArray("headList");
            for (int i = 0; i < array.length(); i++) {
                HeadItemBean headItemBean = new HeadItemBean();
                JSONObject headObject = array.getJSONObject(i);
                if ((headObject.has("contId"))) {
                    headItemBean.setContId(headObject.getString("contId"));
                }
                if ((headObject.has("contName"))) {
                    headItemBean.setContName(headObject.getString("contName"));
                }
                if ((headObject.has("publishTime"))) {
                    headItemBean.setPublishTime(headObject
                            .getString("publishTime"));
                }
                if ((headObject.has("objType"))) {
                    headItemBean.setObjType(headObject.getString("objType"));
                }
                if ((headObject.has("contImage"))) {
                    headItemBean.setContImage(headObject
                            .getString("contImage"));
                }
                if ((headObject.has("contUrl"))) {
                    headItemBean.setContUrl(headObject.getString("contUrl"));
                }
                if ((headObject.has("lookType"))) {
                    headItemBean.setLookType(headObject.getString("lookType"));
                }
                if ((headObject.has("adPos"))) {
                    headItemBean.setAdPos(headObject.getString("adPos"));
                }
                if ((headObject.has("adId"))) {
                    headItemBean.setAdId(headObject.getString("adId"));
                }
                // There is no check for duplicates or empty items, so every array entry becomes
                // one banner page.
                headBean.getmLists().add(headItemBean);
            }
            // Counted before recommendList is parsed; it is applied together with the parsed data.
            int pageCount = headBean.getmLists().size();
            // Each recommend entry with its nested contents becomes one RecBean; the resulting
            // list is what the tab pager adapter receives in setDataToUI.
            JSONArray recArray = new JSONObject(jsonStr)
                    .getJSONArray("recommendList");
            for (int i = 0; i < recArray.length(); i++) {
                RecBean recBean = new RecBean();
                JSONObject recObject = recArray.getJSONObject(i);
                if ((recObject.has("name"))) {
                    recBean.setName(recObject.getString("name"));
                }
                if ((recObject.has("nodeId"))) {
                    recBean.setNodeId(recObject.getString("nodeId"));
                }
                if ((recObject.has("nickName"))) {
                    recBean.setNickName(recObject.getString("nickName"));
                }
                if ((recObject.has("image"))) {
                    recBean.setImage(recObject.getString("image"));
                }
                if ((recObject.has("nodeUrl"))) {
                    recBean.setNodeUrl(recObject.getString("nodeUrl"));
                }
                if (recObject.has("moreUrl")) {
                    recBean.setMoreUrl(recObject.getString("moreUrl"));
                }
                if (recObject.has("objType")) {
                    recBean.setObjType(recObject.getString("objType"));
                }
                if (recObject.has("lookType")) {
                    recBean.setLookType(recObject.getString("lookType"));
                }
                // Content items are added in array order; an empty array gives a RecBean with no
                // contents, not an error.
                JSONArray contentArray = recObject.getJSONArray("contents");
                for (int j = 0; j < contentArray.length(); j++) {
                    RecItemBean recitemBean = new RecItemBean();
                    JSONObject conObject = contentArray.getJSONObject(j);
                    if (conObject.has("contId")) {
                        recitemBean.setContId(conObject.getString("contId"));
                    }
                    if (conObject.has("contName")) {
                        recitemBean.setContName(conObject.getString("contName"));
                    }
                    if (conObject.has("publishTime")) {
                        recitemBean.setPublishTime(conObject
                                .getString("publishTime"));
                    }
                    if (conObject.has("objType")) {
                        recitemBean.setObjType(conObject.getString("objType"));
                    }
                    if (conObject.has("contImage")) {
                        recitemBean.setContImage(conObject
                                .getString("contImage"));
                    }
                    if (conObject.has("contUrl")) {
                        recitemBean.setContUrl(conObject.getString("contUrl"));
                    }
                    if (conObject.has("lookType")) {
                        recitemBean.setLookType(conObject.getString("lookType"));
                    }
                    recBean.getContents().add(recitemBean);
                }
                recList.getmLists().add(recBean);
            }
            // These fields are assigned only here, after both arrays parsed cleanly, and before
            // the message is posted, so the handler always reads a matched set.
            mHeadBean = headBean;
            mRecList = recList;
            mCopyRecList = new RecList();
            mPageCount = pageCount;
            // mIsRefresh is read now, when the response is parsed, so a refresh started while a
            // first load is pending can change which code this response sends.
            if (mIsRefresh) {
                mHandler.sendEmptyMessage(MSG_REFRESS_SUCCESS);
            } else {
                mHandler.sendEmptyMessage(MSG_REQUEST_SUCCESS);
            }

        } catch (JSONException e) {
            // A malformed body is reported just like a network failure, and the previous beans
            // stay in place.
            if (mIsRefresh) {
                mHandler.sendEmptyMessage(MSG_REFRESS_FAIL);
            } else {
                mHandler.sendEmptyMessage(MSG_REQUEST_FAIL);
            }
        }
    }

    //头部添加条目：
    private boolean mIsHeadAlreadyAdded = false;

    /**
     * Rebuilds the banner, list adapter and tabs from the fields parseData just set. It runs on
     * every successful load, first or refresh.
     */
    private void setDataToUI() {
        //当拿到服务器数据后，首次加入viewFlow
        if (!mIsHeadAlreadyAdded) {
            // The banner header is inflated and added to the list once per fragment view. Later
            // loads reuse the same views and only rebind their data.
            mIsHeadAlreadyAdded = true;
            // Inflating without a parent is needed because addHeaderView attaches the view itself.
            mXListViewHeadRootView = mLayoutInflater.inflate(R.layout.item_banner, null);
            mViewFlow = (ViewFlow) mXListViewHeadRootView.findViewById(R.id.viewpager);
            mAdsPosLinearLayout = (LinearLayout) mXListViewHeadRootView.findViewById(R.id.viewPager_point);
            viewTitle = (TextView) mXListViewHeadRootView.findViewById(R.id.view_title);
            mXListView.addHeaderView(mXListViewHeadRootView);
        }
        // The timer is stopped first so that the old carousel does not keep switching pages while
        // its adapter and dots are replaced.
        if (mViewFlow != null) {
            mViewFlow.stopAutoFlowTimer();
        }
        // Clearing the dots before initAdsView keeps exactly mPageCount children. Without it, each
        // refresh would append another row, for example 4 dots then 8.
        if (mAdsPosLinearLayout != null) {
            mAdsPosLinearLayout.removeAllViews();
        }

        // Must run after the header views exist, because it uses mViewFlow, mAdsPosLinearLayout
        // and viewTitle directly.
        setXListViewHeadData();

        //adapter的设置： 使用自定义的adapter方法：
        mColumnXListViewAdapter = new ColumnXListViewAdapter(getActivity(), mCopyRecList);

        //使用Adapter把数据映射到UI组件
        mXListView.setAdapter(mColumnXListViewAdapter);
        // A new pager adapter is created on every load, and setupWithViewPager then rebuilds the
        // tabs from it.
        mVpHomepageTabContent.setAdapter(new MyTabPageAdapter(getActivity(),
                getChildFragmentManager(), mRecList));
        mTablayoutTopTab.setupWithViewPager(mVpHomepageTabContent);
    }

    private ColumnXListViewAdapter mColumnXListViewAdapter;
    private View mXListViewHeadRootView; //xlistview header view

    //初始化viewFlow
    private void setXListViewHeadData() {
        // The dots are added before the adapter and selection are set, because setHomePoint below
        // looks them up by index.
        initAdsView();
        mViewPageImageAdapter = new ViewPageImageAdapter(getActivity(), mHeadBean.getmLists());
        mViewFlow.setAdapter(mViewPageImageAdapter);
        // The start index is a multiple of mPageCount, so setHomePoint maps it back to index 0.
        // For example, 4 head items give 4000, and 4000 % 4 = 0, which matches setHomePoint(0).
        // With no head items it is 0.
        mViewFlow.setSelection(mPageCount * 1000);
        // Highlights the first dot and shows the first title right away, before the first switch
        // event.
        setHomePoint(0);
        mViewFlow.setTimeSpan(5000);
        mViewFlow.startAutoFlowTimer();
        // Positions reported here can be far past mPageCount; setHomePoint folds them back with a
        // modulo.
        mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position) {
                setHomePoint(position);
            }
        });
    }

    //点的加入
    private void initAdsView() {
        RelativeLayout adsPosRela = null;
        ImageView adsPosImage = null;
        // Adds one dot layout per head item, all unfocused at first; with zero items no dots are
        // added.
        for (int i = 0; i < mPageCount; i++) {
            adsPosRela = (RelativeLayout) mLayoutInflater.inflate(R.layout.point_image_view, null);
            adsPosImage = (ImageView) adsPosRela.findViewById(R.id.pointImage);
            adsPosImage.setBackgroundResource(R.drawable.home_point);
            mAdsPosLinearLayout.addView(adsPosRela);
        }
    }

    //mlist 点的布局的设置
    private void setHomePoint(int firstVisibleItem) {
        // 没有banner数据时无需设置指示点
        if (mPageCount == 0) {
            return;
        }
        // Maps a carousel position to a head item index. For example, position 4001 with 4 items
        // gives 1, so the second dot is focused and the second item's name becomes the title.
        int pos = firstVisibleItem % mPageCount;
        for (int i = 0; i < mPageCount; i++) {
            // Assumes the dot container holds at least mPageCount children, which setDataToUI
            // makes sure of by clearing and refilling it just before.
            ImageView adsPosImage = (ImageView) mAdsPosLinearLayout
                    .getChildAt(i).findViewById(R.id.pointImage);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adsPosImage
                    .getLayoutParams();
            if (i == pos) {
                //在这里给banner滚动到新的范围时重新给中文名字设置名字
                if (mHeadBean.getmLists().get(pos).getContName() != null) {
                    // When the item has no name, the previous title stays on screen instead of
                    // being cleared.
                    viewTitle.setText(mHeadBean.getmLists().get(pos).getContName());
                }
                // The focused dot is drawn twice as wide as the others (30 by 15 against 15 by
                // 15), in layout pixels.
                params.height = 15;
                params.width = 30;
                adsPosImage
                        .setBackgroundResource(R.drawable.home_point_focus);
            } else {
                params.height = 15;
                params.width = 15;
                adsPosImage.setBackgroundResource(R.drawable.home_point);
            }
            adsPosImage.setLayoutParams(params);
        }
    }


    /**
     * Opens the search screen with the same slide animation used by the other header buttons.
     */
    private void onSearchButtonClick() {//搜索事件监听
        Intent intent = new Intent();
        intent.setClass(getActivity(), SearchActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);//切换动画：从右侧滑入、向左滑出
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the handler from using this view's widgets for responses that are still in flight.
        mIsFragmentAlive = false;
        // A later onCreateView builds a new XListView, so the banner header must be inflated and
        // added to it again.
        mIsHeadAlreadyAdded = false;
    }

    @Override
    public void onResume() {
        LogUtils.e("Home Fragment", "onResume");
        super.onResume();
    }

    @Override
    public void onStop() {
        LogUtils.e("Home Fragment", "onstop");
        // Closes the spinner so that it does not stay open over another screen if a load is still
        // pending when the fragment stops.
        DialogUtils.getInstance().closeProgressDialog();
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The null check is needed because mViewFlow exists only after the first successful load
        // has built the banner.
        if (mViewFlow != null) {
            mViewFlow.onConfigurationChanged(newConfig);
        }

    }

    @Override
    public void onPause() {

        super.onPause();
    }


    class TagObject {
        String objectId;
        String contUrl;
    }

}
