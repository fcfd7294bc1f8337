/*
 * Shows one channel's detail page: a banner carousel of head items above a list of the channel's
 * programs, loaded by a chain of HTTP requests that hand control to each other through mHandler.
 * onStart reads a channel name from the app's shared data, and sendRequest fetches a fixed home
 * page; parseData then finds the recommendList entry with that name and stores its URLs in fields.
 * Each success code starts the next step: the node list yields columnNodenodeUrl, that list's
 * contents become a RecBean in mRecList, and the last code builds the header and adapter in
 * setDataToUI. The sort popup fetches columnNodenodeUrl again with an order parameter and replaces
 * the list. Results are dropped once onDestroyView has cleared mIsFragmentAlive.
 */
package com.calnolor.peoplevideo.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mvch.gehuashoujidianshi.R;
import com.calnolor.applicationdownload.beans.AppConst;
import com.calnolor.peoplevideo.activity.SearchActivity;
import com.calnolor.peoplevideo.adapter.ColumnXListViewAdapter;
import com.calnolor.peoplevideo.adapter.ViewPageImageAdapter;
import com.calnolor.peoplevideo.beans.ColumnItemBean;
import com.calnolor.peoplevideo.beans.ColumnNodeBean;
import com.calnolor.peoplevideo.beans.ContentBean;
import com.calnolor.peoplevideo.beans.ContentList;
import com.calnolor.peoplevideo.beans.HeadBean;
import com.calnolor.peoplevideo.beans.HeadItemBean;
import com.calnolor.peoplevideo.beans.RecBean;
import com.calnolor.peoplevideo.beans.RecItemBean;
import com.calnolor.peoplevideo.beans.RecList;
import com.calnolor.peoplevideo.global.PeopleVideoApp;
import com.calnolor.peoplevideo.utils.DialogUtils;
import com.calnolor.peoplevideo.utils.HttpUtil;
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

public class DetailFragment extends Fragment {

    /**
     * These fields are filled by parseData from the recommendList entry whose name equals
     * requestUrl, and parseMorerData copies them into the RecBean it builds; they stay null until
     * such an entry is found.
     */
    String nodeId;
    String moreUrl;
    String nickName;
    String image;
    String objType;
    String lookType;
    String nodeUrl;
    /**
     * URL of the first child node that parseNodeData finds with a nodeUrl. It is set only while
     * null, so later node responses never change it. Both requestMorerData and requestHeadData
     * fetch from it.
     */
    String columnNodenodeUrl;
    String titleName;
    TextView viewTitle;
    private ImageButton mSearchImageButton;
    private ImageView back;
    private Button sift, xiangXia, xiangShang;
    private TextView title;
    private LinearLayout mLscreen;
    private View     mView             = null;//for Fragment
    private LinearLayout mAdsPosLinearLayout    = null;
    private ViewFlow     mViewFlow              = null;
    private List<View>   mLists        = null;
    /**
     * Banner items parsed from headList; ViewPageImageAdapter shows them and setHomePoint reads
     * their names for the banner title.
     */
    public HeadBean mHeadBean            = null;
    private XListView          mXListView             = null;
    /**
     * List shown by ColumnXListViewAdapter. parseData and requestHeadData replace it with a new
     * empty list, and parseMorerData appends to it.
     */
    private RecList            mRecList               = null;
    private RecList            mCopyRecList           = null;
    private ViewPageImageAdapter mViewPageImageAdapter  = null;
    /**
     * Number of banner items, and so the number of indicator dots; setHomePoint wraps carousel
     * positions with it.
     */
    private int                   mPageCount             = 0;
    private View     mXListViewHeadRootView = null;
    private boolean  mIsRefresh             = false;//标志是否为刷新XListView
    /**
     * Set in onCreateView and updateInfo and cleared in onDestroyView; mHandler ignores every
     * message while it is false.
     */
    private boolean  mIsFragmentAlive       = false;
    private String                requestUrl;
    /**
     * Message codes for mHandler. Several share a value with the codes below (0, 1, 3 and 4), and
     * the handler compares only values, so MSG_REQUEST_FAILED and MSG_REQUEST_FAIL, for example,
     * are the same message.
     */
    private final int MSG_REQUEST_FAILED    = 0;
    private final int MSG_REQUEST_NODESUCCESS     = 1;
    /**
     * Equals 5. No branch in mHandler matches it, so an empty response only closes the progress
     * dialog and ends the chain.
     */
    private final int MSG_REQUEST_NODATA    = MSG_REQUEST_NODATA_TOSHOWTITLE;
    private final int MSG_REQUEST_HEAD_SUCCESS      = 3;
    private final int MSG_REQUEST_MORE_SUCCESS      = 4;
    private ColumnXListViewAdapter                  mColumnXListViewAdapter;
    private LayoutInflater                          mLayoutInflater             = null;
    private final int MSG_REQUEST_FAIL          = 0;
    private final int MSG_REQUEST_SUCCESS       = 1;

