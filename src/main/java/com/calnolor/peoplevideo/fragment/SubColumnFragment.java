/*
 * Shows a second-level column screen. onStart reads a URL stored in the app's shared data under
 * "nodemoreurl", fetches a node tree, builds one ViewPager page per child of the selected node,
 * then fetches that child's content and shows it in an XListView grid with load-more paging. Every
 * HTTP callback only parses and calls sendMsg, and mHandler's handleMessage performs the next UI
 * step for each message code. The parsed beans, the parallel header arrays and the
 * titlePosition/headPosition/orderType indexes are shared by all of these steps. Two popups, a
 * node grid and a sort menu, are opened one at a time and closed through dismissAllPopupWindow.
 */
package com.calnolor.peoplevideo.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mvch.gehuashoujidianshi.R;
import com.squareup.picasso.Picasso;
import com.calnolor.peoplevideo.activity.DetailActivity;
import com.calnolor.peoplevideo.activity.MainActivity;
import com.calnolor.peoplevideo.beans.ColumnItemBean;
import com.calnolor.peoplevideo.beans.ColumnListsBean;
import com.calnolor.peoplevideo.beans.ColumnNodeBean;
import com.calnolor.peoplevideo.beans.ContentBean;
import com.calnolor.peoplevideo.beans.ContentList;
import com.calnolor.peoplevideo.global.PeopleVideoApp;
import com.calnolor.peoplevideo.global.TagObject;
import com.calnolor.peoplevideo.utils.DialogUtils;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.ImageUtil;
import com.calnolor.peoplevideo.utils.LogUtils;
import com.calnolor.peoplevideo.utils.StringUtils;
import com.calnolor.peoplevideo.utils.ToastUtils;
import com.calnolor.peoplevideo.views.XListView;
import com.calnolor.peoplevideo.views.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SubColumnFragment extends Fragment {
	private View mView = null;
	private LayoutInflater mLayoutInflater = null;
	private TabPageIndicator mTabPageIndicator;
	private ViewPager mPager;
	private List<View> viewList;
	private ImageButton mBackImageButton;
	private XListView gvColumn;
	private GridView mTypeGridView;
	/**
	 * Parsed node tree. It stays null until the first node response is parsed, and onStart checks
	 * it so the node list is fetched only once per fragment instance.
	 */
	private ColumnListsBean mColumnListsBean = null;
	/**
	 * Content list of the current page. parseHeaderData replaces it on each page or sort change,
	 * and parseMoreData appends to it. Both adapters and the handler read it through this field.
	 */
	private ContentList mContentListBean = null;
	private XListViewAdapter mXListAdapter;
	/**
	 * Both popups are set back to null when dismissed through the toggle methods or
	 * dismissAllPopupWindow, so a non-null field that is showing means the popup is open.
	 */
	public PopupWindow mTypePopWindow = null;
	public PopupWindow mOrderPopWindow = null;
    private TextView erjirliebiaoTitle;
	private Button mTypeButton;
	private String requestUrl;
	/**
	 * titleName is indexed by top-level node. headerName, headerUrl and layoutForms are parallel
	 * arrays indexed by child of the node at titlePosition, always of equal length, and rebuilt
	 * whenever titlePosition changes.
	 */
	private String[] titleName;
	private String[] headerName;
	private String[] headerUrl;
	private String[] layoutForms;
	/**
	 * headPosition is the index of the current pager page and child node. titlePosition indexes
	 * nodeList. orderType is the sort code appended as "&order=" and takes the values 0, 1, 2 or 3
	 * in this code.
	 */
	private int headPosition = 0;
	private int titlePosition = 0;
	private int orderType = 0;
	/**
	 * layoutForm holds the lookType of the page whose content was loaded last. The value "4"
	 * triggers doAuthGetPlayList after the first load and after each load-more.
	 */
	private String layoutForm = "0", productId;
	/**
	 * Prevents a second load-more request while one is running. onLoadMore sets it; the handler
	 * clears it on success, no data or failure, and onPageSelected clears it on a page change.
	 */
	private boolean isLoading = false;
	
	private int getLastVisiblePosition = 0, lastVisiblePositionY = 0;
	private int gridItemCount = 10;

	/**
	 * Message codes that sendMsg posts and mHandler dispatches on.
	 */
	private final int MSG_REQUEST_FAILED = 0;
	private final int MSG_REQUEST_NODESUCCESS = 1;
	private final int MSG_REQUEST_NODATA = 2;
	private final int MSG_REQUEST_HEAD_SUCCESS = 3;
	private final int MSG_REQUEST_MORE_SUCCESS = 4;
	static final int MSG_REQUEST_NODATA_TOSHOWTITLE = 5;

	private LinearLayout mLscreen;
	// 直播时哪个节目在播放状态
	private int livingPlayPosition;
	/**
	 * True between onResume and onPause; only callbackHandler reads it.
	 */
	private boolean isActive;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The inflater is cloned with a themed context wrapper so every view later inflated through
	 * mLayoutInflater (the pages and both popups) picks up the indicator style.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayoutInflater = inflater.cloneInContext(new ContextThemeWrapper(
				getActivity(), R.style.MyTheme_StyledIndicators));

		mView = mLayoutInflater.inflate(R.layout.fragment_subcolumn,
				container, false);
		mLscreen = (LinearLayout)mView.findViewById(R.id.lscreen);
		mTabPageIndicator = (TabPageIndicator) mView
				.findViewById(R.id.indicator);
		mPager = (ViewPager) mView.findViewById(R.id.pager);
		mPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mBackImageButton = (ImageButton) mView.findViewById(R.id.backButton);
		mTypeButton = (Button) mView.findViewById(R.id.typebutton);
		erjirliebiaoTitle = (TextView) mView.findViewById(R.id.erjirliebiaoTitle);
		// Listeners are wired here, but the pager stays empty until onStart fetches the node data.
		initAction();
		return mView;
	}

	private void initAction() {

		// Back clears MainActivity's isSecondColumn flag, closes any popup, then asks
		// MainActivity.placeView to show "shouye" with its currFragment. The casts require the
		// host activity to be a MainActivity.
		mBackImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				((MainActivity) getActivity()).isSecondColumn = false;
				dismissAllPopupWindow();
				Fragment currFragment = ((MainActivity) getActivity()).currFragment;
				((MainActivity) getActivity()).placeView("shouye", "首页", currFragment);

			}
		});

		// The type button opens or closes the sort popup, not the node grid.
		mTypeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initOrderPopupWindow();

			}
		});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Fetches only while mColumnListsBean is null, so coming back after onStop keeps the loaded
	 * pages. With no "nodemoreurl" entry, nothing is requested and the pager stays empty.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (mColumnListsBean == null) {
			Object object = PeopleVideoApp.getInstance().getSharedData(
					"nodemoreurl");
			if (object != null) {
				requestUrl = object.toString();
				Log.i("MORE:", "MORE" + requestUrl);
				System.out.println("888888888888888requestUrl=" + requestUrl);
				requestNodeData();
			}
		}
	}

	/**
	 * The progress dialog shown here is closed by mHandler, which closes it on every message code,
	 * so each outcome of this request ends the dialog.
	 */
	private void requestNodeData() {
		Log.i("MORE:", "MORErequestNodeData");
		DialogUtils.getInstance().showProgressDialog(getActivity());
		HttpUtil.get(requestUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				sendMsg(MSG_REQUEST_FAILED);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				parseNodeData(new String(responseBody));
			}
		});
	}

	/**
	 * Builds a new ColumnListsBean from the node response and picks titlePosition as the node
	 * whose nodeId equals the top-level "selectNodeId". It then fills the three header arrays from
	 * that node's children and posts NODESUCCESS. If the node has no children, it posts
	 * NODATA_TOSHOWTITLE instead. An empty "nodeList" array posts NODATA and stops. Any JSON or
	 * index exception ends in FAILED.
	 */
	private void parseNodeData(String string) {
		mColumnListsBean = new ColumnListsBean();
		JSONObject mJsonObject;
		JSONArray mJsonArray;
		JSONObject itemJsonObject;
		JSONObject childJsonObject;
		JSONArray childJsonArray;
		try {
			mJsonObject = new JSONObject(string);
			if (mJsonObject.has("selectNodeId")) {
				mColumnListsBean.setSelectNodeId(mJsonObject
						.getString("selectNodeId"));
			}
			if (mJsonObject.has("nodeList")) {
				mJsonArray = mJsonObject.getJSONArray("nodeList");
				if (mJsonArray.length() == 0) {
					sendMsg(MSG_REQUEST_NODATA);
					return;
				}
				// Entries whose node has no "name" stay null in titleName.
				titleName = new String[mJsonArray.length()];
				for (int i = 0; i < mJsonArray.length(); ++i) {
					itemJsonObject = mJsonArray.getJSONObject(i);
					ColumnNodeBean mNodeBean = new ColumnNodeBean();
					if (itemJsonObject.has("name")) {
						mNodeBean.setName(itemJsonObject.getString("name"));
						titleName[i] = itemJsonObject.getString("name");
					}
					if (itemJsonObject.has("nodeId")) {
						mNodeBean.setNodeId(itemJsonObject.getString("nodeId"));
						// For example, with selectNodeId "12" and nodes "10", "12", titlePosition
						// becomes 1. getString throws when "selectNodeId" is absent, which lands
						// in the catch. When no nodeId matches, titlePosition keeps its earlier
						// value, which is 0 on first load.
						if (itemJsonObject.getString("nodeId").equals(
								mJsonObject.getString("selectNodeId"))) {
							titlePosition = i;
						}
					}
					if (itemJsonObject.has("nickName")) {
						mNodeBean
								.setNickName(itemJsonObject.getString("nickName"));
					}
					if (itemJsonObject.has("clickedImage")) {
						mNodeBean.setClickedImage(itemJsonObject
								.getString("clickedImage"));
					}
					if (itemJsonObject.has("image")) {
						mNodeBean.setImage(itemJsonObject.getString("image"));
					}
					if (itemJsonObject.has("nodeUrl")) {
						mNodeBean.setNodeUrl(itemJsonObject
								.getString("nodeUrl"));
					}
					if (itemJsonObject.has("childNodeList")) {
						childJsonArray = itemJsonObject
								.getJSONArray("childNodeList");
						for (int j = 0; j < childJsonArray.length(); ++j) {
							childJsonObject = childJsonArray.getJSONObject(j);
							ColumnItemBean mItemBean = new ColumnItemBean();
							if (childJsonObject.has("name")) {
								mItemBean.setName(childJsonObject
										.getString("name"));
							}
							if (childJsonObject.has("nodeId")) {
								mItemBean.setNodeId(childJsonObject
										.getString("nodeId"));
							}
							if (childJsonObject.has("lookType")) {
								mItemBean.setLookType(childJsonObject
										.getString("lookType"));
							}
							if (childJsonObject.has("image")) {
								mItemBean.setImage(childJsonObject
										.getString("image"));
							}
							if (childJsonObject.has("nodeUrl")) {
								mItemBean.setNodeUrl(childJsonObject
										.getString("nodeUrl"));
							}
							mNodeBean.getChildNodeList().add(mItemBean);
						}
					}
					mColumnListsBean.getNodeList().add(mNodeBean);
				}

			}
			// When the response has no "nodeList", the bean's node list is empty and
			// get(titlePosition) throws an index exception, which is reported as FAILED.
			if (mColumnListsBean.getNodeList().get(titlePosition)
					.getChildNodeList().size() == 0) {
				sendMsg(MSG_REQUEST_NODATA_TOSHOWTITLE);
			} else {
				headerName = new String[mColumnListsBean.getNodeList()
						.get(titlePosition).getChildNodeList().size()];
				headerUrl = new String[mColumnListsBean.getNodeList()
						.get(titlePosition).getChildNodeList().size()];
				layoutForms = new String[mColumnListsBean.getNodeList()
						.get(titlePosition).getChildNodeList().size()];
				for (int i = 0, size = mColumnListsBean.getNodeList()
						.get(titlePosition).getChildNodeList().size(); i < size; i++) {
					headerName[i] = mColumnListsBean.getNodeList()
							.get(titlePosition).getChildNodeList().get(i)
							.getName();
					headerUrl[i] = mColumnListsBean.getNodeList()
							.get(titlePosition).getChildNodeList().get(i)
							.getNodeUrl();
					layoutForms[i] = mColumnListsBean.getNodeList()
							.get(titlePosition).getChildNodeList().get(i)
							.getLookType();
					LogUtils.e("PeopleVideo headerName " + i, headerName[i]);
				}
				// Each new node tree starts on its first child page.
				headPosition = 0;
				// Only the first child's lookType is checked. Sort code 1 matches none of the
				// buttons in the sort popup, so none is highlighted while it is in effect.
				if (layoutForms[0].equals("4")
						|| layoutForms[0].equals("5")) {
					// 直播类栏目默认使用排序 1
					orderType = 1;
				}
				sendMsg(MSG_REQUEST_NODESUCCESS);
			}

		} catch (Exception e) {
			// Any failure while parsing or indexing ends with the same FAILED toast.
			e.printStackTrace();
			sendMsg(MSG_REQUEST_FAILED);
		}

	}

	/**
	 * Records headPosition before sending the request, because the HEAD_SUCCESS handler uses it to
	 * pick layoutForms and the page to fill. The URL is the child's nodeUrl plus "&order=" and the
	 * sort code, so a nodeUrl ending "?id=7" with orderType 2 becomes "?id=7&order=2". The nodeUrl
	 * must already contain a query string.
	 */
	private void requestHeadData(final int position) {
		Log.i("MORE:", "MORErequestHeadData");
		headPosition = position;
		StringBuffer buffer = new StringBuffer();
		buffer.append(headerUrl[position]);
		buffer.append("&order=");
		buffer.append(orderType + "");
		LogUtils.e("errr", buffer.toString());
		HttpUtil.get(buffer.toString(), new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				sendMsg(MSG_REQUEST_FAILED);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				parseHeaderData(new String(responseBody));
			}
		});
	}

	/**
	 * Requests the next page from the nextUrl of the current list, keeping the same sort code. It
	 * needs mContentListBean to be non-null and is only started from onLoadMore while isLastPage
	 * is "0".
	 */
	private void requestMoreData() {
		Log.i("MORE:", "MORErequestMoreData");
		StringBuffer buffer = new StringBuffer();
		buffer.append(mContentListBean.getNextUrl());
		buffer.append("&order=");
		buffer.append(orderType + "");
		LogUtils.e("errr", buffer.toString());
		HttpUtil.get(buffer.toString(), new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				sendMsg(MSG_REQUEST_FAILED);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				parseMoreData(new String(responseBody));
			}
		});

	}

	/**
	 * Updates the paging fields on the existing list and appends the new items, then posts
	 * MORE_SUCCESS. The paging fields are overwritten before the empty-array check, so an empty
	 * "contents" still changes nextUrl and isLastPage before NODATA is posted. A response without
	 * "contents" posts MORE_SUCCESS with nothing appended.
	 */
	private void parseMoreData(String string) {
		JSONObject mJsonObject;
		JSONArray mJsonArray;
		JSONObject itemJsonObject;
		try {
			mJsonObject = new JSONObject(string);
			if (mJsonObject.has("isFirstPage")) {
				mContentListBean
						.setIsFirstPage(mJsonObject.getString("isFirstPage"));
			}
			if (mJsonObject.has("isLastPage")) {
				mContentListBean
						.setIsLastPage(mJsonObject.getString("isLastPage"));
			}
			if (mJsonObject.has("preUrl")) {
				mContentListBean.setPreUrl(mJsonObject.getString("preUrl"));
			}
			if (mJsonObject.has("nextUrl")) {
				mContentListBean.setNextUrl(mJsonObject.getString("nextUrl"));
			}
			if (mJsonObject.has("contents")) {
				mJsonArray = mJsonObject.getJSONArray("contents");
				if (mJsonArray.length() == 0) {
					sendMsg(MSG_REQUEST_NODATA);
					return;
				}
				for (int i = 0, length = mJsonArray.length(); i < length; ++i) {
					itemJsonObject = mJsonArray.getJSONObject(i);
					ContentBean mContentBean = new ContentBean();
					if (itemJsonObject.has("contId")) {
						mContentBean.setContId(itemJsonObject
								.getString("contId"));
					}
					if (itemJsonObject.has("contName")) {
						mContentBean.setContName(itemJsonObject
								.getString("contName"));
					}
					if (itemJsonObject.has("publishTime")) {
						mContentBean.setPublishTime(itemJsonObject
								.getString("publishTime"));
					}
					if (itemJsonObject.has("commentNum")) {
						mContentBean.setCommentNum(itemJsonObject
								.getString("commentNum"));
					}
					if (itemJsonObject.has("playTimes")) {
						mContentBean.setPlayTimes(itemJsonObject
								.getString("playTimes"));
					}
					if (itemJsonObject.has("contImage")) {
						mContentBean.setContImage(itemJsonObject
								.getString("contImage"));
					}
					if (itemJsonObject.has("contPlayUrl")) {
						mContentBean.setContPlayUrl(itemJsonObject
								.getString("contPlayUrl"));
					}
					if (itemJsonObject.has("contUrl")) {
						mContentBean.setContUrl(itemJsonObject
								.getString("contUrl"));
					}
					if (itemJsonObject.has("lookType")) {
						mContentBean.setLookType(itemJsonObject
								.getString("lookType"));
					}
					if (itemJsonObject.has("objType")) {
						mContentBean.setObjType(itemJsonObject
								.getString("objType"));
					}
					if (itemJsonObject.has("productNodeId")) {
						mContentBean.setProductNodeId(itemJsonObject
								.getString("productNodeId"));
					}
					mContentListBean.getContents().add(mContentBean);
				}
			}
			sendMsg(MSG_REQUEST_MORE_SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(MSG_REQUEST_FAILED);
		}

	}

	/**
	 * Replaces mContentListBean with a new list before parsing, so the adapters read the new list
	 * even when parsing fails part way. An empty "contents" array posts NODATA and the page view
	 * is not re-initialized. A missing "contents" key posts HEAD_SUCCESS with an empty list.
	 */
	private void parseHeaderData(String string) {
		mContentListBean = new ContentList();
		JSONObject mJsonObject;
		JSONArray mJsonArray;
		JSONObject itemJsonObject;
		try {
			mJsonObject = new JSONObject(string);

			if (mJsonObject.has("isFirstPage")) {
				mContentListBean
						.setIsFirstPage(mJsonObject.getString("isFirstPage"));
			}
			if (mJsonObject.has("isLastPage")) {
				mContentListBean
						.setIsLastPage(mJsonObject.getString("isLastPage"));
			}
			if (mJsonObject.has("preUrl")) {
				mContentListBean.setPreUrl(mJsonObject.getString("preUrl"));
			}
			if (mJsonObject.has("nextUrl")) {
				mContentListBean.setNextUrl(mJsonObject.getString("nextUrl"));
			}
			if (mJsonObject.has("contents")) {
				mJsonArray = mJsonObject.getJSONArray("contents");
				if (mJsonArray.length() == 0) {
					sendMsg(MSG_REQUEST_NODATA);
					return;
				}
				for (int i = 0, length = mJsonArray.length(); i < length; ++i) {
					itemJsonObject = mJsonArray.getJSONObject(i);
					ContentBean mContentBean = new ContentBean();
					if (itemJsonObject.has("contId")) {
						mContentBean.setContId(itemJsonObject
								.getString("contId"));
					}
					if (itemJsonObject.has("contName")) {
						mContentBean.setContName(itemJsonObject
								.getString("contName"));
						
						Log.e("peoplevideo", itemJsonObject
								.getString("contName"));
					}
					if (itemJsonObject.has("publishTime")) {
						mContentBean.setPublishTime(itemJsonObject
								.getString("publishTime"));
					}
					if (itemJsonObject.has("commentNum")) {
						mContentBean.setCommentNum(itemJsonObject
								.getString("commentNum"));
					}
					if (itemJsonObject.has("playTimes")) {
						mContentBean.setPlayTimes(itemJsonObject
								.getString("playTimes"));
					}
					if (itemJsonObject.has("contImage")) {
						mContentBean.setContImage(itemJsonObject
								.getString("contImage"));
					}
					if (itemJsonObject.has("contPlayUrl")) {
						mContentBean.setContPlayUrl(itemJsonObject
								.getString("contPlayUrl"));
					}
					if (itemJsonObject.has("contUrl")) {
						mContentBean.setContUrl(itemJsonObject
								.getString("contUrl"));
					}
					if (itemJsonObject.has("objType")) {
						mContentBean.setObjType(itemJsonObject
								.getString("objType"));
					}
					if (itemJsonObject.has("lookType")) {
						mContentBean.setLookType(itemJsonObject
								.getString("lookType"));
					}
					if (itemJsonObject.has("productNodeId")) {
						mContentBean.setProductNodeId(itemJsonObject
								.getString("productNodeId"));
					}
					// 加入直播字段
						if (itemJsonObject.has("livingName")) {
							mContentBean.setLivingName(itemJsonObject.getString("livingName"));
						}
						if (itemJsonObject.has("timeStr")) {
							mContentBean.setTimeStr(itemJsonObject.getString("timeStr"));
						}
						if (itemJsonObject.has("willContId")) {
							mContentBean.setWillContId(itemJsonObject.getString("willContId"));
						}
						if (itemJsonObject.has("willTimeStr")) {
							mContentBean.setWillTimeStr(itemJsonObject.getString("willTimeStr"));
						}
						if (itemJsonObject.has("willContName")) {
							mContentBean.setWillContName(itemJsonObject.getString("willContName"));
						}
					// The live fields (livingName, willContName and the time strings) are stored
					// for rows drawn in the living layout, where objType "5" shows livingName and
					// willContName.
					mContentListBean.getContents().add(mContentBean);
				}
			}
			sendMsg(MSG_REQUEST_HEAD_SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(MSG_REQUEST_FAILED);
		}

	}

	/**
	 * obtainMessage takes a pooled Message already targeted at mHandler. Only the code in what is
	 * set, so the handler must read all other data from the fields.
	 */
	private void sendMsg(int msgType) {
		Message msg = mHandler.obtainMessage();
		msg.what = msgType;
		mHandler.sendMessage(msg);

	}

	/**
	 * Inflates one blank page per child name and binds the indicator to the pager. The XListView
	 * inside a page is set up only later, by initContentView, once that page's content has
	 * arrived. The page listener is set on the indicator, which receives the pager's page events
	 * once setViewPager has bound it.
	 */
	private void initView() {

		viewList = new ArrayList<View>();
		LinearLayout itemView;
		for (int i = 0, length = headerName.length; i < length; ++i) {
			itemView = (LinearLayout) mLayoutInflater.inflate(
					R.layout.view_pager_item, null);
			viewList.add(itemView);
		}

		erjirliebiaoTitle.setText(mColumnListsBean.getNodeList().get(titlePosition)
				.getName());
		mPager.setAdapter(new MyPagerAdapter(viewList));
		mTabPageIndicator.setViewPager(mPager);
		mTabPageIndicator.notifyDataSetChanged();
		mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Clearing isLoading lets the new page's load-more work even if a request for the
				// old page is still running. The content request goes out with the current
				// orderType.
				DialogUtils.getInstance().showProgressDialog(getActivity());
				isLoading = false;
				requestHeadData(position);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Any drag or settle of the pager closes open popups.
				dismissAllPopupWindow();
			}
		});

	}

	/**
	 * Points gvColumn at the XListView of the given page, so load-more stops in the handler always
	 * act on the most recently loaded page. Pull-to-refresh is disabled. Load-more is enabled
	 * unless isLastPage is "1". A fresh adapter is created each time, and it reads
	 * mContentListBean directly.
	 */
	private void initContentView(int position) {
		gvColumn = (XListView) viewList.get(position).findViewById(
				R.id.gdColumn);
		gvColumn.setOverScrollMode(View.OVER_SCROLL_NEVER);
		gvColumn.setPullRefreshEnable(false);
		if (mContentListBean.getIsLastPage().equals("1")) {
			gvColumn.setPullLoadEnable(false);
		} else {
			gvColumn.setPullLoadEnable(true);
		}
		mXListAdapter = new XListViewAdapter(getActivity());
		gvColumn.setAdapter(mXListAdapter);
		gvColumn.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				LogUtils.e("PeopleView", "onRefresh");

			}

			@Override
			public void onLoadMore() {
				LogUtils.e("PeopleView", "onLoadMore");
				// Only "0" allows a request. Any other value, including one for which load-more
				// stayed enabled above, stops the footer and shows the no-more-data toast.
				if (mContentListBean.getIsLastPage().equals("0")) {
					if (!isLoading) {
						isLoading = true;
						requestMoreData();
					}
				} else {
					gvColumn.stopLoadMore();
					ToastUtils.getInstance().showToast(getActivity(),
							getString(R.string.nomoredata));
				}

			}
		});

		gvColumn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				dismissAllPopupWindow();
				// Returning false leaves the touch to the list, so scrolling still works while
				// popups are being closed.
				return false;
			}
		});
		// 首次显示直播
		if (layoutForm.equals("4")) {
			// Relies on layoutForm, which the handler assigns just before calling initContentView.
			doAuthGetPlayList(0);
		}
	}
	
	/**
	 * Grid adapter that packs columnImageNum items into each list row. The field is set to 2 and
	 * never reassigned in this class, so the two-item layout is the branch in use. Values 3 and 1
	 * select the three-item and living layouts.
	 */
	class XListViewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		protected Context mContext;
		private int columnImageNum = 2;

		public XListViewAdapter(Context mContext) {
			this.mContext = mContext;
			try {
				mInflater = LayoutInflater.from(mContext);
			} catch (Exception e) {
				mInflater = null;
			}
		}

		/**
		 * Row count is the item count divided by items per row, rounded up. For example, 5 items
		 * with 2 per row give 5 % 2 = 1, so 5 / 2 + 1 = 3 rows.
		 */
		@Override
		public int getCount() {
			int gdSize = 0;
			if (mContext == null || mInflater == null
					|| mContentListBean == null) {
				gdSize = 0;
			} else {

				gdSize = mContentListBean.getContents().size() % columnImageNum == 0 ? mContentListBean
						.getContents().size() / columnImageNum
						: mContentListBean.getContents().size()
								/ columnImageNum + 1;
			}
			return gdSize;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Collects the item views of one row into a local list, which shadows the pager's viewList
		 * field. A recycled row has its item views looked up again because no holder is kept. In
		 * the living layout the whole row is the single item.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			List<View> viewList = new ArrayList<View>();
			if (convertView == null) {
				if (columnImageNum == 2) {
					convertView = mInflater
							.inflate(R.layout.column_item_two, null);
					viewList.add(convertView
							.findViewById(R.id.item1));
					viewList.add(convertView
							.findViewById(R.id.item2));

				} else if (columnImageNum == 3) {
					convertView = mInflater.inflate(
							R.layout.column_item_three, null);
					viewList.add(convertView
							.findViewById(R.id.item1));
					viewList.add(convertView
							.findViewById(R.id.item2));
					viewList.add(convertView
							.findViewById(R.id.item3));
				} else{
					convertView = mInflater.inflate(
							R.layout.living_item, null);
					viewList.add(convertView);
				}
			} else {
				if (columnImageNum == 2) {
					viewList.add(convertView
							.findViewById(R.id.item1));
					viewList.add(convertView
							.findViewById(R.id.item2));
				} else if(columnImageNum == 3){
					viewList.add(convertView
							.findViewById(R.id.item1));
					viewList.add(convertView
							.findViewById(R.id.item2));
					viewList.add(convertView
							.findViewById(R.id.item3));
				}else{
					// 直播
					viewList.add(convertView);
				}
			}

			// Item index is position * columnImageNum + i. With 5 items, row 2 slot 1 maps to
			// index 5, and 5 + 1 > 5, so that slot is hidden. INVISIBLE rather than GONE keeps the
			// remaining slot at its normal width.
			for (int i = 0; i < columnImageNum; i++) {
				if (position * columnImageNum + i + 1 > mContentListBean
						.getContents().size()) {
					viewList.get(i).setVisibility(View.INVISIBLE);
				} else {
					viewList.get(i).setVisibility(View.VISIBLE);
					ImageView imageView = (ImageView) viewList.get(i).findViewById(
							R.id.image);
					if(columnImageNum==2){
						imageView.setBackgroundDrawable(ImageUtil.getBitmapFromResorceId(mContext, R.drawable.itembg_h));
					}else if(columnImageNum==3){
						imageView.setBackgroundDrawable(ImageUtil.getBitmapFromResorceId(mContext, R.drawable.itembg));
					}else{
						imageView.setBackgroundDrawable(ImageUtil.getBitmapFromResorceId(mContext, R.drawable.itembg_h_living));
						
					}
					// With no image URL, the pending Picasso load on this reused view is
					// cancelled, so an earlier item's image cannot arrive late, and the view is
					// cleared.
					if (StringUtils.isNotEmpty(mContentListBean.getContents()
							.get(position * columnImageNum + i).getContImage())) {
						Picasso.with(getActivity())
								.load(mContentListBean
										.getContents()
										.get(position * columnImageNum + i)
										.getContImage())
								.into(imageView);
					} else {
						Picasso.with(getActivity()).cancelRequest(imageView);
						imageView.setImageDrawable(null);
					}
					// 直播两个标题
					if(columnImageNum == 1){
						// Living rows show the item name in the head view. Items with objType "5"
						// show livingName and willContName as now and next; all others use
						// nowPlayTitle and nextPlayTitle.
						TextView head = ((TextView) viewList.get(i)
								.findViewById(R.id.head));
						TextView nowplay = ((TextView) viewList.get(i)
								.findViewById(R.id.nowplay));
						TextView nextplay = ((TextView) viewList.get(i)
								.findViewById(R.id.nextplay));
						head.setText(mContentListBean
								.getContents()
								.get(position * columnImageNum + i).getContName());
						if(mContentListBean.getContents().get(position * columnImageNum + i).getObjType().equals("5")){
							nowplay.setText(mContentListBean
									.getContents()
									.get(position * columnImageNum + i).getLivingName());
							nextplay.setText(mContentListBean
									.getContents()
									.get(position * columnImageNum + i).getWillContName());
						}else{
							nowplay.setText(mContentListBean
									.getContents()
									.get(position * columnImageNum + i).getNowPlayTitle());
							nextplay.setText(mContentListBean
									.getContents()
									.get(position * columnImageNum + i).getNextPlayTitle());
						}
					}else{
						((TextView) viewList.get(i).findViewById(R.id.text1))
						.setText(mContentListBean
								.getContents()
								.get(position * columnImageNum + i)
								.getContName());
					}
				
					
					// The tag carries objType, contUrl and lookType to gotoDetatilActivity. In the
					// living layout, both the play button and the whole row open the detail;
					// otherwise only the image does.
					TagObject mTagObject1 = new TagObject();
					mTagObject1.setObjectType(mContentListBean.getContents()
							.get(position * columnImageNum + i).getObjType());
					mTagObject1.setContUrl(mContentListBean.getContents()
							.get(position * columnImageNum + i).getContUrl());
					mTagObject1.setLookType(mContentListBean.getContents()
							.get(position * columnImageNum + i).getLookType());
					if(columnImageNum == 1){
						ImageView playButton = ((ImageView) viewList.get(i).findViewById(
								R.id.playbutton));
						playButton.setTag(mTagObject1);
						playButton
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								gotoDetatilActivity(v);

							}
						});
						viewList.get(i).setTag(
								mTagObject1);
						viewList.get(i).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								gotoDetatilActivity(v);

							}
						});
						
					}else{
						
						imageView.setTag(mTagObject1);
						imageView
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								gotoDetatilActivity(v);

							}
						});
					}
					
				}
			}
			return convertView;
		}
	}

	/**
	 * Toggles the node grid popup. If it is showing it is closed; otherwise the sort popup is
	 * closed first. A grid of all top-level nodes then opens below the linetop view, using -1
	 * (MATCH_PARENT) for width and height.
	 */
	private void initTypePopupWindow() {
		if (mTypePopWindow != null && mTypePopWindow.isShowing()) {
			mTypePopWindow.dismiss();
			mTypePopWindow = null;
		} else {
			if (mOrderPopWindow != null && mOrderPopWindow.isShowing()) {
				mOrderPopWindow.dismiss();
				mOrderPopWindow = null;
			}
			View view = mLayoutInflater.inflate(R.layout.type_popupwindow, null);
			mTypeGridView = (GridView) view.findViewById(R.id.type);
			mTypeGridView.setAdapter(new TypeGridAdapter(getActivity()));
			mTypeGridView.setFocusable(true);

			mTypePopWindow = new PopupWindow(mLscreen, -1, -1);
			mTypePopWindow.setContentView(view);
			mTypePopWindow.showAsDropDown(mView.findViewById(R.id.linetop));
		}
	}
	
	
	/**
	 * Rebuilds the header arrays for a newly chosen top-level node from the nodes already parsed,
	 * with no new node request. With no children it hides and empties the pager and posts
	 * NODATA_TOSHOWTITLE. Otherwise it shows the pager and posts NODESUCCESS, which rebuilds the
	 * pages and loads the first child. Unlike parseNodeData, it does not switch to sort code 1 for
	 * live children; the caller has already reset orderType to 0.
	 */
	private void initializeHeadTitle(){
		DialogUtils.getInstance().showProgressDialog(getActivity());
		if (mColumnListsBean.getNodeList().get(titlePosition)
				.getChildNodeList().size() == 0) {
			mTabPageIndicator.setVisibility(View.GONE);
			mPager.setVisibility(View.GONE);
			mPager.removeAllViews();
			sendMsg(MSG_REQUEST_NODATA_TOSHOWTITLE);
		} else {
			headerName = new String[mColumnListsBean.getNodeList()
					.get(titlePosition).getChildNodeList().size()];
			headerUrl = new String[mColumnListsBean.getNodeList()
					.get(titlePosition).getChildNodeList().size()];
			layoutForms = new String[mColumnListsBean.getNodeList()
					.get(titlePosition).getChildNodeList().size()];
			for (int i = 0, size = mColumnListsBean.getNodeList()
					.get(titlePosition).getChildNodeList().size(); i < size; i++) {
				headerName[i] = mColumnListsBean.getNodeList()
						.get(titlePosition).getChildNodeList().get(i)
						.getName();
				headerUrl[i] = mColumnListsBean.getNodeList()
						.get(titlePosition).getChildNodeList().get(i)
						.getNodeUrl();
				layoutForms[i] = mColumnListsBean.getNodeList()
						.get(titlePosition).getChildNodeList().get(i)
						.getLookType();
				LogUtils.e("PeopleVideo headerName " + i, headerName[i]);
			}
			headPosition = 0;
			if (layoutForms[0].equals("4")) {
				//直播的处理
			}
			mTabPageIndicator.setVisibility(View.VISIBLE);
			mPager.setVisibility(View.VISIBLE);
			sendMsg(MSG_REQUEST_NODESUCCESS);
		}
	
	}
	
	

	/**
	 * Toggles the sort popup and closes the node grid before opening it. Each button sets its sort
	 * code (newest 0, watch 2, score 3) and reloads the current page only when the code changes.
	 */
	private void initOrderPopupWindow() {
		if (mOrderPopWindow != null && mOrderPopWindow.isShowing()) {
			mOrderPopWindow.dismiss();
			mOrderPopWindow = null;
		} else {
			if (mTypePopWindow != null && mTypePopWindow.isShowing()) {
				mTypePopWindow.dismiss();
				mTypePopWindow = null;
			}
			View view = mLayoutInflater
					.inflate(R.layout.order_popwpwindow, null);

			int oderWidth = (int) getActivity().getResources().getDimension(
					R.dimen.order_layout_width);
			int orderHeight = (int) getActivity().getResources().getDimension(
					R.dimen.order_layout_height);
			int locations[] = new int[2];
			mTypeButton.getLocationOnScreen(locations);
			int bw = mTypeButton.getWidth();
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			int screenwidth = metrics.widthPixels;
			// The offset simplifies to buttonX + buttonWidth - popupWidth, which lines up the
			// popup's right edge with the button's right edge, measured from linetop's left edge.
			// For example, a button at x=600 with width 100 and a 300-wide popup gives an offset
			// of 400, so the popup spans 400..700.
			int off = screenwidth
					- (screenwidth - (locations[0] + bw) + oderWidth);
			mOrderPopWindow = new PopupWindow(mLscreen, oderWidth,
					orderHeight);
			mOrderPopWindow.setContentView(view);
			mOrderPopWindow.showAsDropDown(mView.findViewById(R.id.linetop), off, 0);
			Button ziyuan = (Button) view.findViewById(R.id.newest);
			ziyuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (orderType != 0) {
						dismissAllPopupWindow();
						orderType = 0;
						DialogUtils.getInstance().showProgressDialog(
								getActivity());
						requestHeadData(headPosition);
					}
					dismissAllPopupWindow();

				}
			});
			Button wangyou = (Button) view.findViewById(R.id.watch);
			wangyou.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (orderType != 2) {
						orderType = 2;
						DialogUtils.getInstance().showProgressDialog(
								getActivity());
						requestHeadData(headPosition);
					}
					dismissAllPopupWindow();

				}
			});
			Button shaixuan = (Button) view.findViewById(R.id.score);
			shaixuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (orderType != 3) {
						orderType = 3;
						DialogUtils.getInstance().showProgressDialog(
								getActivity());
						requestHeadData(headPosition);
					}
					dismissAllPopupWindow();

				}
			});

			// Highlights the button of the current sort code. Codes without a case, such as 1,
			// leave all three buttons plain.
			ColorStateList csl = getActivity().getResources()
					.getColorStateList(R.color.white);
			switch (orderType) {
			case 0:
				ziyuan.setBackgroundResource(R.drawable.oderselectbg);
				ziyuan.setTextColor(csl);
				break;
			case 2:
				wangyou.setBackgroundResource(R.drawable.oderselectbg);
				wangyou.setTextColor(csl);
				break;
			case 3:
				shaixuan.setBackgroundResource(R.drawable.oderselectbg);
				shaixuan.setTextColor(csl);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Dismisses and forgets whichever popup is showing. A popup that exists but is not showing
	 * keeps its reference.
	 */
	private void dismissAllPopupWindow() {
		if (mTypePopWindow != null && mTypePopWindow.isShowing()) {
			mTypePopWindow.dismiss();
			mTypePopWindow = null;
		}
		if (mOrderPopWindow != null && mOrderPopWindow.isShowing()) {
			mOrderPopWindow.dismiss();
			mOrderPopWindow = null;
		}

	}

	/**
	 * Runs each step after a network callback. Every message first closes the progress dialog, and
	 * each branch clears all queued messages and callbacks so stale codes from earlier requests
	 * are dropped. NODESUCCESS builds the pages and loads the current page's content. HEAD_SUCCESS
	 * fills that page. MORE_SUCCESS refreshes the list.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			DialogUtils.getInstance().closeProgressDialog();
			if (msg.what == MSG_REQUEST_FAILED) {
				mHandler.removeCallbacksAndMessages(null);
				// The empty catch absorbs errors from showing the toast or stopping the footer,
				// for example when getString is called while the fragment is detached, or when
				// gvColumn is still null because no page was built.
				try {
					ToastUtils.getInstance().showToast(getActivity(),
							getString(R.string.dataerror));
					if (isLoading) {
						isLoading = false;
						gvColumn.stopLoadMore();
					}
				} catch (Exception e) {
				}
			} else if (msg.what == MSG_REQUEST_NODATA) {
				mHandler.removeCallbacksAndMessages(null);
				if (isLoading) {
					isLoading = false;
					gvColumn.stopLoadMore();
				}
				DialogUtils.getInstance().closeProgressDialog();
			} else if (msg.what == MSG_REQUEST_NODESUCCESS) {
				mHandler.removeCallbacksAndMessages(null);
				initView();
				requestHeadData(headPosition);
			} else if (msg.what == MSG_REQUEST_HEAD_SUCCESS) {
				mHandler.removeCallbacksAndMessages(null);
				DialogUtils.getInstance().closeProgressDialog();
				// layoutForm must be set before initContentView, because initContentView checks it
				// to start the live play list.
				layoutForm = layoutForms[headPosition];
				initContentView(headPosition);
			} else if (msg.what == MSG_REQUEST_MORE_SUCCESS) {
				mHandler.removeCallbacksAndMessages(null);
				if (isLoading) {
					isLoading = false;
					gvColumn.stopLoadMore();
					if(mContentListBean.getIsLastPage().equals("1")){
						gvColumn.setPullLoadEnable(false);
					}
				}
				mXListAdapter.notifyDataSetChanged();
				//直播
				if (layoutForm.equals("4")) {
					// Moves the live play position one item forward after each successful
					// load-more. doAuthGetPlayList ignores indexes past the end of the list.
					doAuthGetPlayList(livingPlayPosition+1);
				}
				
			}else if(msg.what == MSG_REQUEST_NODATA_TOSHOWTITLE){
				//如果title的子节点为空
				mTypeButton.setText(mColumnListsBean.getNodeList().get(titlePosition)
						.getName());
				// Shows the selected node's name on the type button when the node has no child
				// pages.
				DialogUtils.getInstance().closeProgressDialog();
			}
		}
	};

	/**
	 * Reads the message code only while the fragment is resumed and then passes the message to the
	 * default handling.
	 */
	private Handler callbackHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (isActive) {
				int what = msg.what;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Pager adapter over pages that are inflated in advance. A page is added to the pager when
	 * instantiated and removed when destroyed, and isViewFromObject matches by identity because
	 * each page view is its own key. saveState returns null, so no pager state survives
	 * recreation.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		private List<View> mViews = null;

		public MyPagerAdapter(List<View> decors) {
			this.mViews = decors;

		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		/**
		 * Indicator labels are the child names in upper case. The modulo keeps the index inside
		 * headerName.
		 */
		@Override
		public CharSequence getPageTitle(int position) {

			return headerName[position % headerName.length].toUpperCase();
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView(mViews.get(position));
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
			return null;
		}
	}

	/**
	 * One grid cell per top-level node. The cell at titlePosition is dark green with its
	 * clickedImage, and the others are light green with their image. When an image URL is empty,
	 * Picasso is not called and the icon view keeps whatever it last showed.
	 */
	class TypeGridAdapter extends BaseAdapter {
		protected Context mContext;
		private LayoutInflater mInflater;

		public TypeGridAdapter(Context mContext) {
			this.mContext = mContext;
			try {
				mInflater = LayoutInflater.from(mContext);
			} catch (Exception e) {
				mInflater = null;
			}
		}

		@Override
		public int getCount() {
			if (mContext == null || mInflater == null
					|| mColumnListsBean == null) {
				return 0;
			}
			return mColumnListsBean.getNodeList().size();
		}

		@Override
		public Object getItem(int index) {
			return mColumnListsBean.getNodeList().get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new holder is created on every call and both views are looked up again. The holder is
		 * never stored in the view.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.type_item, null);
				holder.ivIcon = (ImageView) convertView
						.findViewById(R.id.ivIcon);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tvTitle);
			} else {
				holder.ivIcon = (ImageView) convertView
						.findViewById(R.id.ivIcon);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tvTitle);
			}
			holder.tvTitle.setText(mColumnListsBean.getNodeList().get(position)
					.getName());
			Resources resource = mContext.getResources();
			if (position == titlePosition) {
				ColorStateList csldark = resource
						.getColorStateList(R.color.dark_green);
				holder.tvTitle.setTextColor(csldark);
				if (StringUtils.isNotEmpty(mColumnListsBean.getNodeList()
						.get(position).getClickedImage())) {
					Picasso.with(getActivity())
							.load(mColumnListsBean.getNodeList().get(position)
									.getClickedImage())
							.into(holder.ivIcon);
				}
			} else {
				ColorStateList cslight = resource
						.getColorStateList(R.color.light_green);
				holder.tvTitle.setTextColor(cslight);
				if (StringUtils.isNotEmpty(mColumnListsBean.getNodeList()
						.get(position).getImage())) {
					Picasso.with(getActivity())
							.load(mColumnListsBean.getNodeList().get(position)
									.getImage())
							.into(holder.ivIcon);
				}
			}
			// The cell's position travels in its tag. A click on a different node resets the page
			// to 0 and the sort to 0 before rebuilding the pages; every click closes the popup.
			convertView.setTag(position);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int tag = Integer.parseInt(v.getTag().toString());
					if (titlePosition != tag) {
						titlePosition = tag;
						headPosition = 0;
						orderType = 0;
						initializeHeadTitle();
					}
					dismissAllPopupWindow();

				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView ivIcon;
			TextView tvTitle;
		}
	}
	/**
	 * Only the node grid popup is closed here. The sort popup stays open until onDestroy or until
	 * a touch or page change dismisses it.
	 */
	@Override
	public void onStop() {
		if (mTypePopWindow != null && mTypePopWindow.isShowing()) {
			mTypePopWindow.dismiss();
			mTypePopWindow = null;
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		dismissAllPopupWindow();
		super.onDestroy();
	}
	
	/**
	 * isActive goes false here and true again in onResume; callbackHandler checks it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		isActive = false;
		Log.e("onPause", "SubColumnFragment");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		isActive = true;
		Log.e("onResume", "SubColumnFragment");
	}
	

	/**
	 * Opens the detail screen using the TagObject stored on the clicked view. objType must be
	 * numeric because Integer.parseInt throws on anything else. The extras are objectid, conturl
	 * and look_type, and the slide animation is applied after startActivity.
	 */
	private void gotoDetatilActivity(View v) {
		TagObject mTagObject = (TagObject) v.getTag();
		int objectid = Integer.parseInt(mTagObject.getObjectType());
		String ct_id = mTagObject.getContUrl();
		String lookType = mTagObject.getLookType();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("objectid", objectid);
		bundle.putString("conturl", ct_id);
		bundle.putString("look_type", lookType);
		intent.putExtras(bundle);
		intent.setClass(getActivity(), DetailActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	/**
	 * When the index falls inside a non-empty list, it records that index as livingPlayPosition
	 * and takes productId from that item's productNodeId. Otherwise both stay unchanged. For
	 * example, with 2 items a call with 1 selects item 1, and a call with 2 does nothing. It
	 * returns 1 whatever happens.
	 */
	private int doAuthGetPlayList(int Position) {
		int listSize = mContentListBean
				.getContents().size();
		if (listSize > 0 && Position < listSize) {
			livingPlayPosition = Position;
			productId = mContentListBean
					.getContents().get(Position)
					.getProductNodeId();
			Log.e("MvSdkJarHelper", "doAuthGetList"+productId);
		}
		return 1;

	}
	
    /**
     * True only when both strings parse to dates and the current time lies strictly between them.
     * A time equal to either bound, or a string that fails to parse, gives false.
     */
    private boolean timeCheck(String startTime,String endTime){
		
		Date nowDate=new Date();
		boolean isValid=false;
		Date startDate=StringUtils.stringForDateComplete(startTime);
		Date endDate=StringUtils.stringForDateComplete(endTime);
		if(startDate!=null&&endDate!=null){
			
			Log.e("subcolumn now date", nowDate.toString());
			Log.e("subcolumn start date", startDate.toString());
			Log.e("subcolumn end date", endDate.toString());
			isValid=(nowDate.after(startDate)&&nowDate.before(endDate));
		}
	
		return isValid;
	}
	
	
	/**
	 * Delegates to the superclass and then shows a toast with the request code.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		Toast.makeText(getActivity(), requestCode+"yi", 1000).show();
	}
	
	/**
	 * Delegates to the superclass and then shows a toast with the request and result codes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Toast.makeText(getActivity(), requestCode+"er"+"resultCode="+resultCode, 1000).show();
	}
	
}