    private final int MSG_REFRESS_FAIL          = 2;
    private final int MSG_REFRESS_SUCCESS       = 3;
    private final int MSG_MOREREFRESS_SUCCESS       = 4;
    private final int MSG_NODEEFRESS_SUCCESS       = 11;
    static final int MSG_REQUEST_NODATA_TOSHOWTITLE = 5;
    private static HomeFragment instance; // 与主页面是同一个对象
    /**
     * Set when initOrderPopupWindow shows the sort popup, and reset to null when this class
     * dismisses it.
     */
    public PopupWindow mOrderPopWindow = null;
    private String[] headerUrl;
    /**
     * Sort order sent as "&order=": 0 for the newest button, 2 for watch, 3 for score; nothing
     * here sets 1.
     */
    private int orderType = 0;
    /**
     * Passed back unchanged to requestHeadData by every sort button.
     */
    private int headPosition = 0;
    private ContentList mContentListBean = null;

    /**
     * Restarts loading from the home page request. Clearing mIsRefresh makes results come back as
     * first-load codes, and setting mIsFragmentAlive lets mHandler accept them.
     */
    public void updateInfo() {
        mIsRefresh = false;
        mIsFragmentAlive = true;
        DialogUtils.getInstance().showProgressDialog(getActivity());
        sendRequest();
    }

    /**
     * Lazily creates one HomeFragment kept in the static field; every call after the first returns
     * that same object.
     */
    public static HomeFragment getInstance() {
        if (instance == null) {
            instance = new HomeFragment();
        }

        return instance;
    }

    /**
     * 处理请求数据请求失败时的结果
     */
    private void handleMsgRequestFail() {
        // 关闭进度条对话框
        DialogUtils.getInstance().closeProgressDialog();
        // Runs for code 0, which each request and parse step of the chain sends on failure, so
        // this one toast covers the home, node and list requests.
        ToastUtils.getInstance().showToast(getActivity(), "页面数据请求失败，请稍后再试");
    }

    /**
     * 处理请求数据刷新失败时的结果
     */
    private void handleMsgRefreshFail() {
        // 停止刷新
        mXListView.stopRefresh();
        // 弹出TOAST，提示请求失败
        ToastUtils.getInstance().showToast(getActivity(), "刷新失败，请稍后再试");

    }

    /**
     * 处理请求数据请求成功时的结果
     */
    private void handleMsgRequestSuccess() {
        DialogUtils.getInstance().closeProgressDialog();
        // 设置XListView上显示当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");//设置日期格式
        Date date = new Date();
        mXListView.setRefreshTime(sdf.format(date));
        setDataToUI();
    }

    private void handleMsgRefreshSuccess() {
        // Last step of the chain, run for code 4: it stops any pull-refresh animation, stamps the
        // time in 24-hour form such as 14:05:09, and rebuilds the page from mHeadBean and
        // mRecList.
        mXListView.stopRefresh();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");//设置日期格式
        Date date = new Date();
        mXListView.setRefreshTime(sdf.format(date));
        setDataToUI();
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("频道详情页", "频道详情页");
        mLayoutInflater = inflater;
        mView = inflater.inflate(R.layout.detailfragment_layout, container, false);
        mLscreen = (LinearLayout) mView.findViewById(R.id.lscreen);
        xiangShang = (Button) mView.findViewById(R.id.xiangshang);
        xiangXia = (Button) mView.findViewById(R.id.xiangxia);
        sift = (Button) mView.findViewById(R.id.sift);
        back = (ImageView) mView.findViewById(R.id.back);
        title = (TextView) mView.findViewById(R.id.title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("返回键");
                // Passes null as the KeyEvent, so the activity's onKeyDown gets only the key code.
                getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
            }
        });
        xiangShang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        xiangXia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        sift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button opens the sort popup and, when it is already showing, closes it.
                initOrderPopupWindow();
            }
        });

        mXListView = (XListView) mView.findViewById(R.id.xListView);
        mXListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Both pull gestures are off, so the onRefresh below runs only if something else turns
        // pull refresh on.
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullLoadEnable(false);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Marks the request as a refresh, so sendRequest and parseData answer with the
                // refresh codes 2 and 3 instead of 0 and 1.
                mIsRefresh = true;
                sendRequest();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // The view is new, so any earlier refresh state is cleared and results may reach the UI
        // again.
        mIsRefresh = false;
        mIsFragmentAlive = true;
        // The dialog is shown before onStart sends the request so it covers the whole chain. The
        // handler closes it on the first result.
        DialogUtils.getInstance().showProgressDialog(getActivity());
        return mView;
    }

    private void initOrderPopupWindow() {
        // A second tap while the popup is open closes it instead of building another one.
        if (null != mOrderPopWindow && mOrderPopWindow.isShowing()) {
            mOrderPopWindow.dismiss();
            mOrderPopWindow = null;
        } else {
            View displayView = mLayoutInflater.inflate(R.layout.order_popwpwindow, null);
            int order_layout_width = (int) getActivity().getResources().getDimension(R.dimen.order_layout_width);
            int[] xy = new int[2];
            sift.getLocationOnScreen(xy);
            int realWidth = sift.getWidth();
            DisplayMetrics metric = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
            int awidth = metric.widthPixels;
            // Simplifies to sift's left x plus its width minus the popup width, which puts the
            // popup's right edge under sift's right edge when linetop starts at the screen's left.
            // For example, sift at x 600 and 80 wide with a 200 px popup gives 480.
            int stayWidth = awidth - (awidth - realWidth - xy[0] + order_layout_width);
            // The popup is built around mLscreen, 300 px high, and then given displayView as its
            // content.
            mOrderPopWindow = new PopupWindow(mLscreen, order_layout_width, 300);
            mOrderPopWindow.setContentView(displayView);
            mOrderPopWindow.showAsDropDown(mView.findViewById(R.id.linetop), stayWidth, 0);
            Button newest = (Button) displayView.findViewById(R.id.newest);
            newest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking the order already in use only closes the popup. A new order shows
                    // the dialog and fetches the list again, and mHandler closes the dialog when
                    // the answer arrives.
                    if (orderType != 0) {
                        dismissAllPopupWindow();

                        orderType = 0;
                        DialogUtils.getInstance().showProgressDialog(getActivity());
                        requestHeadData(headPosition);
                    }

                    dismissAllPopupWindow();
                }
            });
            Button watch = (Button) displayView.findViewById(R.id.watch);
            watch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderType != 2) {
                        orderType = 2;
                        DialogUtils.getInstance().showProgressDialog(getActivity());
                        requestHeadData(headPosition);
                    }

                    dismissAllPopupWindow();
                }
            });
            Button score = (Button) displayView.findViewById(R.id.score);
            score.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderType != 3) {
                        orderType = 3;
                        DialogUtils.getInstance().showProgressDialog(getActivity());
                        requestHeadData(headPosition);
                    }

                    dismissAllPopupWindow();
                }
            });
            ColorStateList colors = getActivity().getResources().getColorStateList(R.color.white);

            // Highlights the current order's button with the selected background and white text;
            // the other buttons keep their layout look.
            switch (orderType) {
                case 0:
                    newest.setBackgroundResource(R.drawable.oderselectbg);
                    newest.setTextColor(colors);
                    break;
                case 2:
                    watch.setBackgroundResource(R.drawable.oderselectbg);
                    watch.setTextColor(colors);
                    break;
                case 3:
                    score.setBackgroundResource(R.drawable.oderselectbg);
                    score.setTextColor(colors);
                    break;
            }
        }
    }

    private void dismissAllPopupWindow() {
        // Does nothing when no popup is showing.
        if (mOrderPopWindow != null && mOrderPopWindow.isShowing()) {
            mOrderPopWindow.dismiss();
            mOrderPopWindow = null;
        }
    }


    private void sendMsg(int what) {
        // Takes a pooled Message from mHandler, so the result is handled on the thread of the
        // Looper that mHandler was created with, where views can be touched.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        mHandler.sendMessage(msg);
    }


    /**
     * 请求节点列表的数据
     */
    private void requestNodeData() {
        // Without a nodeUrl from parseData (no recommendList entry matched requestUrl), the chain
        // stops here, and mHandler has already closed the dialog.
        if (null == nodeUrl)
            return;
        Log.d("频道详情页", "频道nodeUrl=" + nodeUrl);
        // Shown again because mHandler closes the dialog before it calls this step.
        DialogUtils.getInstance().showProgressDialog(getActivity());
        HttpUtil.get(nodeUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                sendMsg(MSG_REQUEST_FAILED);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] data) {
                // The bytes are decoded with the platform's default charset.
                String result = new String(data);
                parseNodeData(result);
            }
        });
    }

    private void parseNodeData(String result) {
        try {
            JSONObject nodeJsonObject = new JSONObject(result);
            // Without a nodeList key the parse still reports success, so the chain goes on with
            // whatever columnNodenodeUrl already holds.
            if (nodeJsonObject.has("nodeList")) {
                JSONArray nodeListArray = nodeJsonObject.getJSONArray("nodeList");
                // An empty nodeList sends code 5, which ends the chain.
                if(nodeListArray.length()==0){
                    sendMsg(MSG_REQUEST_NODATA);
                    return;
                }
                for (int i = 0; i<nodeListArray.length(); i++) {
                    JSONObject objectNode = nodeListArray.getJSONObject(i);
                    ColumnNodeBean columnNodeBean = new ColumnNodeBean();
                    if (objectNode.has("name")) {
                        columnNodeBean.setName(objectNode.getString("name"));
                    }
                    if (objectNode.has("nodeId")) {
                        columnNodeBean.setNodeId(objectNode.getString("nodeId"));
                        // getString throws when the top level has no selectNodeId, and the catch
                        // below then reports a failure for the whole response.
                        if (objectNode.getString("nodeId").equals(nodeJsonObject.getString("selectNodeId"))) {

                        }

                    }
                    if (objectNode.has("nickName")) {
                        columnNodeBean.setNickName(objectNode.getString("nickName"));
                    }
                    if (objectNode.has("clickedImage")) {
                        columnNodeBean.setClickedImage(objectNode.getString("clickedImage"));
                    }
                    if (objectNode.has("image")) {
                        columnNodeBean.setImage(objectNode.getString("image"));
                    }
                    if (objectNode.has("nodeUrl")) {
                        Log.d("频道详情页", "频道详情页一级标题nodeurl=" + objectNode.getString("nodeUrl"));
                        columnNodeBean.setNodeUrl(objectNode.getString("nodeUrl"));
                    }
                    if (objectNode.has("childNodeList")) {
                        JSONArray nodeChildListArray = objectNode.getJSONArray("childNodeList");
                        for (int j = 0; j < nodeChildListArray.length(); j++) {
                            JSONObject objectnodeChild = nodeChildListArray.getJSONObject(j);
                            ColumnItemBean itemBean= new ColumnItemBean();
                            if (objectnodeChild.has("name")) {
                                itemBean.setName(objectnodeChild.getString("name"));
                            }
                            if (objectnodeChild.has("nodeId")) {
                                itemBean.setNodeId(objectnodeChild.getString("nodeId"));
                            }
                            if (objectnodeChild.has("lookType")) {
                                itemBean.setLookType(objectnodeChild.getString("lookType"));
                            }

                            if (objectnodeChild.has("image")) {
                                itemBean.setImage(objectnodeChild.getString("image"));
                            }
                            if (objectnodeChild.has("nodeUrl")) {
                                Log.d("频道详情页", "频道详情页er级标题nodeurl=" + objectnodeChild.getString("nodeUrl"));
                                itemBean.setNodeUrl(objectnodeChild.getString("nodeUrl"));
                                // Keeps only the first child URL found in the first response that
                                // has one; later nodes and later responses leave it unchanged.
                                if(columnNodenodeUrl==null){
                                    columnNodenodeUrl=objectnodeChild.getString("nodeUrl");

                                }
                            }
                            columnNodeBean.getChildNodeList().add(itemBean);

                        }
                    }
                }
            }
            Log.d("频道详情页", "调5");
            // Code 11 makes mHandler call requestMorerData next.
            sendMsg(MSG_NODEEFRESS_SUCCESS);
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any exception, JSON or not, becomes code 0.
            sendMsg(MSG_REQUEST_FAILED);
        }
    }
    private void requestMorerData() {
        Log.d("频道详情页", "频道详情页请求morecolumnNodenodeUrl=" + columnNodenodeUrl);
        // With no child node URL the chain stops silently; the dialog is already closed.
        if (null == columnNodenodeUrl)
            return;
        HttpUtil.get(columnNodenodeUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                sendMsg(MSG_REQUEST_FAILED);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] data) {
                String result = new String(data);
                parseMorerData(result);
            }
        });
    }
    private void parseMorerData(String result) {
        // Builds one RecBean for the channel. Its header fields come from what parseData stored,
        // and its items come from this response's contents.
        RecBean recBean= new RecBean();

        try {

            JSONObject jo=new JSONObject(result);
            if(jo.has("contents")) {
                JSONArray array = jo.getJSONArray("contents");
                // An empty contents array sends code 5 and leaves mRecList untouched.
                if (array.length() == 0) {
                    sendMsg(MSG_REQUEST_NODATA);
                    return;
                }
                // TextUtils.isEmpty treats null and "" alike, so an unset field keeps the bean's
                // default.
                if (!TextUtils.isEmpty(titleName)) {
                    recBean.setName(titleName);
                }

                if (!TextUtils.isEmpty(nodeId)) {
                    recBean.setNodeId(nodeId);
                }
                if (!TextUtils.isEmpty(nickName)) {
                    recBean.setNickName(nickName);
                }
                if (!TextUtils.isEmpty(image)) {
                    recBean.setImage(image);
                }
                if (!TextUtils.isEmpty(nodeUrl)) {
                    recBean.setNodeUrl(nodeUrl);
                    Log.d("频道详情页", "频道详情页nodeUrl="+nodeUrl);
                }
                if (!TextUtils.isEmpty(moreUrl)) {
                    recBean.setMoreUrl(moreUrl);
                    Log.d("频道详情页", "频道详情页moreUrl="+moreUrl);
                }
                if (!TextUtils.isEmpty(objType)) {
                    recBean.setObjType(objType);
                }
                if (!TextUtils.isEmpty(lookType)) {
                    recBean.setLookType(lookType);
                }

                int arrayLen = array.length();
                for (int j = 0; j < arrayLen; j++) {
                    JSONObject objRec = array.getJSONObject(j);
                    RecItemBean recItemBean = new RecItemBean();
                    if (objRec.has("contId")) {
                        recItemBean.setContId(objRec.getString("contId"));
                    }
                    if (objRec.has("contName")) {
                        recItemBean.setContName(objRec.getString("contName"));
                    }
                    if (objRec.has("publishTime")) {
                        recItemBean.setPublishTime(objRec.getString("publishTime"));
                    }
                    if (objRec.has("commentNum")) {
                    }
                    if (objRec.has("playTimes")) {
                    }
                    if (objRec.has("contImage")) {
                        recItemBean.setContImage(objRec.getString("contImage"));
                    }
                    if (objRec.has("contPlayUrl")) {
                    }
                    if (objRec.has("contUrl")) {
                        recItemBean.setContUrl(objRec.getString("contUrl"));
                    }
                    if (objRec.has("objType")) {
                        recItemBean.setObjType(objRec.getString("objType"));
                    }
                    if (objRec.has("lookType")) {
                        recItemBean.setLookType(objRec.getString("lookType"));
                    }
                    if (objRec.has("productNodeId")) {
                    }
                    if (objRec.has("livingName")) {
                    }
                    if (objRec.has("timeStr")) {
                    }
                    if (objRec.has("willContId")) {
                    }
                    if (objRec.has("willTimeStr")) {
                    }
                    if (objRec.has("willContName")) {
                    }
                    recBean.getContents().add(recItemBean);
                }
                // titleName is set only when parseData matched an entry, so with no match nothing
                // is added and the list shows nothing.
                if (!TextUtils.isEmpty(recBean.getName())) {
                    // Appends to the list. Callers that want a fresh list create a new RecList
                    // first, as parseData and requestHeadData do.
                    mRecList.getmLists().add(recBean);
                }
            }
            // Also sent when the response has no contents key, so the page is rebuilt with
            // mRecList as it was.
            sendMsg(MSG_MOREREFRESS_SUCCESS);
        }
        catch (Exception e) {
            e.printStackTrace();
            sendMsg(MSG_REQUEST_FAILED);

        }
    }

    /**
     * Re-requests the shown list (columnNodenodeUrl) in orderType's order; its answer replaces the
     * list through parseMorerData.
     */
    private void requestHeadData(final int headPosition) {
        // Stored so that the sort buttons can pass the same value back on the next request.
        this.headPosition = headPosition;
        StringBuffer urlBuffer = new StringBuffer();
        // The address already carries a query string, because "&order=" is appended. For example,
        // "...?n=101" with orderType 2 becomes "...?n=101&order=2".
        urlBuffer.append(columnNodenodeUrl);
        urlBuffer.append("&order=");
        urlBuffer.append(orderType + "");

        LogUtils.e("errr", urlBuffer.toString());
        HttpUtil.get(urlBuffer.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                sendMsg(MSG_REQUEST_FAILED);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] data) {
                String result = new String(data);
                // Created only on success, so a failed request leaves the current list on screen.
                mRecList = new RecList();
                parseMorerData(result);
            }
        });

    }

    private void parseHeaderData(String result) {
        // Parses a paged contents response into a fresh mContentListBean, keeping the first and
        // last page flags and the previous and next URLs as strings. Empty contents sends code 5;
        // otherwise code 4 runs handleMsgRefreshSuccess.
        mContentListBean = new ContentList();

        try {
            JSONObject object = new JSONObject(result);
            if (object.has("isFirstPage")) {
                mContentListBean.setIsFirstPage(object.getString("isFirstPage"));
            }
            if (object.has("isLastPage")) {
                mContentListBean.setIsLastPage(object.getString("isLastPage"));
            }
            if (object.has("preUrl")) {
                mContentListBean.setPreUrl(object.getString("preUrl"));
            }
            if (object.has("nextUrl")) {
                mContentListBean.setNextUrl(object.getString("nextUrl"));
            }
            if (object.has("contents")) {
                JSONArray contentsArray = object.getJSONArray("contents");
                if (contentsArray.length() == 0) {
                    sendMsg(MSG_REQUEST_NODATA);
                    return;
                }
                int length = contentsArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject contentObject = contentsArray.getJSONObject(i);
                    ContentBean childBean = new ContentBean();
                    if (contentObject.has("contId")) {
                        childBean.setContId(contentObject.getString("contId"));
                    }
                    if (contentObject.has("contName")) {
                        childBean.setContName(contentObject.getString("contName"));
                    }

                    if (contentObject.has("publishTime")) {
                        childBean.setPublishTime(contentObject.getString("publishTime"));
                    }

                    if (contentObject.has("commentNum")) {
                        childBean.setCommentNum(contentObject.getString("commentNum"));
                    }

                    if (contentObject.has("playTimes")) {
                        childBean.setPlayTimes(contentObject.getString("playTimes"));
                    }

                    if (contentObject.has("contImage")) {
                        childBean.setContImage(contentObject.getString("contImage"));
                    }

                    if (contentObject.has("contPlayUrl")) {
                        childBean.setContPlayUrl(contentObject.getString("contPlayUrl"));
                    }

                    if (contentObject.has("contUrl")) {
                        childBean.setContUrl(contentObject.getString("contUrl"));
                    }

                    if (contentObject.has("objType")) {
                        childBean.setObjType(contentObject.getString("objType"));
                    }

                    if (contentObject.has("lookType")) {
                        childBean.setLookType(contentObject.getString("lookType"));
                    }

                    if (contentObject.has("productNodeId")) {
                        childBean.setProductNodeId(contentObject.getString("productNodeId"));
                    }

                    if (contentObject.has("livingName")) {
                        childBean.setLivingName(contentObject.getString("livingName"));
                    }

                    if (contentObject.has("timeStr")) {
                        childBean.setTimeStr(contentObject.getString("timeStr"));
                    }

                    if (contentObject.has("willContId")) {
                        childBean.setWillContId(contentObject.getString("willContId"));
                    }

                    if (contentObject.has("willTimeStr")) {
                        childBean.setWillTimeStr(contentObject.getString("willTimeStr"));
                    }

                    if (contentObject.has("willContName")) {
                        childBean.setWillContName(contentObject.getString("willContName"));
                    }

                    mContentListBean.getContents().add(childBean);
                }
            }

            sendMsg(MSG_MOREREFRESS_SUCCESS);
        }
        catch (Exception e) {
            e.printStackTrace();
            sendMsg(MSG_REQUEST_FAILED);
        }


    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Results that arrive after onDestroyView are dropped, because the views they would
            // update are gone.
            if (!mIsFragmentAlive) {
                return;
            }
            // Every message ends the current request, so the next request uses first-load codes
            // unless onRefresh sets the flag again.
            mIsRefresh = false;
            // Clears everything else queued on this handler, so only the message being handled
            // drives the next step.
            mHandler.removeCallbacksAndMessages(null);

            // A branch that starts a new request shows its own dialog if it needs one:
            // requestNodeData shows one, requestMorerData does not.
            DialogUtils.getInstance().closeProgressDialog();
            if (msg.what == MSG_REQUEST_FAILED) {
                handleMsgRequestFail();

            } else if (msg.what == MSG_REQUEST_SUCCESS) {
                Log.d("频道详情页", "调1");
                // Home page parsed, so the node list is fetched next. Codes 1 and 3 both lead
                // here, so first load and refresh follow the same path from this point on.
                requestNodeData();

            }
            else if (msg.what == MSG_REFRESS_FAIL) {
                handleMsgRefreshFail();
            }


            else if (msg.what == MSG_REFRESS_SUCCESS) {
                Log.d("频道详情页", "调2");
                requestNodeData();
            }

            else if (msg.what ==MSG_NODEEFRESS_SUCCESS) {
                Log.d("频道详情页", "调3");
                // Node list parsed, so the channel's contents are fetched next.
                requestMorerData();
            }

            else if (msg.what == MSG_MOREREFRESS_SUCCESS) {
                // Code 4 ends the chain by building the page.
                handleMsgRefreshSuccess();
            }
        }
    };

    private boolean                 mIsHeadAlreadyAdded        = false;
    @Override
    public void onStart() {
        super.onStart();
        // mHeadBean stays null until parseData first runs, so the request is made only before
        // any home data has been parsed.
        if(mHeadBean==null) {

            // requestUrl holds a channel name, not an address: it is shown as the title, and
            // parseData matches it against recommendList names.
            Object objId = PeopleVideoApp.getInstance().getSharedData("nodemoreurl");
            if (objId != null) {
                requestUrl = objId.toString();
                title.setText(requestUrl);
                System.out.println("11111111111111111111requestUrl=" + requestUrl);
                sendRequest();
            }
        }

    }

    private void sendRequest() {
        // 拼接url
        StringBuffer urlBuffer = new StringBuffer();
        // The home address is fixed; the channel is picked later by name, not by URL.
        urlBuffer.append("http://app.example/clt/");
        urlBuffer.append("pages/clt/rmsx/home.jsp");

        HttpUtil.get(urlBuffer.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // The same flag chooses the failure code: 2 during a pull refresh, 0 on first
                // load.
                if (mIsRefresh) {
                    mHandler.sendEmptyMessage(MSG_REFRESS_FAIL);
                } else {
                    mHandler.sendEmptyMessage(MSG_REQUEST_FAIL);
                }
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] data) {
                String result = new String(data);
                parseData(result);
            }
        });
    }

    private void parseData(String result) {

        // Created before parsing, so even a response that fails to parse makes mHeadBean non-null,
        // and onStart will not send the request again.
        mHeadBean = new HeadBean();
        mRecList = new RecList();
        mCopyRecList = new RecList();

        try {
            JSONObject jo = new JSONObject(result);
            // These keys are optional, and their values go into static AppConst fields that the
            // rest of the app shares.
            if (jo.has("gameListUrl")) {
                AppConst.gameListUrl = jo.getString("gameListUrl");
            }

            if (jo.has("gameListNum")) {
                AppConst.gameListNum = jo.getString("gameListNum");
            }

            if (jo.has("appListUrl")) {
                AppConst.appListUrl = jo.getString("appListUrl");
            }

            if (jo.has("appListNum")) {
                AppConst.appListNum = jo.getString("appListNum");
            }
            jo = new JSONObject(result);
            // headList and recommendList are required: getJSONArray throws when either is missing,
            // and the catch turns that into a failure code.
            JSONArray headListArray = jo.getJSONArray("headList");

            for (int i = 0; i < headListArray.length(); i++) {
                HeadItemBean itemBean = new HeadItemBean();
                JSONObject headObj = headListArray.getJSONObject(i);
                if (headObj.has("contId")) {
                    itemBean.setContId(headObj.getString("contId"));
                }

                if (headObj.has("contName")) {
                    itemBean.setContName(headObj.getString("contName"));
                }

                if (headObj.has("publishTime")) {
                    itemBean.setPublishTime(headObj.getString("publishTime"));
                }

                if (headObj.has("objType")) {
                    itemBean.setObjType(headObj.getString("objType"));
                }

                if (headObj.has("contImage")) {
                    itemBean.setContImage(headObj.getString("contImage"));
                }

                if (headObj.has("contUrl")) {
                    itemBean.setContUrl(headObj.getString("contUrl"));
                }

                if (headObj.has("lookType")) {
                    itemBean.setLookType(headObj.getString("lookType"));
                }

                if (headObj.has("adPos")) {
                    itemBean.setAdPos(headObj.getString("adPos"));
                }
                if (headObj.has("adId")) {
                    itemBean.setAdId(headObj.getString("adId"));
                }
                mHeadBean.getmLists().add(itemBean);

            }
            // Fixes how many dots initAdsView adds and the modulus that setHomePoint uses.
            mPageCount = mHeadBean.getmLists().size();
            jo = new JSONObject(result);

            JSONArray recListArray = jo.getJSONArray("recommendList");
            for (int i = 0; i < recListArray.length(); i++) {
                JSONObject objRec = recListArray.getJSONObject(i);
                // Only entries whose name equals requestUrl are copied. If several match, the last
                // one's values win; with no match the fields keep their old values.
                if(objRec.has("name")&&objRec.getString("name").equals(requestUrl)){
                    if (objRec.has("name")) {
                        titleName = objRec.getString("name");
                    }
                    if (objRec.has("nodeId")) {
                        nodeId=objRec.getString("nodeId");
                    }
                    if (objRec.has("nickName")) {
                        nickName = objRec.getString("nickName");
                    }
                    if (objRec.has("image")) {
                        image = objRec.getString("image");
                    }

                    if (objRec.has("nodeUrl")) {
                        nodeUrl = objRec.getString("nodeUrl");
                    }
                    if (objRec.has("moreUrl")) {
                        moreUrl = objRec.getString("moreUrl");
                    }
                    if (objRec.has("objType")) {
                        objType = objRec.getString("objType");
                    }

                    if (objRec.has("lookType")) {
                        lookType = objRec.getString("lookType");
                    }
                    // A matched entry without a contents array throws here, which fails the whole
                    // parse.
                    JSONArray contentsArray = objRec.getJSONArray("contents");
                }
            }

            // The two success codes differ only in the refresh flag, and mHandler sends both on to
            // requestNodeData.
            if (mIsRefresh) {
                mHandler.sendEmptyMessage(MSG_REFRESS_SUCCESS);
            }  else {
                mHandler.sendEmptyMessage(MSG_REQUEST_SUCCESS);
            }
        }

        catch (JSONException e) {
            // Only JSONException is caught, and the failure code again follows mIsRefresh.
            if (mIsRefresh) {
                mHandler.sendEmptyMessage(MSG_REFRESS_FAIL);
            } else {
                mHandler.sendEmptyMessage(MSG_REQUEST_FAIL);
            }
        }
    }

    private void setDataToUI() {
        // The banner header is added to the list only once; adding it on every rebuild would stack
        // copies above the list.
        if (!mIsHeadAlreadyAdded) {
            mIsHeadAlreadyAdded = true;
            // 设置头部
            mXListViewHeadRootView = mLayoutInflater.inflate(R.layout.detial_item_banner, null);
            mViewFlow = (ViewFlow)mXListViewHeadRootView.findViewById(R.id.viewpager);
            mAdsPosLinearLayout = (LinearLayout) mXListViewHeadRootView.findViewById(R.id.viewPager_point);
            viewTitle = (TextView) mXListViewHeadRootView.findViewById(R.id.view_title);
            mXListView.addHeaderView(mXListViewHeadRootView);
        }

        if (null != mViewFlow) {
            // The old auto-scroll is stopped before the banner gets a new adapter;
            // setXListViewHeadData starts it again.
            mViewFlow.stopAutoFlowTimer();
        }
        if (null != mAdsPosLinearLayout) {
            // Cleared so that the dot count stays equal to mPageCount, which setHomePoint relies
            // on when it reads children by index.
            mAdsPosLinearLayout.removeAllViews();
        }
        // 设置数据到头部
        setXListViewHeadData();

        // 设置数据到节目列表上
        mColumnXListViewAdapter = new ColumnXListViewAdapter(getActivity(), mRecList, true);
        // A new adapter on every rebuild, over the current mRecList.
        mXListView.setAdapter(mColumnXListViewAdapter);
    }



    private void setXListViewHeadData() {
        // Must run before setHomePoint, which reads the dots that initAdsView adds.
        initAdsView();
        mViewPageImageAdapter = new ViewPageImageAdapter(getActivity(), mHeadBean.getmLists());
        mViewFlow.setAdapter(mViewPageImageAdapter);
        // Starts at a large multiple of the item count so the position modulo mPageCount is 0. For
        // example, 4 items start at 4000, and 4000 % 4 is 0, which matches setHomePoint(0).
        mViewFlow.setSelection(mPageCount * 1000);
        setHomePoint(0);
        mViewFlow.setTimeSpan(5000);
        mViewFlow.startAutoFlowTimer();
        mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position) {
                // Each switch moves the focused dot and the title to position modulo mPageCount.
                setHomePoint(position);
            }
        });


    }

    private void initAdsView() {
        // One dot per banner item, all unfocused until setHomePoint marks one.
        for (int i = 0; i < mPageCount; i++) {
            RelativeLayout adslayout = (RelativeLayout)mLayoutInflater.inflate(R.layout.point_image_view, null);
            ImageView imageview = (ImageView)adslayout.findViewById(R.id.pointImage);
            imageview.setBackgroundResource(R.drawable.home_point);
            mAdsPosLinearLayout.addView(adslayout);

        }

    }

    private void setHomePoint(int position) {
        // 没有轮播图时无指示点可更新
        if (mPageCount == 0) {
            return;
        }

        // Reduces a carousel position to an item index. For example, position 4001 with 4 items
        // gives 1, so the second dot is focused.
        int cut = position % mPageCount;
        for (int i = 0; i < mPageCount; i++) {
            RelativeLayout adslayout = (RelativeLayout) mAdsPosLinearLayout.getChildAt(i);
            ImageView temp = (ImageView)adslayout.findViewById(R.id.pointImage);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)temp.getLayoutParams();
            if (i == cut){
                // The title changes only when the item has a name; otherwise the previous title
                // stays.
                if (mHeadBean.getmLists().get(cut).getContName()!=null) {
                    viewTitle.setText(mHeadBean.getmLists().get(cut).getContName());
                }
                // The focused dot is drawn 30 by 15 px, twice the width of the others, which are
                // 15 by 15.
                lp.height = 15;
                lp.width = 30;
                temp.setBackgroundResource(R.drawable.home_point_focus);
            } else {
                lp.height = 15;
                lp.width = 15;
                temp.setBackgroundResource(R.drawable.home_point);
            }
            temp.setLayoutParams(lp);
        }
    }

    class TagObject {
        String objectId;

        String contUrl;
    }

    private void onSearchButtonClick() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SearchActivity.class);
        startActivity(intent);
        // Called right after startActivity so that the slide animations apply to this transition.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here on mHandler ignores the results of requests still in flight.
        mIsFragmentAlive = false;
    }

    @Override
    public void onResume() {
        LogUtils.e("Home Fragment", "onResume");
        super.onResume();

    }

    @Override
    public void onStop() {
        LogUtils.e("Home Fragment", "onstop");
        // Closes any open progress dialog so that it does not stay up while the fragment is
        // stopped.
        DialogUtils.getInstance().closeProgressDialog();
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Null until the first rebuild creates the banner.
        if (mViewFlow != null) {
            mViewFlow.onConfigurationChanged(config);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
